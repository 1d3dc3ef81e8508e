/*
 * Binds the text array picker's view tree, a LinearLayout root with a free-text input container
 * and a ListView, to typed fields. Both inflate overloads build it from activity_text_array_picker
 * and pass it to bind, which finds the two children by id in order. A missing child raises a
 * NullPointerException that names its id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ActivityTextArrayPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout freeTextInputContainer;

    /**
     * Kept under its name as it stands; bind sets no adapter, so the list shows nothing until a
     * caller gives it one.
     */
    @NonNull
    public final ListView mTextArrayPickerLsv;

    private ActivityTextArrayPickerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout freeTextInputContainer, @NonNull ListView mTextArrayPickerLsv) {
        this.rootView = rootView;
        this.freeTextInputContainer = freeTextInputContainer;
        this.mTextArrayPickerLsv = mTextArrayPickerLsv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextArrayPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextArrayPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only decides the root's layout parameters here, because false is
        // passed; the attach that follows needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_text_array_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextArrayPickerBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.free_text_input_container;
            LinearLayout freeTextInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (freeTextInputContainer == null) {
                break missingId;
            }

            id = R.id.mTextArrayPickerLsv;
            ListView mTextArrayPickerLsv = ViewBindings.findChildViewById(rootView, id);
            if (mTextArrayPickerLsv == null) {
                break missingId;
            }

            return new ActivityTextArrayPickerBinding((LinearLayout) rootView,
                    freeTextInputContainer, mTextArrayPickerLsv);
        }
        // With two lookups, a missing free_text_input_container is reported even if
        // mTextArrayPickerLsv is also absent, since the second lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
