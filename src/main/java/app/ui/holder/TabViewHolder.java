/*
 * RecyclerView holder that caches the single tab name text view, found once by id.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;

public class TabViewHolder extends RecyclerView.ViewHolder {

    public TextView tabNameText;

    public TabViewHolder(View itemView) {
        super(itemView);

        tabNameText = (TextView) itemView.findViewById(R.id.tabNameTV);
    }
}
