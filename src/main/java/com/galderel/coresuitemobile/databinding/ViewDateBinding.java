/*
 * Binds the view_date layout: a RelativeLayout root holding three CustomFontTextViews for the
 * empty value, label and value, an ImageView and a Space, each found by id. Both inflate overloads
 * create the view, optionally add it to a parent, and then call bind. bind searches the five ids
 * in a fixed order and either returns a holder with every field set or throws naming the first id
 * it could not find, so a caller never sees a partly filled instance.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewDateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView dateEmptyValue;

    @NonNull
    public final CustomFontTextView dateLabel;

    @NonNull
    public final CustomFontTextView dateValue;

    @NonNull
    public final ImageView dateViewIcon;

    @NonNull
    public final Space rowIconSpace;

    private ViewDateBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView dateEmptyValue, @NonNull CustomFontTextView dateLabel,
            @NonNull CustomFontTextView dateValue, @NonNull ImageView dateViewIcon,
            @NonNull Space rowIconSpace) {
        this.rootView = rootView;
        this.dateEmptyValue = dateEmptyValue;
        this.dateLabel = dateLabel;
        this.dateValue = dateValue;
        this.dateViewIcon = dateViewIcon;
        this.rowIconSpace = rowIconSpace;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params here; the add is separate and a true flag
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.view_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDateBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // Order matters for the error: with date_empty_value and date_label present but
            // date_value absent, the message names date_value and the icon and space are never
            // searched.
            id = R.id.date_empty_value;
            CustomFontTextView dateEmptyValue = ViewBindings.findChildViewById(rootView, id);
            if (dateEmptyValue == null) {
                break missingId;
            }

            id = R.id.date_label;
            CustomFontTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
            if (dateLabel == null) {
                break missingId;
            }

            id = R.id.date_value;
            CustomFontTextView dateValue = ViewBindings.findChildViewById(rootView, id);
            if (dateValue == null) {
                break missingId;
            }

            id = R.id.date_view_icon;
            ImageView dateViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (dateViewIcon == null) {
                break missingId;
            }

            id = R.id.row_icon_space;
            Space rowIconSpace = ViewBindings.findChildViewById(rootView, id);
            if (rowIconSpace == null) {
                break missingId;
            }

            // The RelativeLayout cast comes last, so a root of another type throws
            // ClassCastException only after all five children were found.
            return new ViewDateBinding((RelativeLayout) rootView, dateEmptyValue, dateLabel,
                    dateValue, dateViewIcon, rowIconSpace);
        }
        // id still holds the failed lookup, one of the five ids above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
