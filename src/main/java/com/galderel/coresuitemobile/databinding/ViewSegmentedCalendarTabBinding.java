/*
 * Gives typed access to the segmented calendar tab layout, whose root is a RadioGroup containing
 * day, week and month RadioButtons. inflate inflates the layout and passes its root to bind. bind
 * looks up the buttons in the order day, month, week and stops at the first one missing, naming it
 * in the exception. The root is exposed both through getRoot and as toggle.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ViewSegmentedCalendarTabBinding implements ViewBinding {
    @NonNull
    private final RadioGroup rootView;

    @NonNull
    public final RadioButton day;

    @NonNull
    public final RadioButton month;

    /**
     * Same RadioGroup instance as rootView; bind casts the root once for this field and again for
     * rootView.
     */
    @NonNull
    public final RadioGroup toggle;

    @NonNull
    public final RadioButton week;

    private ViewSegmentedCalendarTabBinding(@NonNull RadioGroup rootView, @NonNull RadioButton day,
                                            @NonNull RadioButton month, @NonNull RadioGroup toggle,
                                            @NonNull RadioButton week) {
        this.rootView = rootView;
        this.day = day;
        this.month = month;
        this.toggle = toggle;
        this.week = week;
    }

    @NonNull
    @Override
    public RadioGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSegmentedCalendarTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSegmentedCalendarTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot stays false; parent only shapes the layout params, and attaching is done
        // below so bind gets the RadioGroup rather than the parent.
        View root = inflater.inflate(R.layout.view_segmented_calendar_tab, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSegmentedCalendarTabBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported in the exception below.
        int id;
        missingId: {
            id = R.id.day;
            RadioButton day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.month;
            RadioButton month = ViewBindings.findChildViewById(rootView, id);
            if (month == null) {
                break missingId;
            }

            // The cast sits between the month and week lookups, so a root that is not a RadioGroup
            // fails with ClassCastException only after day and month were found.
            RadioGroup toggle = (RadioGroup) rootView;

            id = R.id.week;
            RadioButton week = ViewBindings.findChildViewById(rootView, id);
            if (week == null) {
                break missingId;
            }

            return new ViewSegmentedCalendarTabBinding((RadioGroup) rootView, day, month, toggle, week);
        }
        // Reached only through a break. For example, if day and month exist but week does not, id
        // holds R.id.week.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
