/*
 * Binds the view_checkout_goto_homescreen layout, whose root view is a ConfirmButtonsView that
 * serves as both rootView and buttonsView. Inflation goes through bind, which performs no id
 * lookups, only a null check and a cast.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.checkout.ConfirmButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewCheckoutGotoHomescreenBinding implements ViewBinding {
    @NonNull
    private final ConfirmButtonsView rootView;

    @NonNull
    public final ConfirmButtonsView buttonsView;

    private ViewCheckoutGotoHomescreenBinding(@NonNull ConfirmButtonsView rootView,
            @NonNull ConfirmButtonsView buttonsView) {
        this.rootView = rootView;
        this.buttonsView = buttonsView;
    }

    @Override
    @NonNull
    public ConfirmButtonsView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutGotoHomescreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCheckoutGotoHomescreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so parent can still shape the root through its layout params;
        // attaching is done separately and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.view_checkout_goto_homescreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCheckoutGotoHomescreenBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this guard is what stops a null root from becoming a
        // binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Fails with ClassCastException if the inflated root is not a ConfirmButtonsView.
        ConfirmButtonsView buttonsView = (ConfirmButtonsView) rootView;

        return new ViewCheckoutGotoHomescreenBinding((ConfirmButtonsView) rootView, buttonsView);
    }
}
