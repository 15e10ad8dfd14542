/*
 * RecyclerView holder for a category list row that caches its thumbnail and title, both found by
 * id, so binding needs no further lookups.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbImage;
    public TextView titleText;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        thumbImage = (ImageView) itemView.findViewById(R.id.category_image_list_Thumb);
        titleText = (TextView) itemView.findViewById(R.id.category_image_lsit_text);
    }
}
