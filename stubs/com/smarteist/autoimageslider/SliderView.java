// Stand-in for com.smarteist.autoimageslider.SliderView (the real library,
// com.github.smarteist:autoimageslider, is not served by the registry). Only what the app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time and, once auto cycle is started, moves to the next page
 * every scroll time (forward, or backward for LAYOUT_DIRECTION_RTL), wrapping around.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<View> pages = new SparseArray<>();
    private SliderViewAdapter<?> adapter;
    private int position;
    private int direction = LAYOUT_DIRECTION_LTR;
    private long scrollTimeMs = 2000;
    private boolean autoCycle;
    private boolean cycling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!cycling || !autoCycle || adapter == null) {
                return;
            }
            int count = adapter.getCount();
            if (count > 1) {
                int step = direction == LAYOUT_DIRECTION_RTL ? count - 1 : 1;
                showPage((position + step) % count);
            }
            handler.postDelayed(this, scrollTimeMs);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = sliderAdapter;
        pages.clear();
        removeAllViews();
        position = 0;
        if (adapter != null && adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public void setAutoCycleDirection(int autoCycleDirection) {
        direction = autoCycleDirection;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeMs = Math.max(1, seconds) * 1000L;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            cycling = false;
            handler.removeCallbacks(next);
        }
    }

    public void startAutoCycle() {
        autoCycle = true;
        cycling = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, scrollTimeMs);
    }

    /** Position of the page now shown. */
    public int getCurrentPagePosition() {
        return position;
    }

    /**
     * Pages are swapped in place with no slide animation, and nothing here handles touch, so a
     * user cannot swipe between pages as in the library's pager-based slider.
     */
    private void showPage(int newPosition) {
        View page = pages.get(newPosition);
        if (page == null) {
            page = adapter.createPage(this, newPosition);
            pages.put(newPosition, page);
        }
        removeAllViews();
        if (page.getParent() == null) {
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        position = newPosition;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling && autoCycle) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, scrollTimeMs);
        }
    }
}
