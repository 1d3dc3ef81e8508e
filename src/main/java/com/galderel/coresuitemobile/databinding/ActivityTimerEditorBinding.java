/*
 * Binds the activity_timer_editor layout, a LinearLayout holding one included time picker, into a
 * holder that exposes that picker as its own nested binding. inflate builds the tree and calls
 * bind, which either returns a fully populated binding or throws a NullPointerException naming the
 * absent view.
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

public final class ActivityTimerEditorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TimePickerBinding mWorkTimePicker;

    private ActivityTimerEditorBinding(@NonNull LinearLayout rootView,
            @NonNull TimePickerBinding mWorkTimePicker) {
        this.rootView = rootView;
        this.mWorkTimePicker = mWorkTimePicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTimerEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTimerEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards keeps the return value the layout
        // root; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_timer_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimerEditorBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // The include is located as a generic View and converted by TimePickerBinding.bind;
            // this method itself only checks that the include exists.
            View mWorkTimePicker = ViewBindings.findChildViewById(rootView, R.id.mWorkTimePicker);
            if (mWorkTimePicker == null) {
                id = R.id.mWorkTimePicker;
                break missingId;
            }
            TimePickerBinding binding_mWorkTimePicker = TimePickerBinding.bind(mWorkTimePicker);

            return new ActivityTimerEditorBinding((LinearLayout) rootView, binding_mWorkTimePicker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
