package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A viewpager with the ability to ignore swipes by the user.
 * Swiping between pages is only possible when enabled via {@link #setPageEnable(boolean)}.
 */
public class NoSwipeViewPager extends ViewPager {

    /**
     * Swiping is off until enabled; paging from code with setCurrentItem still works.
     */
    private boolean pageEnable = false;

    public NoSwipeViewPager(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pageEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false leaves touches to the child pages and stops the pager from scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pageEnable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setPageEnable(boolean enable) {
        this.pageEnable = enable;
    }

    /**
     * Goes right to the next page if not the last one.
     * @return true if the page changes, false if already on last page.
     */
    public boolean goToNextPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        // With an empty adapter lastPosition is -1, so nothing moves.
        int lastPosition = adapter.getCount() - 1;
        int currentPosition = getCurrentItem();
        if (currentPosition < lastPosition) {
            setCurrentItem(currentPosition + 1);
            return true;
        }
        return false;
    }

    /**
     * Goes left to the previous page if not the first one.
     * @return true if the page changes, false if already on first page.
     */
    public boolean goToPreviousPage () {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        int currentPosition = getCurrentItem();
        if (currentPosition > 0) {
            setCurrentItem(currentPosition - 1);
            return true;
        }
        return false;
    }
}
