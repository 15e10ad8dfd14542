/*
 * Reports two things while the content scrolls. On every scroll change it calls an optional scroll
 * listener. It also calls a bottom listener each time the visible window reaches or passes the end
 * of the last child, so that listener can run many times at the bottom. Both listeners are set
 * through setters and are skipped while null.
 */
package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view that reports every scroll and each scroll that reaches the bottom of its content.
 */
public class InteractiveScrollView extends NestedScrollView {

    private ScrollListener scrollListener;
    private OnBottomReachedListener onBottomReachedListener;

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged();
        }
        // NestedScrollView takes a single direct child, so the last child is the whole content.
        View content = getChildAt(getChildCount() - 1);
        // Example: content bottom 2000, height 800 and scrollY 1200 give 2000 - 2000 = 0, so the
        // bottom listener runs; at scrollY 1100 the difference is 100 and it does not.
        if (content != null && onBottomReachedListener != null && content.getBottom() - (getHeight() + getScrollY()) <= 0) {
            onBottomReachedListener.onBottomReached();
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return onBottomReachedListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public interface ScrollListener {
        void onScrollChanged();
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
