/*
 * RecyclerView holder for an audio row that finds the thumbnail, play button and title by the same
 * ids AudioItemHolder uses, but without its layout or queue button.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;

public class AudioViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbImage;
    public ImageView playButton;
    public TextView titleText;

    public AudioViewHolder(View itemView) {
        super(itemView);
        thumbImage = (ImageView) itemView.findViewById(R.id.audioThumb);
        playButton = (ImageView) itemView.findViewById(R.id.audio_List_Item_play);
        titleText = (TextView) itemView.findViewById(R.id.audioText);
    }
}
