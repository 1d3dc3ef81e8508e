/*
 * Presents the statistics flipper inside a focusable popup with Weekly, Monthly and Yearly tabs
 * and a date title. The private constructor, reached through getInstance, inflates the layout and
 * wires the query listener into the flipper. It also registers this object as the flipper's title
 * listener and as the tab listener. show stores the date and starts in weekly mode, and selecting
 * a tab re-initializes the flipper with that tab's type and the stored date. Touches on the popup
 * go through a GestureDetector, whose horizontal flings flip one period back or forward.
 */
package com.galderel.android.widgets;

import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.utilities.MobileConfig;
import com.google.android.material.tabs.TabLayout;
import com.sap.fsm.R;

import java.util.Date;

public class StatisticsWindow implements GestureDetector.OnGestureListener, StatisticsFlipper.OnTitleChangeListener,
                                         TabLayout.OnTabSelectedListener {

    private final TabLayout           tabLayout;
    private final TextView            mStatisticsDateTitleLable;
    private final GestureDetector     detectoer;
    private final StatisticsFlipper   mStatisticsFlipper;
    private final PopupWindow         popup;
    /**
     * The date given to show, reused by onTabSelected, so every tab change restarts from this date
     * rather than from a flipped period.
     */
    private       Date                mCurrentDate;

    @NonNull
    private static TabLayout.Tab createTab(TabLayout tabLayout, StatisticsFlipper.StatisticsDateType tag, int titleRes) {
        final TabLayout.Tab tabWeekly = tabLayout.newTab();
        tabWeekly.setTag(tag);
        tabWeekly.setText(titleRes);
        return tabWeekly;
    }

    private StatisticsWindow(final BaseFragmentActivity activity, final StatisticsFlipper.OnQueryStatisticsListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.actionbar_statistics, null);

        mStatisticsDateTitleLable = (TextView) view.findViewById(R.id.mStatisticsDateTitleLable);
        mStatisticsFlipper = (StatisticsFlipper) view.findViewById(R.id.mStatisticsFlipper);
        // The pages must be registered before show initializes the flipper.
        mStatisticsFlipper.initSubViews();
        mStatisticsFlipper.setOnQueryStatisticsListener(listener);
        mStatisticsFlipper.setOnTitleChangeListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        final TabLayout.Tab tabWeekly = createTab(tabLayout, StatisticsFlipper.StatisticsDateType.Weekly, R.string.General_Weekly_L);
        final TabLayout.Tab tabMonthly = createTab(tabLayout, StatisticsFlipper.StatisticsDateType.Monthly, R.string.General_Monthly_L);
        final TabLayout.Tab tabYearly = createTab(tabLayout, StatisticsFlipper.StatisticsDateType.Yearly, R.string.General_Yearly_L);

        tabLayout.addTab(tabWeekly);
        tabLayout.addTab(tabMonthly);
        tabLayout.addTab(tabYearly);

        // Set after the tabs are added, so the automatic selection of the first added tab fires no
        // callback during construction.
        tabLayout.setOnTabSelectedListener(this);

        final float density = MobileConfig.getMobileConfig(activity).getDensity();
        // The popup is getWidth minus 20 times the density. With density 2.0 and a width of 1080,
        // that is 1080 - 40 = 1040 pixels. The height is half of getHeight.
        final int width = MobileConfig.getMobileConfig(activity).getWidth() - (int) (density * 10.0F * 2.0F);
        final int height = MobileConfig.getMobileConfig(activity).getHeight() / 2;

        popup = new PopupWindow(view, width, height);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        detectoer = new GestureDetector(this);
        popup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every gesture callback here returns false, so the interceptor does not consume
                // touches and the tabs and list still receive them.
                return detectoer.onTouchEvent(event);
            }
        });

        // A non-null background drawable lets PopupWindow handle outside touches and the back key
        // on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
    }

    public static StatisticsWindow getInstance(BaseFragmentActivity activity, StatisticsFlipper.OnQueryStatisticsListener listener) {
        return new StatisticsWindow(activity, listener);
    }

    public void show(View parent, Date currentDate) {
        mCurrentDate = currentDate;
        mStatisticsFlipper.initialize(StatisticsFlipper.StatisticsDateType.Weekly, currentDate);
        // Centred horizontally, 10 pixels down from the top of the parent's window.
        popup.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 10);
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
    
    public void setTitle(CharSequence title) {
        mStatisticsDateTitleLable.setText(title);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings that travel more than 50 pixels vertically are ignored; otherwise, horizontal
        // travel beyond 100 pixels flips. For example, moving from x=300 to x=150 gives -150,
        // which shows the next period.
        if (Math.abs(e2.getY() - e1.getY()) > 50) {
            return false;
        }
        if (e2.getX() - e1.getX() > 100) {
            // right
            mStatisticsFlipper.showPrevious();
        } else if (e2.getX() - e1.getX() < -100) {
            mStatisticsFlipper.showNext();
        }
        // Returns false even after a flip, so the gesture is never reported as consumed.
        return false;
    }

    @Override
    public void onTitleChangeListener(String title) {
        // The flipper calls this whenever it computes a period title.
        setTitle(title);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Object object = tab.getTag();
        // Tabs without a date-type tag are ignored.
        if (object instanceof StatisticsFlipper.StatisticsDateType) {
            switch ((StatisticsFlipper.StatisticsDateType) object) {
                case Weekly:
                    // Each tab restarts at mCurrentDate, so a period reached by flipping is
                    // dropped on a tab change. Before show runs, mCurrentDate is null and
                    // initialize returns without changing anything.
                    mStatisticsFlipper.initialize(StatisticsFlipper.StatisticsDateType.Weekly, mCurrentDate);
                    break;
                case Monthly:
                    mStatisticsFlipper.initialize(StatisticsFlipper.StatisticsDateType.Monthly, mCurrentDate);
                    break;
                case Yearly:
                    mStatisticsFlipper.initialize(StatisticsFlipper.StatisticsDateType.Yearly, mCurrentDate);
                    break;
                default:
                    popup.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
