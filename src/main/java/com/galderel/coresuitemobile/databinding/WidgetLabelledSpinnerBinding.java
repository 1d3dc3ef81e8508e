/*
 * Inflates the widget_labelled_spinner layout directly into a required parent and binds to that
 * parent, exposing no child fields, only the root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class WidgetLabelledSpinnerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private WidgetLabelledSpinnerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetLabelledSpinnerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this form attaches the inflated views to it, so bind receives
        // the parent and getRoot returns the parent itself, not a separate view from the layout.
        inflater.inflate(R.layout.widget_labelled_spinner, parent);
        return bind(parent);
    }

    @NonNull
    public static WidgetLabelledSpinnerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new WidgetLabelledSpinnerBinding(rootView);
    }
}
