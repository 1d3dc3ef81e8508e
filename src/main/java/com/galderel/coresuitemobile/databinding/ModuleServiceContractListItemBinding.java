/*
 * Binds a small list item with a RelativeLayout root to its two required CustomFontTextView
 * labels. The inflate overloads create the item and pass its root to bind, which finds both labels
 * by id and constructs the binding only when both exist, so neither field is ever null.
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

public final class ModuleServiceContractListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView contractModuleCodeLabel;

    @NonNull
    public final CustomFontTextView contractModuleNameLabel;

    /**
     * Private; bind is the only caller, after both labels have been found.
     */
    private ModuleServiceContractListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView contractModuleCodeLabel,
            @NonNull CustomFontTextView contractModuleNameLabel) {
        this.rootView = rootView;
        this.contractModuleCodeLabel = contractModuleCodeLabel;
        this.contractModuleNameLabel = contractModuleNameLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleServiceContractListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleServiceContractListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach, since that would return the parent rather than the item
        // root; attaching happens below when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.module_service_contract_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleServiceContractListItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; on failure, id holds the missing one.
        int id;
        // A break exits with id set to whichever of the two labels was missing.
        missingId: {
            id = R.id.contractModuleCodeLabel;
            CustomFontTextView contractModuleCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (contractModuleCodeLabel == null) {
                break missingId;
            }

            id = R.id.contractModuleNameLabel;
            CustomFontTextView contractModuleNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (contractModuleNameLabel == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new ModuleServiceContractListItemBinding((RelativeLayout) rootView,
                    contractModuleCodeLabel, contractModuleNameLabel);
        }
        // Example: if only the name label is absent, the message ends with
        // package:id/contractModuleNameLabel; if both are absent, only the code label is named, as
        // it is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
