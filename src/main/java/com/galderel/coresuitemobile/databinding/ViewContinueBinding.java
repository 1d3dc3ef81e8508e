/*
 * Binds the view_continue layout, whose root is a ContinueButtonView that serves as both getRoot()
 * and continueView. bind does no id lookups; it only checks for null and casts.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.ContinueButtonView;
import com.galderel.coresuitemobile.R;

public final class ViewContinueBinding implements ViewBinding {
    @NonNull
    private final ContinueButtonView rootView;

    @NonNull
    public final ContinueButtonView continueView;

    private ViewContinueBinding(@NonNull ContinueButtonView rootView,
            @NonNull ContinueButtonView continueView) {
        this.rootView = rootView;
        this.continueView = continueView;
    }

    @Override
    @NonNull
    public ContinueButtonView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewContinueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewContinueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent just supplies layout params, and the optional add
        // afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.view_continue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewContinueBinding bind(@NonNull View rootView) {
        // Casting null succeeds, so this guard is what keeps a null root from becoming a binding
        // with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException.
        ContinueButtonView continueView = (ContinueButtonView) rootView;

        return new ViewContinueBinding((ContinueButtonView) rootView, continueView);
    }
}
