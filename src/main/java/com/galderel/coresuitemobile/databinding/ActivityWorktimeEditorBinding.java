/*
 * Binds the activity_worktime_editor layout, a LinearLayout that contains an included date picker,
 * an included time picker and a container LinearLayout, to a single holder. inflate produces the
 * tree and calls bind. bind checks the children in declaration order, wraps each included picker
 * in its nested binding class, and fails on the first absent id with a NullPointerException naming
 * that resource.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ActivityWorktimeEditorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DatePickerBinding mWorkTimeDatePicker;

    @NonNull
    public final TimePickerBinding mWorkTimePicker;

    @NonNull
    public final LinearLayout mWorkTimePickerContainer;

    private ActivityWorktimeEditorBinding(@NonNull LinearLayout rootView,
            @NonNull DatePickerBinding mWorkTimeDatePicker,
            @NonNull TimePickerBinding mWorkTimePicker,
            @NonNull LinearLayout mWorkTimePickerContainer) {
        this.rootView = rootView;
        this.mWorkTimeDatePicker = mWorkTimeDatePicker;
        this.mWorkTimePicker = mWorkTimePicker;
        this.mWorkTimePickerContainer = mWorkTimePickerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWorktimeEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWorktimeEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation keeps the return value as the inflated root; with
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_worktime_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWorktimeEditorBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // If the included date picker is absent, the method stops here, reports
            // mWorkTimeDatePicker, and never reaches the time picker or container lookups.
            View mWorkTimeDatePicker = ViewBindings.findChildViewById(rootView, R.id.mWorkTimeDatePicker);
            if (mWorkTimeDatePicker == null) {
                id = R.id.mWorkTimeDatePicker;
                break missingId;
            }
            DatePickerBinding binding_mWorkTimeDatePicker = DatePickerBinding.bind(mWorkTimeDatePicker);

            // The id mWorkTimePicker matches the one used by the timer editor layout; R.id
            // constants are shared app-wide rather than per layout, so both bindings search for
            // the same constant.
            View mWorkTimePicker = ViewBindings.findChildViewById(rootView, R.id.mWorkTimePicker);
            if (mWorkTimePicker == null) {
                id = R.id.mWorkTimePicker;
                break missingId;
            }
            TimePickerBinding binding_mWorkTimePicker = TimePickerBinding.bind(mWorkTimePicker);

            LinearLayout mWorkTimePickerContainer = ViewBindings.findChildViewById(rootView, R.id.mWorkTimePickerContainer);
            if (mWorkTimePickerContainer == null) {
                id = R.id.mWorkTimePickerContainer;
                break missingId;
            }

            // The cast assumes the layout's top element is a LinearLayout.
            return new ActivityWorktimeEditorBinding((LinearLayout) rootView, binding_mWorkTimeDatePicker, binding_mWorkTimePicker, mWorkTimePickerContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
