/*
 * Binds the SearchView action view of a menu item to a query listener and an optional focus
 * listener, and offers expand-with-query and clear-and-collapse operations. setUpMenuItem must run
 * first, because expandWithQuery and clearAndCollapse do nothing while the stored item is null. A
 * focus wrapper iconifies the view when it loses focus with an empty query, then forwards the
 * event.
 */
package com.galderel.android.widgets;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.galderel.android.utilities.JavaUtils;

/**
 * This class is designed to keep in one place the same logic for searchView setup
 * Here is the logic:
 * <p>
 * #OnQueryTextListener
 * #OnFocusChangeListener + pass through
 * iconify the searchView when it loses focus with an empty query
 * expand with a query
 * clear focus, set query and iconify
 */
public class SearchMenuItemHelper {
    static final String TAG = SearchMenuItemHelper.class.getSimpleName();
    @Nullable
    private MenuItem searchMenuItem;
    @Nullable
    private SearchView searchView;
    private final SearchView.OnQueryTextListener listener;

    public SearchMenuItemHelper(SearchView.OnQueryTextListener queryTextListener) {
        this.listener = queryTextListener;
    }

    public void setUpMenuItem(@Nullable MenuItem searchMenuItem, @Nullable View.OnFocusChangeListener listener) {
        this.searchMenuItem = searchMenuItem;
        if (searchMenuItem != null) {
            // Assumes the item's action view is a SearchView; any other view type fails the cast.
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setOnQueryTextListener(this.listener);
            // Here listener is the focus parameter, while this.listener is the query listener
            // passed to the constructor.
            searchView.setOnQueryTextFocusChangeListener(new OnSearchFocusChangeListener(searchView, listener));
        } else {
            // The stored item is now null, but searchView keeps any earlier value; the other
            // methods check only the item, so they do nothing.
            Log.e(TAG, "Menu item is null. Search View will work incorrectly.");
        }
    }

    public void setUpMenuItem(@Nullable MenuItem searchMenuItem) {
        setUpMenuItem(searchMenuItem, null);
    }

    public void expandWithQuery(CharSequence query) {
        if (searchMenuItem != null) {
            // The view is expanded and un-iconified before the query is set; passing true submits
            // the query to the query listener.
            MenuItemCompat.expandActionView(searchMenuItem);
            searchView.setIconified(false);
            searchView.setQuery(query, true);
        }
    }

    public void clearAndCollapse() {
        if (searchMenuItem != null) {
            searchView.clearFocus();
            // Passing false clears the text without a submit callback.
            searchView.setQuery("", false);
            searchView.setFocusable(false);
            searchView.setIconified(true);
            searchMenuItem.collapseActionView();
        }
    }

    private static class OnSearchFocusChangeListener implements View.OnFocusChangeListener {

        private final SearchView searchView;
        private View.OnFocusChangeListener onFocusChangeListener;

        private OnSearchFocusChangeListener(SearchView searchView, @Nullable View.OnFocusChangeListener onFocusChangeListener) {
            this.searchView = searchView;
            this.onFocusChangeListener = onFocusChangeListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The view is iconified only when focus is lost with an empty query, so a typed query
            // stays visible.
            if (!hasFocus) {
                if (JavaUtils.isNullOrEmptyString(searchView.getQuery().toString())) {
                    searchView.setIconified(true);
                }
            }
            // The caller's listener is forwarded every change, gain or loss, after the iconify
            // check.
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }
}
