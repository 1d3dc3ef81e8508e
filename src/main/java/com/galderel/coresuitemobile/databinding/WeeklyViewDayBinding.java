/*
 * Binds the weekly_view_day layout: a ConstraintLayout root holding two TextViews found by ID,
 * week_day_label and week_day_number. inflate delegates to bind, which looks both children up
 * under the given root. bind fails fast if either is absent, so a holder is never built with a
 * null field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class WeeklyViewDayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView weekDayLabel;

    @NonNull
    public final TextView weekDayNumber;

    /**
     * Same object as rootView, exposed again under its own field.
     */
    @NonNull
    public final ConstraintLayout weeklyViewDay;

    private WeeklyViewDayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView weekDayLabel,
                                 @NonNull TextView weekDayNumber, @NonNull ConstraintLayout weeklyViewDay) {
        this.rootView = rootView;
        this.weekDayLabel = weekDayLabel;
        this.weekDayNumber = weekDayNumber;
        this.weeklyViewDay = weeklyViewDay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeeklyViewDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeeklyViewDayBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weekly_view_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeeklyViewDayBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        // The labeled block lets each failed lookup jump past the return with id still holding the
        // ID being searched. For example, if week_day_label is found but week_day_number is not,
        // id ends as R.id.week_day_number and the message names that resource.
        missingId: {
            id = R.id.week_day_label;
            TextView weekDayLabel = ViewBindings.findChildViewById(rootView, id);
            if (weekDayLabel == null) {
                break missingId;
            }

            id = R.id.week_day_number;
            TextView weekDayNumber = ViewBindings.findChildViewById(rootView, id);
            if (weekDayNumber == null) {
                break missingId;
            }

            // This field needs no lookup because the root itself is cast; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout weeklyViewDay = (ConstraintLayout) rootView;

            return new WeeklyViewDayBinding((ConstraintLayout) rootView, weekDayLabel, weekDayNumber,
                    weeklyViewDay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
