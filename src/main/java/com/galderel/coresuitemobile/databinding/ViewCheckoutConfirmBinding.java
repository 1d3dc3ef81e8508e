/*
 * Binds the view_checkout_confirm layout, whose root view is itself the ConfirmReportButtonsView,
 * so no child lookup is needed and rootView and buttonsView hold the same object. The inflate
 * overloads build the view and pass it to bind, which only checks for null and casts.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.checkout.ConfirmReportButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewCheckoutConfirmBinding implements ViewBinding {
    @NonNull
    private final ConfirmReportButtonsView rootView;

    @NonNull
    public final ConfirmReportButtonsView buttonsView;

    private ViewCheckoutConfirmBinding(@NonNull ConfirmReportButtonsView rootView,
            @NonNull ConfirmReportButtonsView buttonsView) {
        this.rootView = rootView;
        this.buttonsView = buttonsView;
    }

    @Override
    @NonNull
    public ConfirmReportButtonsView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCheckoutConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent supply layout params without attaching; a true
        // flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.view_checkout_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCheckoutConfirmBinding bind(@NonNull View rootView) {
        // Needed because casting null succeeds, so without this check a null argument would
        // produce a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is any other view type.
        ConfirmReportButtonsView buttonsView = (ConfirmReportButtonsView) rootView;

        return new ViewCheckoutConfirmBinding((ConfirmReportButtonsView) rootView, buttonsView);
    }
}
