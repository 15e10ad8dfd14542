/*
 * RecyclerView holder whose views depend on the viewType passed in. Type 505 looks up the
 * thumbnail, name, opacity overlay and image layout, while 404 looks up only a layout and the more
 * image. Fields the chosen type does not set stay null, and any other type leaves all five null.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;

public class CategoryGridViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbImage;
    public TextView nameText;
    public ImageView opacityImage;
    public RelativeLayout layout;
    public ImageView moreImage;

    public CategoryGridViewHolder(View itemView, int viewType) {
        super(itemView);

        // 505: category item, 404: "more" item
        if (viewType == 505) {
            thumbImage = (ImageView) itemView.findViewById(R.id.categoryThumb);
            nameText = (TextView) itemView.findViewById(R.id.categoryName);
            opacityImage = (ImageView) itemView.findViewById(R.id.categoryThumbOpacity);
            layout = (RelativeLayout) itemView.findViewById(R.id.imageLayout);
        } else if (viewType == 404) {
            layout = (RelativeLayout) itemView.findViewById(R.id.category_more_image_layout);
            moreImage = (ImageView) itemView.findViewById(R.id.category_more_image);
        }
    }
}
