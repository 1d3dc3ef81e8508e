/*
 * Holds typed references to the four text labels of one list row from module_erperror_list_item,
 * whose root is a RelativeLayout. Both inflate overloads build the view tree and pass it to bind;
 * callers can also pass an already inflated row straight to bind. bind looks up every label by id
 * and constructs the holder only when all of them are found. The instance keeps nothing but these
 * final references, so it can stay with a row for as long as that row's views are unchanged.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleErperrorListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView mERPErrorMessageLabel;

    @NonNull
    public final CustomFontTextView mERPErrorModuleTimeLabel;

    @NonNull
    public final CustomFontTextView mERPErrorObjecTypeLabel;

    @NonNull
    public final CustomFontTextView mERPErrorPersonLabel;

    private ModuleErperrorListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView mERPErrorMessageLabel,
            @NonNull CustomFontTextView mERPErrorModuleTimeLabel,
            @NonNull CustomFontTextView mERPErrorObjecTypeLabel,
            @NonNull CustomFontTextView mERPErrorPersonLabel) {
        this.rootView = rootView;
        this.mERPErrorMessageLabel = mERPErrorMessageLabel;
        this.mERPErrorModuleTimeLabel = mERPErrorModuleTimeLabel;
        this.mERPErrorObjecTypeLabel = mERPErrorObjecTypeLabel;
        this.mERPErrorPersonLabel = mERPErrorPersonLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleErperrorListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the row gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleErperrorListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout
        // parameters; attaching happens in the addView call below, so passing attachToParent true
        // with a null parent fails there.
        View root = inflater.inflate(R.layout.module_erperror_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleErperrorListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a view is missing the break leaves id on the first
        // absent label in this order, and later labels are never searched.
        missingId: {
            id = R.id.mERPErrorMessageLabel;
            CustomFontTextView mERPErrorMessageLabel = ViewBindings.findChildViewById(rootView, id);
            if (mERPErrorMessageLabel == null) {
                break missingId;
            }

            id = R.id.mERPErrorModuleTimeLabel;
            CustomFontTextView mERPErrorModuleTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (mERPErrorModuleTimeLabel == null) {
                break missingId;
            }

            id = R.id.mERPErrorObjecTypeLabel;
            CustomFontTextView mERPErrorObjecTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (mERPErrorObjecTypeLabel == null) {
                break missingId;
            }

            id = R.id.mERPErrorPersonLabel;
            CustomFontTextView mERPErrorPersonLabel = ViewBindings.findChildViewById(rootView, id);
            if (mERPErrorPersonLabel == null) {
                break missingId;
            }

            // The layout's root must be a RelativeLayout; any other root type makes this cast
            // throw ClassCastException.
            return new ModuleErperrorListItemBinding((RelativeLayout) rootView, mERPErrorMessageLabel,
                    mERPErrorModuleTimeLabel, mERPErrorObjecTypeLabel, mERPErrorPersonLabel);
        }
        // Reached only through a break; the numeric id is turned into its full resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
