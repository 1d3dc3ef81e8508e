/*
 * Binds the row_view_duration layout, whose root is a RelativeLayout, to a validation message, an
 * icon and a label. The two inflate methods create the layout and hand its root to bind. bind
 * resolves the three children in turn and throws NullPointerException naming the first missing
 * one. Unlike RowInlineViewDurationBinding, the root has no separate public field, so getRoot is
 * the only way to reach it.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class RowViewDurationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView rowDetailValidationMessage;

    @NonNull
    public final ImageView rowIcon;

    @NonNull
    public final CustomFontTextView rowLabel;

    /**
     * Private, so bind is the only caller; it stores the views without checking them.
     */
    private RowViewDurationBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView rowDetailValidationMessage, @NonNull ImageView rowIcon,
            @NonNull CustomFontTextView rowLabel) {
        this.rootView = rootView;
        this.rowDetailValidationMessage = rowDetailValidationMessage;
        this.rowIcon = rowIcon;
        this.rowLabel = rowLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowViewDurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowViewDurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent only supplying layout params, so bind always receives the
        // layout root itself.
        View root = inflater.inflate(R.layout.row_view_duration, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowViewDurationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // Lookups run in this order: validation message, icon, label. The first null leaves the
        // block with id naming that view; for example, a missing row_icon is reported even if
        // row_label is also absent.
        missingId: {
            id = R.id.row_detail_validation_message;
            CustomFontTextView rowDetailValidationMessage = ViewBindings.findChildViewById(rootView, id);
            if (rowDetailValidationMessage == null) {
                break missingId;
            }

            id = R.id.row_icon;
            ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
            if (rowIcon == null) {
                break missingId;
            }

            id = R.id.row_label;
            CustomFontTextView rowLabel = ViewBindings.findChildViewById(rootView, id);
            if (rowLabel == null) {
                break missingId;
            }

            // The cast to RelativeLayout comes after the three lookups, so a wrong root type shows
            // up as ClassCastException only when every child was found.
            return new RowViewDurationBinding((RelativeLayout) rootView,
                    rowDetailValidationMessage, rowIcon, rowLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
