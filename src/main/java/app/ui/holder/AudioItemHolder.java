/*
 * Looks up an audio row's thumbnail, play and add-to-queue buttons, title and layout once, so
 * later binding reuses them. It is a plain class, not a RecyclerView holder, and any id missing
 * from the layout leaves its field null.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltazo.newhdmovies.R;

public class AudioItemHolder {
    public ImageView thumbImage;
    public ImageView playButton;
    public TextView titleText;
    public LinearLayout itemLayout;
    public ImageView addToQueueButton;

    public AudioItemHolder(View itemView) {
        thumbImage = (ImageView) itemView.findViewById(R.id.audioThumb);
        playButton = (ImageView) itemView.findViewById(R.id.audio_List_Item_play);
        titleText = (TextView) itemView.findViewById(R.id.audioText);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.audioItemLayout);
        addToQueueButton = (ImageView) itemView.findViewById(R.id.audio_List_Item_addtoqueue);
    }
}
