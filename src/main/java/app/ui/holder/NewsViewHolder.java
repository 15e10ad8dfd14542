/*
 * RecyclerView holder for news rows. Type 2 looks up thumbnail, heading and description, while
 * every other type finds a thumbnail and title in the second layout and leaves descriptionText
 * null.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbImage;
    public TextView headingText;
    public TextView descriptionText;

    public NewsViewHolder(View itemView, int viewType) {
        super(itemView);

        if (viewType == 2) {
            thumbImage = (ImageView) itemView.findViewById(R.id.news_thumnail);
            headingText = (TextView) itemView.findViewById(R.id.news_heading);
            descriptionText = (TextView) itemView.findViewById(R.id.news_description);
        } else {
            thumbImage = (ImageView) itemView.findViewById(R.id.new_second_thumbnail);
            headingText = (TextView) itemView.findViewById(R.id.news_second_title);
        }
    }
}
