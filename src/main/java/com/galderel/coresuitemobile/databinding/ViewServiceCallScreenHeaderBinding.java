/*
 * Wraps a layout whose root view is itself a ServiceCallHeaderViewInline, so there are no child
 * lookups. bind only checks for null and casts the root, and inflate inflates the layout,
 * optionally attaches it, and delegates to bind. rootView and root end up as the same object.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.modules.serviceCall.ServiceCallHeaderViewInline;
import com.galderel.coresuitemobile.R;

public final class ViewServiceCallScreenHeaderBinding implements ViewBinding {
    @NonNull
    private final ServiceCallHeaderViewInline rootView;

    /**
     * Same instance as rootView, exposed as a public field.
     */
    @NonNull
    public final ServiceCallHeaderViewInline root;

    private ViewServiceCallScreenHeaderBinding(@NonNull ServiceCallHeaderViewInline rootView,
            @NonNull ServiceCallHeaderViewInline root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public ServiceCallHeaderViewInline getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewServiceCallScreenHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewServiceCallScreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params, and attaching is done by hand so the header,
        // not the parent, reaches bind.
        View root = inflater.inflate(R.layout.view_service_call_screen_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewServiceCallScreenHeaderBinding bind(@NonNull View rootView) {
        // An explicit runtime check, because the @NonNull annotation does not stop a null
        // argument; the message names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is of any other type.
        ServiceCallHeaderViewInline root = (ServiceCallHeaderViewInline) rootView;
        return new ViewServiceCallScreenHeaderBinding((ServiceCallHeaderViewInline) rootView, root);
    }
}
