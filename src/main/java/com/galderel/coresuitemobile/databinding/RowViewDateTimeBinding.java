/*
 * Binds the row_view_date_time layout, a LinearLayout root that holds a spacer, an included date
 * view and a validation message. inflate creates the layout and passes its root to bind, which
 * looks up the three children in order and fails on the first missing id. The date view is wrapped
 * in its own ViewDateBinding, so callers reach its inner views through dateView rather than
 * through this class.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class RowViewDateTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Space dateTimeSpace;

    /**
     * A nested binding built from the view found under R.id.date_view, not the raw view itself.
     */
    @NonNull
    public final ViewDateBinding dateView;

    @NonNull
    public final CustomFontTextView rowDetailValidationMessage;

    private RowViewDateTimeBinding(@NonNull LinearLayout rootView, @NonNull Space dateTimeSpace,
            @NonNull ViewDateBinding dateView,
            @NonNull CustomFontTextView rowDetailValidationMessage) {
        this.rootView = rootView;
        this.dateTimeSpace = dateTimeSpace;
        this.dateView = dateView;
        this.rowDetailValidationMessage = rowDetailValidationMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowViewDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowViewDateTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent only supplying layout params; addView below does the
        // attaching so bind gets the layout root.
        View root = inflater.inflate(R.layout.row_view_date_time, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowViewDateTimeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        missingId: {
            id = R.id.date_time_space;
            Space dateTimeSpace = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeSpace == null) {
                break missingId;
            }

            id = R.id.date_view;
            View dateView = ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }
            // The found view goes to ViewDateBinding.bind before the next lookup, so anything that
            // call throws happens before row_detail_validation_message is checked.
            ViewDateBinding binding_dateView = ViewDateBinding.bind(dateView);

            id = R.id.row_detail_validation_message;
            CustomFontTextView rowDetailValidationMessage = ViewBindings.findChildViewById(rootView, id);
            if (rowDetailValidationMessage == null) {
                break missingId;
            }

            // The root cast happens only after all three lookups have passed; a root that is not a
            // LinearLayout gives ClassCastException here.
            return new RowViewDateTimeBinding((LinearLayout) rootView, dateTimeSpace,
                    binding_dateView, rowDetailValidationMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
