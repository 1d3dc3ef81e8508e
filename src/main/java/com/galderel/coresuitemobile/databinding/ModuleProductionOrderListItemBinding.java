/*
 * Binds a list-item layout with a RelativeLayout root to typed fields for its six required
 * children: a nested RelativeLayout, four CustomFontTextView labels and an ImageView. Both inflate
 * methods end in bind, and bind can also take a view inflated elsewhere. It finds every child by
 * id before calling the private constructor, so every field is non-null once an instance exists,
 * and getRoot returns the exact view bind received.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleProductionOrderListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout mProductionOrder;

    @NonNull
    public final CustomFontTextView mProductionOrderCodeLabel;

    @NonNull
    public final CustomFontTextView mProductionOrderModuleItemTextView;

    @NonNull
    public final ImageView mProductionOrderModuleListIcon;

    @NonNull
    public final CustomFontTextView mProductionOrderModuleStatusTextView;

    @NonNull
    public final CustomFontTextView mProductionOrderModuleTimeTextView;

    /**
     * Private, so the only way to get an instance is through bind, after each child has passed its
     * null check.
     */
    private ModuleProductionOrderListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout mProductionOrder,
            @NonNull CustomFontTextView mProductionOrderCodeLabel,
            @NonNull CustomFontTextView mProductionOrderModuleItemTextView,
            @NonNull ImageView mProductionOrderModuleListIcon,
            @NonNull CustomFontTextView mProductionOrderModuleStatusTextView,
            @NonNull CustomFontTextView mProductionOrderModuleTimeTextView) {
        this.rootView = rootView;
        this.mProductionOrder = mProductionOrder;
        this.mProductionOrderCodeLabel = mProductionOrderCodeLabel;
        this.mProductionOrderModuleItemTextView = mProductionOrderModuleItemTextView;
        this.mProductionOrderModuleListIcon = mProductionOrderModuleListIcon;
        this.mProductionOrderModuleStatusTextView = mProductionOrderModuleStatusTextView;
        this.mProductionOrderModuleTimeTextView = mProductionOrderModuleTimeTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleProductionOrderListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no layout parameters from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleProductionOrderListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false: with true, LayoutInflater returns the parent rather than the item
        // root, which bind needs; the parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.module_production_order_list_item, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleProductionOrderListItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; on failure, id holds the missing one.
        int id;
        // Any break leaves this block with id still set to the lookup that failed, skipping the
        // constructor and reaching the error path below.
        missingId: {
            id = R.id.mProductionOrder;
            // Searches rootView's children and their descendants, not rootView itself, and yields
            // null when no view carries the id.
            RelativeLayout mProductionOrder = ViewBindings.findChildViewById(rootView, id);
            if (mProductionOrder == null) {
                break missingId;
            }

            id = R.id.mProductionOrderCodeLabel;
            CustomFontTextView mProductionOrderCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (mProductionOrderCodeLabel == null) {
                break missingId;
            }

            id = R.id.mProductionOrderModuleItemTextView;
            CustomFontTextView mProductionOrderModuleItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (mProductionOrderModuleItemTextView == null) {
                break missingId;
            }

            id = R.id.mProductionOrderModuleListIcon;
            ImageView mProductionOrderModuleListIcon = ViewBindings.findChildViewById(rootView, id);
            if (mProductionOrderModuleListIcon == null) {
                break missingId;
            }

            id = R.id.mProductionOrderModuleStatusTextView;
            CustomFontTextView mProductionOrderModuleStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (mProductionOrderModuleStatusTextView == null) {
                break missingId;
            }

            id = R.id.mProductionOrderModuleTimeTextView;
            CustomFontTextView mProductionOrderModuleTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (mProductionOrderModuleTimeTextView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; any other root type throws
            // ClassCastException.
            return new ModuleProductionOrderListItemBinding((RelativeLayout) rootView, mProductionOrder,
                    mProductionOrderCodeLabel, mProductionOrderModuleItemTextView,
                    mProductionOrderModuleListIcon, mProductionOrderModuleStatusTextView,
                    mProductionOrderModuleTimeTextView);
        }
        // Example: with the code label absent, id still equals R.id.mProductionOrderCodeLabel and
        // the message ends with its full name in package:id/mProductionOrderCodeLabel form; only
        // the first missing view in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
