// Small replacement for Trinea's AutoScrollViewPager (android-auto-scroll-view-pager): no registry
// reached here serves it. An androidx ViewPager that, once startAutoScroll is called, moves to the
// next page (wrapping to the first) every interval, with its page-change animation slowed down by
// the scroll duration factor. Scrolling pauses while the view is detached from its window.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Touching the pager does not pause scrolling in this stub, unlike the library, which by default
 * stops auto-scroll while touched.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };
    private long interval = 3000;
    private boolean autoScroll;
    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        setUpScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpScroller();
    }

    /** Starts moving one page at a time: the first move comes after delayTimeInMills. */
    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Page changes take this many times their usual duration. */
    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.factor = scrollFactor;
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    // ViewPager has no public hook for its page-change duration, so its scroller is swapped for one
    // that stretches it.
    private void setUpScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new DurationScroller(getContext());
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            scroller = null;
        }
    }

    private static class DurationScroller extends Scroller {

        private double factor = 1;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
