/*
 * Plain holder, not a RecyclerView one, that caches a video row's title, description and thumbnail
 * views, found by id.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltazo.newhdmovies.R;

public class VideoViewHolder {
    public TextView descriptionText;
    public TextView titleText;
    public ImageView thumbImage;

    public VideoViewHolder(View itemView) {
        descriptionText = (TextView) itemView.findViewById(R.id.videoDiscription);
        titleText = (TextView) itemView.findViewById(R.id.videoTitle);
        thumbImage = (ImageView) itemView.findViewById(R.id.videoThumb);
    }
}
