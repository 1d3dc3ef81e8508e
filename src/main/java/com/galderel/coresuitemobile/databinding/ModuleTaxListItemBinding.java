/*
 * Binds the module_tax_list_item layout, holding its LinearLayout root and three
 * CustomFontTextView children for code, name and rate. inflate builds the tree from the layout and
 * passes the root to bind. bind checks the children in that fixed order and builds the holder only
 * once all three are found. Callers reach the root through getRoot and the children through the
 * public final fields.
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

public final class ModuleTaxListItemBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, and fixed for the life of the binding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomFontTextView mTaxListItemCode;

    @NonNull
    public final CustomFontTextView mTaxListItemName;

    @NonNull
    public final CustomFontTextView mTaxListItemRate;

    private ModuleTaxListItemBinding(@NonNull LinearLayout rootView,
            @NonNull CustomFontTextView mTaxListItemCode, @NonNull CustomFontTextView mTaxListItemName,
            @NonNull CustomFontTextView mTaxListItemRate) {
        this.rootView = rootView;
        this.mTaxListItemCode = mTaxListItemCode;
        this.mTaxListItemName = mTaxListItemName;
        this.mTaxListItemRate = mTaxListItemRate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleTaxListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root keeps no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleTaxListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params during inflation. addView below does the attaching,
        // so attachToParent as true with a null parent fails on that call.
        View root = inflater.inflate(R.layout.module_tax_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleTaxListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        // Lookups run code, name, rate, and the first null stops the search. For example, if code
        // is found but name is missing, id holds R.id.mTaxListItemName and rate is never looked
        // up.
        missingId: {
            id = R.id.mTaxListItemCode;
            CustomFontTextView mTaxListItemCode = ViewBindings.findChildViewById(rootView, id);
            if (mTaxListItemCode == null) {
                break missingId;
            }

            id = R.id.mTaxListItemName;
            CustomFontTextView mTaxListItemName = ViewBindings.findChildViewById(rootView, id);
            if (mTaxListItemName == null) {
                break missingId;
            }

            id = R.id.mTaxListItemRate;
            CustomFontTextView mTaxListItemRate = ViewBindings.findChildViewById(rootView, id);
            if (mTaxListItemRate == null) {
                break missingId;
            }

            // The LinearLayout cast fails with ClassCastException if the layout's root is a
            // different view type.
            return new ModuleTaxListItemBinding((LinearLayout) rootView, mTaxListItemCode,
                    mTaxListItemName, mTaxListItemRate);
        }
        // The resource name of the failing id becomes part of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
