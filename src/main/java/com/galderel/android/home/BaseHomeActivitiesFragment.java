/*
 * Resolves a selected day from the fragment arguments, a subclass hook or the start of today, and
 * shows its month name in a custom title view that opens a calendar dialog. When the dialog or a
 * caller picks another day, it either refreshes the content or calls a no-data hook. A header
 * supplied by the host gets the favourites view inserted at its top. Once the header's height is
 * measured before drawing, the list holder is either pinned below it with a top margin or attached
 * to the app bar scrolling behaviour. Subclasses supply the empty-adapter check and the no-data
 * reaction.
 */
package com.galderel.android.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.home.timeline.CalendarDialogFragment;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.favourites.FavouritesUtils;
import com.galderel.android.widgets.favourites.HomeScreenFavouritesView;
import com.galderel.coresuitemobile.databinding.HomeScreenFavsViewBinding;
import com.dynatrace.android.callback.Callback;
import com.google.android.material.appbar.AppBarLayout;
import com.sap.fsm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Home list base that tracks one selected day, shows its month in a clickable title, and shifts
 * the list below a collapsing header, on top of which it shows the home screen favourites.
 */
public abstract class BaseHomeActivitiesFragment<A extends Persistent, D extends ListLoadingData> extends BaseModuleRecycleListFragment<A, D> implements View.OnClickListener, CalendarDialogFragment.CalendarDialogListener, CurrentDayChangedListener, ITitleProvider, HomeScreenFavouritesView.HomeScreenFavouriteListener {

    /**
     * The same tag is used to show the dialog and to look it up again in the child fragment
     * manager, so a dialog restored after recreation is found.
     */
    private static final String DATE_PICKER_FRAGMENT_TAG = "datePickerFragment";

    /**
     * The "MMMM" pattern yields the full month name, in the locale that is current when the
     * fragment is constructed.
     */
    private final SimpleDateFormat monthTitleFormat = new SimpleDateFormat("MMMM", AndroidUtils.getCurrentLocale());

    private View activityTitleView;
    private TextView monthTextView;
    /**
     * -1 means the day is still unresolved; getCurrentDayInMilli resolves it on its first call and
     * caches the result here.
     */
    private long currentDayInMilli = -1L;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because the view is handed out through getCustomTitleView rather
        // than attached here, which is why the inflate lint warning is suppressed.
        activityTitleView = LayoutInflater.from(getContext()).inflate(R.layout.timeline_title_month, null);
        activityTitleView.setOnClickListener(this);
        monthTextView = activityTitleView.findViewById(R.id.monthTextView);

        // Must run before onCurrentDayChanged, or the title would format -1 instead of the
        // resolved day.
        getCurrentDayInMilli();
        onCurrentDayChanged(currentDayInMilli);
    }

    @Nullable
    @Override
    public View getCustomTitleView() {
        return activityTitleView;
    }

    /**
     * Set by setHeaderView and cleared in onDestroyView, together with listHolder and
     * favouritesView.
     */
    private AppBarLayout headerView;
    private int headerViewHeight;
    private HomeScreenFavouritesView favouritesView;

    private View listHolder;

    @Override
    public void onDestroyView() {

        // Dropping the view references keeps the fragment from holding header and list views after
        // its own view is destroyed.
        headerView = null;
        listHolder = null;
        favouritesView = null;
        super.onDestroyView();
    }

    @Override
    protected Class<? extends BaseDetailContainer<?>> getDetailContainer() {
        return ActivityDetailContainer.class;
    }

    protected abstract boolean isAdapterEmpty();

    protected abstract void onDayChangedNoData();

    @Override
    protected void setupListDivider(RecyclerView list) {
        // no divider
    }

    /**
     * Resolution order: the key_assignment_date argument, then getCustomCurrentTime, then the
     * start of today. For example, with no arguments and the base hook, the hook returns the
     * field, which is still -1, so today's start is used. Once the field is non-negative, later
     * calls return it as cached.
     */
    protected final long getCurrentDayInMilli() {
        if (currentDayInMilli < 0) {
            if (getArguments() != null && getArguments().containsKey("key_assignment_date")) {
                currentDayInMilli = getArguments().getLong("key_assignment_date");
            } else if ((currentDayInMilli = getCustomCurrentTime()) < 0) {
                setCurrentTimeToToday();
            }
        }
        return currentDayInMilli;
    }

    /**
     * Subclasses override this to supply a day; a negative return means none. The base version
     * returns the field itself, which is -1 while resolving.
     */
    protected long getCustomCurrentTime() {
        return this.currentDayInMilli;
    }

    protected final void setCurrentTimeToToday() {
        currentDayInMilli = TimeUtil.getCurrentDayStart().getTimeInMillis();
    }

    @CallSuper
    protected void onCurrentDayChanged(long currentDayInMillis) {
        if (monthTextView != null) {
            monthTextView.setText(monthTitleFormat.format(new Date(currentDayInMilli)));
        }
    }

    @Override
    public void onListStateChanged(boolean canScroll) {
        super.onListStateChanged(canScroll);
        // canScroll true pins the list below the header with a top margin equal to the measured
        // header height; false hands it to the app bar scrolling behaviour.
        updateListInCoordinatorViewMargins(listHolder, canScroll, headerViewHeight);
    }

    @Override
    protected void onLocaleChanged() {
        // Re-renders the month title after a locale change.
        onCurrentDayChanged(currentDayInMilli);
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the handler; the finally block makes the
        // exit run even if the handler throws.
        Callback.onClick_enter(v);
        try {
            int id = v.getId();
            // Only a view with the id titleView opens the picker; any other id is ignored.
            if (id == R.id.titleView) {
                showDatePicker();
            }
        } finally {
            Callback.onClick_exit();
        }
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    protected final void showDatePicker() {
        final Fragment fragment = getDisplayedDatePicker();
        // A new dialog is shown only when none is known or the known one is detached, so repeated
        // clicks do not stack dialogs.
        if ((fragment == null) || fragment.isDetached()) {
            datePickerFragment = CalendarDialogFragment.getInstance(currentDayInMilli);
            datePickerFragment.show(getChildFragmentManager(), DATE_PICKER_FRAGMENT_TAG);
        }
    }

    /**
     * Cached dialog reference; onDismiss clears it so the next showDatePicker looks it up again or
     * creates a new one.
     */
    private CalendarDialogFragment datePickerFragment;

    private CalendarDialogFragment getDisplayedDatePicker() {
        if (datePickerFragment == null) {
            // After recreation the field is null while the dialog may still live in the child
            // fragment manager, so it is recovered by its tag.
            datePickerFragment = (CalendarDialogFragment) getChildFragmentManager().findFragmentByTag(DATE_PICKER_FRAGMENT_TAG);
        }
        return datePickerFragment;
    }

    @Override
    public void onDismiss() {
        datePickerFragment = null;
    }

    @Override
    public void onDateSelected(Date date, boolean isDatesEqual) {
        // isDatesEqual is passed on as needsRefresh; the base updateCurrentDay does not read
        // executeSync.
        updateCurrentDay(date.getTime(), isDatesEqual, true);
    }

    @CallSuper
    @Override
    public void updateCurrentDay(long currentDayInMillis, boolean needsRefresh, boolean executeSync) {
        // Picking the day already shown does nothing: no title update, no refresh and no no-data
        // call, whatever needsRefresh is.
        if (currentDayInMilli != currentDayInMillis) {
            // The field is set before onCurrentDayChanged because that method reads the field.
            currentDayInMilli = currentDayInMillis;
            onCurrentDayChanged(currentDayInMillis);
            if (needsRefresh) {
                onRefreshContent();
            } else {
                onDayChangedNoData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Re-renders the title once the view exists, covering a day set before the view was
        // created.
        onCurrentDayChanged(currentDayInMilli);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Favourite icons are refreshed only when the favourites utility reports that it handled
        // this result and the favourites view still exists.
        if (FavouritesUtils.onActivityResult(requestCode, resultCode, data, getContext()) && favouritesView != null) {
            favouritesView.refreshFavouriteIcons();
        }
    }

    protected final void calculateViewHeight(@NonNull final View view) {
        // A view's height is known only after layout, so a one-shot pre-draw listener reads it and
        // then removes itself.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                onViewHeightCalculated(view, view.getHeight());

                // Returning false cancels this drawing pass, so the next pass reflects the margins
                // set in the callback.
                return false;
            }
        });
    }

    protected void onViewHeightCalculated(@NonNull View view, int height) {
        // Only the header's height is recorded here; subclasses can override to handle other views
        // measured through calculateViewHeight.
        if (view.equals(headerView)) {
            headerViewHeight = height;
            // The empty state is passed as canScroll: an empty list with a 240 px header gets
            // topMargin 240, while a non-empty list gets the scrolling behaviour and margin 0.
            onListStateChanged(isAdapterEmpty());
        }
    }

    protected void setupEmptyView(@StringRes int emptyTextResId) {
        super.setupEmptyView(R.drawable.empty, emptyTextResId, null, getContext().getResources().getDimensionPixelSize(R.dimen.empty_collection_image_size), false);
    }

    /**
     * only because of coordinatorLayout and a header.
     *
     * @param view the view to be adjusted
     * @param scrollToolbar true to detach the view from the app bar scrolling and place it below the header
     * @param headerViewHeight the height of header
     */
    protected static void updateListInCoordinatorViewMargins(View view, boolean scrollToolbar, int headerViewHeight) {

        if (view != null) {
            // The cast requires the view's direct parent to be a CoordinatorLayout; any other
            // layout params would throw a ClassCastException.
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();

            if (scrollToolbar) {
                // Without a behaviour the view no longer follows the app bar, so the top margin
                // alone places it below the header.
                lp.setBehavior(null);
                lp.topMargin = headerViewHeight;
            } else {
                // A new ScrollingViewBehavior places the view under the app bar and scrolls it
                // with the app bar; the margin is reset so no extra gap remains.
                lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                lp.topMargin = 0;
            }

            // Setting the params again makes the view re-run layout with the changed behaviour and
            // margin.
            view.setLayoutParams(lp);
        }
    }

    /**
     * Each call inflates a new favourites view, inserts it at index 0 so it sits above the
     * header's existing children, loads its icons, and then measures the header so the list margin
     * can follow.
     */
    public void setHeaderView(@NonNull AppBarLayout headerView, @NonNull View listHolder) {
        this.headerView = headerView;
        this.listHolder = listHolder;
        favouritesView = HomeScreenFavsViewBinding.inflate(getLayoutInflater(), headerView, false).getRoot();
        favouritesView.setListener(this);
        headerView.addView(favouritesView, 0);
        favouritesView.refreshFavouriteIcons();
        calculateViewHeight(headerView);
    }

    @Override
    public void onFavouritesCountChanged(int visibleFavouritesCount) {
        // hidden while no slot holds a module; the header's new height moves the list
        if (favouritesView != null && favouritesView.updateVisibilityByFavouritesCount(visibleFavouritesCount) && headerView != null) {
            // A true result from updateVisibilityByFavouritesCount means the header's height may
            // have changed, so it is measured again and onViewHeightCalculated re-applies the list
            // margin.
            calculateViewHeight(headerView);
        }
    }

    /**
     * The host activity must implement HomeFragmentWithFavouriteListener, otherwise this cast
     * throws.
     */
    @Override
    public void onFavouriteClicked(@NonNull Modules.Instance module) {
        ((HomeFragmentWithFavouriteListener) requireActivity()).showModule(module);
    }

    @Override
    public void selectFavouriteForKey(@NonNull String key, HashMap<String, Modules.Instance> moduleMap) {
        // the picker's result comes back to onActivityResult
        FavouritesUtils.startFavouritePicker(moduleMap, key, this);
    }
}
