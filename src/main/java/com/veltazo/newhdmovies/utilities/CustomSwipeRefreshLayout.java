package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The main screen's pull-to-refresh container, declared by this name in its layout.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay.
     */
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
