/*
 * Holds typed references to the views of the alert detail layout. inflate builds the view tree
 * from R.layout.activity_alert_detail and passes its root to bind. bind looks up the subject
 * label, alert table, top pane and two-way scroll view by id, and throws a NullPointerException
 * naming the first id it cannot find. The root RelativeLayout is kept twice: as the private
 * rootView returned by getRoot, and as the public mAlertRootView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.TwoDScrollView;
import com.galderel.android.widgets.table.AlertTable;
import com.galderel.android.widgets.table.TopPane;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityAlertDetailBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The same object as rootView, because bind passes the one root view for both.
     */
    @NonNull
    public final RelativeLayout mAlertRootView;

    @NonNull
    public final CustomFontTextView mAlertSubjectLabel;

    @NonNull
    public final AlertTable mAlertTableView;

    @NonNull
    public final TopPane mAlertTopPane;

    @NonNull
    public final TwoDScrollView mAlertView;

    private ActivityAlertDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout mAlertRootView,
            @NonNull CustomFontTextView mAlertSubjectLabel, @NonNull AlertTable mAlertTableView,
            @NonNull TopPane mAlertTopPane, @NonNull TwoDScrollView mAlertView) {
        this.rootView = rootView;
        this.mAlertRootView = mAlertRootView;
        this.mAlertSubjectLabel = mAlertSubjectLabel;
        this.mAlertTableView = mAlertTableView;
        this.mAlertTopPane = mAlertTopPane;
        this.mAlertView = mAlertView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlertDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater cannot build layout parameters, so the root's layout
        // attributes in the layout file are not applied here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlertDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters, and attaching is done by hand below. If
        // attachToParent is true the parent must not be null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_alert_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlertDetailBinding bind(@NonNull View rootView) {
        // id holds the view currently being looked up and is reported if that view is missing.
        int id;
        // A lookup that returns null leaves this block early and skips the constructor, so only
        // the first missing view in this order is reported.
        missingId: {
            // This root cast runs before any search, so a root that is not a RelativeLayout fails
            // with ClassCastException before any missing id is reported.
            RelativeLayout rootView0 = (RelativeLayout) rootView;
            id = R.id.mAlertSubjectLabel;
            CustomFontTextView mAlertSubjectLabel = ViewBindings.findChildViewById(rootView, id);
            if (mAlertSubjectLabel == null) {
                break missingId;
            }

            id = R.id.mAlertTableView;
            AlertTable mAlertTableView = ViewBindings.findChildViewById(rootView, id);
            if (mAlertTableView == null) {
                break missingId;
            }

            id = R.id.mAlertTopPane;
            TopPane mAlertTopPane = ViewBindings.findChildViewById(rootView, id);
            if (mAlertTopPane == null) {
                break missingId;
            }

            id = R.id.mAlertView;
            TwoDScrollView mAlertView = ViewBindings.findChildViewById(rootView, id);
            if (mAlertView == null) {
                break missingId;
            }

            return new ActivityAlertDetailBinding((RelativeLayout) rootView, rootView0,
                    mAlertSubjectLabel, mAlertTableView, mAlertTopPane, mAlertView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
