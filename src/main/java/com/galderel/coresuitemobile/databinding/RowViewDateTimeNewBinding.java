/*
 * Binds the row_view_date_time_new layout, a LinearLayout root with two parallel groups of views.
 * The date group has a label, a value, an empty-value text, an icon, a RelativeLayout container
 * and a bottom line; the time group has a label, a value, an icon, a RelativeLayout container and
 * a bottom line. Around them sit an action button, two spacers and a validation message. The
 * one-argument inflate delegates to the three-argument one, which inflates, optionally attaches
 * and then calls bind. bind checks fifteen children in alphabetical id order and throws on the
 * first absent one.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * Immutable once built; the private constructor receives seventeen already resolved views, and
 * only bind calls it.
 */
public final class RowViewDateTimeNewBinding implements ViewBinding {
    /**
     * The same LinearLayout as root; getRoot returns this one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final View dateBottomLine;

    @NonNull
    public final CustomFontTextView dateEmptyValue;

    @NonNull
    public final CustomFontTextView dateLabel;

    @NonNull
    public final Space dateTimeSpace;

    @NonNull
    public final CustomFontTextView dateValue;

    /**
     * Here date_view is a RelativeLayout container looked up directly, unlike
     * RowViewDateTimeBinding, which wraps date_view in a nested binding.
     */
    @NonNull
    public final RelativeLayout dateView;

    @NonNull
    public final ImageView dateViewIcon;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CustomFontTextView rowDetailValidationMessage;

    @NonNull
    public final Space rowIconSpace;

    @NonNull
    public final View timeBottomLine;

    @NonNull
    public final CustomFontTextView timeLabel;

    @NonNull
    public final CustomFontTextView timeValue;

    @NonNull
    public final RelativeLayout timeView;

    @NonNull
    public final ImageView timeViewIcon;

    /**
     * The argument order must match the call in bind. Several neighbouring parameters share a type
     * (CustomFontTextView, Space, View, RelativeLayout), so swapped arguments would still compile
     * but would bind the wrong views.
     */
    private RowViewDateTimeNewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton actionButton, @NonNull View dateBottomLine,
            @NonNull CustomFontTextView dateEmptyValue, @NonNull CustomFontTextView dateLabel,
            @NonNull Space dateTimeSpace, @NonNull CustomFontTextView dateValue,
            @NonNull RelativeLayout dateView, @NonNull ImageView dateViewIcon,
            @NonNull LinearLayout root, @NonNull CustomFontTextView rowDetailValidationMessage,
            @NonNull Space rowIconSpace, @NonNull View timeBottomLine,
            @NonNull CustomFontTextView timeLabel, @NonNull CustomFontTextView timeValue,
            @NonNull RelativeLayout timeView, @NonNull ImageView timeViewIcon) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.dateBottomLine = dateBottomLine;
        this.dateEmptyValue = dateEmptyValue;
        this.dateLabel = dateLabel;
        this.dateTimeSpace = dateTimeSpace;
        this.dateValue = dateValue;
        this.dateView = dateView;
        this.dateViewIcon = dateViewIcon;
        this.root = root;
        this.rowDetailValidationMessage = rowDetailValidationMessage;
        this.rowIconSpace = rowIconSpace;
        this.timeBottomLine = timeBottomLine;
        this.timeLabel = timeLabel;
        this.timeValue = timeValue;
        this.timeView = timeView;
        this.timeViewIcon = timeViewIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowViewDateTimeNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the layout is inflated but not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowViewDateTimeNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root, which bind needs;
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.row_view_date_time_new, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowViewDateTimeNewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // Example: if date_label is the first id missing from the layout, the three lookups before
        // it succeed, id is set to R.id.date_label, the null result breaks out, and the message
        // names date_label even if later ids are missing too.
        missingId: {
            id = R.id.action_button;
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.date_bottom_line;
            View dateBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (dateBottomLine == null) {
                break missingId;
            }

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

            id = R.id.date_time_space;
            Space dateTimeSpace = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeSpace == null) {
                break missingId;
            }

            id = R.id.date_value;
            CustomFontTextView dateValue = ViewBindings.findChildViewById(rootView, id);
            if (dateValue == null) {
                break missingId;
            }

            id = R.id.date_view;
            RelativeLayout dateView = ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.date_view_icon;
            ImageView dateViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (dateViewIcon == null) {
                break missingId;
            }

            // root comes from a cast, not a lookup, so it cannot trigger the missing-id path. A
            // root that is not a LinearLayout throws ClassCastException instead, but only after
            // the eight lookups above it have passed.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.row_detail_validation_message;
            CustomFontTextView rowDetailValidationMessage = ViewBindings.findChildViewById(rootView, id);
            if (rowDetailValidationMessage == null) {
                break missingId;
            }

            id = R.id.row_icon_space;
            Space rowIconSpace = ViewBindings.findChildViewById(rootView, id);
            if (rowIconSpace == null) {
                break missingId;
            }

            id = R.id.time_bottom_line;
            View timeBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (timeBottomLine == null) {
                break missingId;
            }

            id = R.id.time_label;
            CustomFontTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeLabel == null) {
                break missingId;
            }

            id = R.id.time_value;
            CustomFontTextView timeValue = ViewBindings.findChildViewById(rootView, id);
            if (timeValue == null) {
                break missingId;
            }

            id = R.id.time_view;
            RelativeLayout timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.time_view_icon;
            ImageView timeViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (timeViewIcon == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null views.
            return new RowViewDateTimeNewBinding((LinearLayout) rootView, actionButton,
                    dateBottomLine, dateEmptyValue, dateLabel, dateTimeSpace, dateValue, dateView,
                    dateViewIcon, root, rowDetailValidationMessage, rowIconSpace, timeBottomLine,
                    timeLabel, timeValue, timeView, timeViewIcon);
        }
        // id still holds the value set just before the failed lookup; getResourceName turns it
        // into the name used in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
