/*
 * Binds the view_checkout_preview_report layout, whose root is the PreviewReportButtonsView, so
 * the same object is returned by getRoot() and held in buttonsView. Both inflate paths end in
 * bind, which checks for null and casts without searching for children.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.checkout.PreviewReportButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewCheckoutPreviewReportBinding implements ViewBinding {
    @NonNull
    private final PreviewReportButtonsView rootView;

    @NonNull
    public final PreviewReportButtonsView buttonsView;

    private ViewCheckoutPreviewReportBinding(@NonNull PreviewReportButtonsView rootView,
            @NonNull PreviewReportButtonsView buttonsView) {
        this.rootView = rootView;
        this.buttonsView = buttonsView;
    }

    @Override
    @NonNull
    public PreviewReportButtonsView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutPreviewReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCheckoutPreviewReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied after inflation rather than passed to the inflater, so the
        // parent only provides layout params here; a true flag requires a non-null parent.
        View root = inflater.inflate(R.layout.view_checkout_preview_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCheckoutPreviewReportBinding bind(@NonNull View rootView) {
        // Guards against a null root, which would otherwise pass both casts unchanged and leave
        // the binding's fields null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException.
        PreviewReportButtonsView buttonsView = (PreviewReportButtonsView) rootView;

        return new ViewCheckoutPreviewReportBinding((PreviewReportButtonsView) rootView, buttonsView);
    }
}
