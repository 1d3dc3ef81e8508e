/*
 * Binds the view_collapsable_group_header layout: a LinearLayout root, reachable through getRoot()
 * and the root field, containing an ImageView and a CustomFontTextView that bind looks up by id.
 * The inflate overloads create the view detached and optionally add it to a parent before bind
 * runs. bind either returns a holder with all fields set or throws naming the first id it could
 * not find.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewCollapsableGroupHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView indicator;

    @NonNull
    public final CustomFontTextView label;

    @NonNull
    public final LinearLayout root;

    private ViewCollapsableGroupHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView indicator, @NonNull CustomFontTextView label,
            @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.label = label;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCollapsableGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCollapsableGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params during inflation; the add happens after, and a
        // true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.view_collapsable_group_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCollapsableGroupHeaderBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // indicator is checked first, so if both children are absent the message names
            // R.id.indicator and label is never searched.
            id = R.id.indicator;
            ImageView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.label;
            CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The root itself fills the root field; the cast throws ClassCastException if the
            // layout root is not a LinearLayout, and only after both children were found.
            LinearLayout root = (LinearLayout) rootView;

            return new ViewCollapsableGroupHeaderBinding((LinearLayout) rootView, indicator, label, root);
        }
        // id holds whichever lookup failed: indicator if the first one did, otherwise label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
