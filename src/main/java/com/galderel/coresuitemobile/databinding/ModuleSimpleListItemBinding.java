/*
 * Wraps the module_simple_list_item layout in a holder for its LinearLayout root and two
 * CustomFontTextView children. Both inflate overloads build the view tree and then call bind, so
 * new views and existing ones pass the same id checks. bind fails on the first missing id.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleSimpleListItemBinding implements ViewBinding {
    /**
     * The root is final and private, so it is read only through getRoot and cannot be swapped
     * after binding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomFontTextView mSimpleModuleListInfoView;

    @NonNull
    public final CustomFontTextView mSimpleModuleListTypeView;

    private ModuleSimpleListItemBinding(@NonNull LinearLayout rootView,
            @NonNull CustomFontTextView mSimpleModuleListInfoView,
            @NonNull CustomFontTextView mSimpleModuleListTypeView) {
        this.rootView = rootView;
        this.mSimpleModuleListInfoView = mSimpleModuleListInfoView;
        this.mSimpleModuleListTypeView = mSimpleModuleListTypeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleSimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleSimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false means the parent only supplies layout params, and bind
        // always gets the layout's own root. Attaching happens below, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.module_simple_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleSimpleListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        // id is set before each lookup, so a break leaves it naming the view that failed. If the
        // info view is found but the type view is not, the message reports
        // R.id.mSimpleModuleListTypeView.
        missingId: {
            id = R.id.mSimpleModuleListInfoView;
            CustomFontTextView mSimpleModuleListInfoView = ViewBindings.findChildViewById(rootView, id);
            if (mSimpleModuleListInfoView == null) {
                break missingId;
            }

            id = R.id.mSimpleModuleListTypeView;
            CustomFontTextView mSimpleModuleListTypeView = ViewBindings.findChildViewById(rootView, id);
            if (mSimpleModuleListTypeView == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root. Any other root type throws ClassCastException
            // even when both children are present.
            return new ModuleSimpleListItemBinding((LinearLayout) rootView, mSimpleModuleListInfoView,
                    mSimpleModuleListTypeView);
        }
        // getResourceName turns the int id into a readable resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
