/*
 * Binds the view_checkout_finish_report layout, whose root is the FinishReportButtonsView itself,
 * so buttonsView and getRoot() return the same object. Each inflate overload creates the view and
 * defers to bind, which rejects null and casts the root to that type.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.checkout.FinishReportButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewCheckoutFinishReportBinding implements ViewBinding {
    @NonNull
    private final FinishReportButtonsView rootView;

    @NonNull
    public final FinishReportButtonsView buttonsView;

    private ViewCheckoutFinishReportBinding(@NonNull FinishReportButtonsView rootView,
            @NonNull FinishReportButtonsView buttonsView) {
        this.rootView = rootView;
        this.buttonsView = buttonsView;
    }

    @Override
    @NonNull
    public FinishReportButtonsView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutFinishReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCheckoutFinishReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so the parent only contributes layout params; the optional
        // add follows, and it requires a non-null parent.
        View root = inflater.inflate(R.layout.view_checkout_finish_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCheckoutFinishReportBinding bind(@NonNull View rootView) {
        // A null would otherwise slip through both casts, since casting null always succeeds, and
        // leave both fields null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type makes this cast throw ClassCastException.
        FinishReportButtonsView buttonsView = (FinishReportButtonsView) rootView;

        return new ViewCheckoutFinishReportBinding((FinishReportButtonsView) rootView, buttonsView);
    }
}
