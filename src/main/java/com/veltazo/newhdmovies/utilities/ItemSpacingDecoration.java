/*
 * Gives each RecyclerView item the same margin on all four sides, converted from dp to pixels once
 * at construction.
 */
package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts an even gap of 4dp around every item of a list.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(Context context) {
        // On a density 2.625 screen this is 10.5, and the cast truncates it to 10 pixels.
        this.spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
