/*
 * Binds the activity_time_editor layout, whose top element is a NestedScrollView, into one holder
 * with typed fields. inflate creates the tree and hands its root to bind. bind checks the required
 * children in a fixed order and, for the two included picker layouts, wraps each found view in its
 * own binding class, so callers reach their inner views through nested fields. The first absent id
 * aborts the lookup and is reported by resource name in a NullPointerException, so a returned
 * binding never has a null field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityTimeEditorBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final DatePickerBinding mDateAndTimePickerDatePicker;

    @NonNull
    public final TimePickerBinding mDateAndTimePickerTimePicker;

    @NonNull
    public final ImageView mDateAndTimePickerUpdateTimeBtn;

    @NonNull
    public final CustomFontTextView mDateTimePickerTextView;

    @NonNull
    public final ImageView mTimeDateRowDividerLine;

    private ActivityTimeEditorBinding(@NonNull NestedScrollView rootView,
            @NonNull DatePickerBinding mDateAndTimePickerDatePicker,
            @NonNull TimePickerBinding mDateAndTimePickerTimePicker,
            @NonNull ImageView mDateAndTimePickerUpdateTimeBtn,
            @NonNull CustomFontTextView mDateTimePickerTextView,
            @NonNull ImageView mTimeDateRowDividerLine) {
        this.rootView = rootView;
        this.mDateAndTimePickerDatePicker = mDateAndTimePickerDatePicker;
        this.mDateAndTimePickerTimePicker = mDateAndTimePickerTimePicker;
        this.mDateAndTimePickerUpdateTimeBtn = mDateAndTimePickerUpdateTimeBtn;
        this.mDateTimePickerTextView = mDateTimePickerTextView;
        this.mTimeDateRowDividerLine = mTimeDateRowDividerLine;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTimeEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTimeEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only lends layout parameters because attachToRoot is false; the
        // view returned is the layout root, which is then added manually. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_time_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimeEditorBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // Included layouts are looked up as a plain View by their include id and only then
            // handed to the nested binding's bind; this check reports the include id itself when
            // the include is absent.
            View mDateAndTimePickerDatePicker = ViewBindings.findChildViewById(rootView, R.id.mDateAndTimePickerDatePicker);
            if (mDateAndTimePickerDatePicker == null) {
                id = R.id.mDateAndTimePickerDatePicker;
                break missingId;
            }
            DatePickerBinding binding_mDateAndTimePickerDatePicker = DatePickerBinding.bind(mDateAndTimePickerDatePicker);

            View mDateAndTimePickerTimePicker = ViewBindings.findChildViewById(rootView, R.id.mDateAndTimePickerTimePicker);
            if (mDateAndTimePickerTimePicker == null) {
                id = R.id.mDateAndTimePickerTimePicker;
                break missingId;
            }
            TimePickerBinding binding_mDateAndTimePickerTimePicker = TimePickerBinding.bind(mDateAndTimePickerTimePicker);

            ImageView mDateAndTimePickerUpdateTimeBtn = ViewBindings.findChildViewById(rootView, R.id.mDateAndTimePickerUpdateTimeBtn);
            if (mDateAndTimePickerUpdateTimeBtn == null) {
                id = R.id.mDateAndTimePickerUpdateTimeBtn;
                break missingId;
            }

            CustomFontTextView mDateTimePickerTextView = ViewBindings.findChildViewById(rootView, R.id.mDateTimePickerTextView);
            if (mDateTimePickerTextView == null) {
                id = R.id.mDateTimePickerTextView;
                break missingId;
            }

            // The Java field name is derived from the underscored resource id
            // mTime_date_row_divider_line, so field and id differ in spelling; searching for one
            // by the other's name will miss.
            ImageView mTimeDateRowDividerLine = ViewBindings.findChildViewById(rootView, R.id.mTime_date_row_divider_line);
            if (mTimeDateRowDividerLine == null) {
                id = R.id.mTime_date_row_divider_line;
                break missingId;
            }

            return new ActivityTimeEditorBinding((NestedScrollView) rootView, binding_mDateAndTimePickerDatePicker, binding_mDateAndTimePickerTimePicker, mDateAndTimePickerUpdateTimeBtn, mDateTimePickerTextView, mTimeDateRowDividerLine);
        }
        // Reached only after a break, with id holding the first missing view. For example, if the
        // date picker is found but the time picker is not, the message names
        // mDateAndTimePickerTimePicker and the later views are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
