/*
 * Binds the view_checkout_sign_report layout, whose root is a SignReportButtonsView that the
 * binding exposes both as getRoot() and as buttonsView. bind does no child lookups; it only
 * rejects null and casts.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.checkout.SignReportButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewCheckoutSignReportBinding implements ViewBinding {
    @NonNull
    private final SignReportButtonsView rootView;

    @NonNull
    public final SignReportButtonsView buttonsView;

    private ViewCheckoutSignReportBinding(@NonNull SignReportButtonsView rootView,
            @NonNull SignReportButtonsView buttonsView) {
        this.rootView = rootView;
        this.buttonsView = buttonsView;
    }

    @Override
    @NonNull
    public SignReportButtonsView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutSignReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCheckoutSignReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params while the add stays
        // optional; requesting the add with no parent throws NullPointerException.
        View root = inflater.inflate(R.layout.view_checkout_sign_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCheckoutSignReportBinding bind(@NonNull View rootView) {
        // Without this check a null root would survive the casts, because casting null succeeds,
        // and the binding would hold nulls.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a SignReportButtonsView.
        SignReportButtonsView buttonsView = (SignReportButtonsView) rootView;

        return new ViewCheckoutSignReportBinding((SignReportButtonsView) rootView, buttonsView);
    }
}
