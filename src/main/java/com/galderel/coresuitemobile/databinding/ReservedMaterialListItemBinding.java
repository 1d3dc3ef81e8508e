/*
 * Holds typed references to every view of the reserved material card: the text fields, the icon,
 * the quantity selector, the list of batches or serial numbers, and a layout container. It also
 * holds two nested bindings for the add row and the separator. The inflate overloads load the
 * layout and pass its root to bind. bind walks the required ids in a fixed order. When it reaches
 * each included section, it binds that section with the section's own bind method. If any child
 * cannot be found, it stops and throws a NullPointerException naming that child. The finished
 * instance is rooted at a CardView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.NumericInputWidget;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

// Inflate this class to make less codes regarding to finding the view of its inflated layout component views
public final class ReservedMaterialListItemBinding implements ViewBinding {
    @NonNull
    public final RecyclerView batchesOrSerialnumberRecyclerview;
    /**
     * This is a whole sub-binding rather than a view. Its fields reach the add icon and add label
     * of the included row, whose root is a LinearLayout.
     */
    @NonNull
    public final ReservedMaterialAddBatchesOrSerialsBinding reservedMaterialAddBatchesOrSerials;
    @NonNull
    public final CustomFontTextView reservedMaterialCode;
    @NonNull
    public final RelativeLayout reservedMaterialDetailsLayout;
    @NonNull
    public final LinearLayout reservedMaterialDynamicLayoutContainer;
    @NonNull
    public final ImageView reservedMaterialIcon;
    @NonNull
    public final CustomFontTextView reservedMaterialItem;
    @NonNull
    public final CustomFontTextView reservedMaterialQuantityAvailable;
    @NonNull
    public final CustomFontTextView reservedMaterialQuantityReserved;
    @NonNull
    public final NumericInputWidget reservedMaterialQuantitySelector;
    @NonNull
    public final CustomFontTextView reservedMaterialQuantityShipped;
    @NonNull
    public final CustomFontTextView reservedMaterialWarehouse;
    /**
     * This is a separate binding object built from the separator view. The separator view itself
     * is not kept as a field.
     */
    @NonNull
    public final CardFieldSeparatorBinding separator;
    /**
     * The constructor is private, so instances come only from bind, after every required child has
     * been found.
     */
    private ReservedMaterialListItemBinding(@NonNull CardView rootView, @NonNull RecyclerView batchesOrSerialnumberRecyclerview, @NonNull ReservedMaterialAddBatchesOrSerialsBinding reservedMaterialAddBatchesOrSerials, @NonNull CustomFontTextView reservedMaterialCode, @NonNull RelativeLayout reservedMaterialDetailsLayout, @NonNull LinearLayout reservedMaterialDynamicLayoutContainer, @NonNull ImageView reservedMaterialIcon, @NonNull CustomFontTextView reservedMaterialItem, @NonNull CustomFontTextView reservedMaterialQuantityAvailable, @NonNull CustomFontTextView reservedMaterialQuantityReserved, @NonNull NumericInputWidget reservedMaterialQuantitySelector, @NonNull CustomFontTextView reservedMaterialQuantityShipped, @NonNull CustomFontTextView reservedMaterialWarehouse, @NonNull CardFieldSeparatorBinding separator) {
        this.rootView = rootView;
        this.batchesOrSerialnumberRecyclerview = batchesOrSerialnumberRecyclerview;
        this.reservedMaterialAddBatchesOrSerials = reservedMaterialAddBatchesOrSerials;
        this.reservedMaterialCode = reservedMaterialCode;
        this.reservedMaterialDetailsLayout = reservedMaterialDetailsLayout;
        this.reservedMaterialDynamicLayoutContainer = reservedMaterialDynamicLayoutContainer;
        this.reservedMaterialIcon = reservedMaterialIcon;
        this.reservedMaterialItem = reservedMaterialItem;
        this.reservedMaterialQuantityAvailable = reservedMaterialQuantityAvailable;
        this.reservedMaterialQuantityReserved = reservedMaterialQuantityReserved;
        this.reservedMaterialQuantitySelector = reservedMaterialQuantitySelector;
        this.reservedMaterialQuantityShipped = reservedMaterialQuantityShipped;
        this.reservedMaterialWarehouse = reservedMaterialWarehouse;
        this.separator = separator;
    }

    /**
     * The CardView that getRoot returns. It is cast from the view passed to bind only after every
     * lookup has succeeded.
     */
    @NonNull
    private final CardView rootView;

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
    // Inflate to get instance of ReservedMaterialListItemBinding regarding to Reserved Material List Item

    @NonNull
    public static ReservedMaterialListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach false lets the root take layout params from it without being
     * added twice. When attachToParent is true, parent must not be null.
     */
    @NonNull
    public static ReservedMaterialListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reserved_material_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservedMaterialListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The ids are checked in this fixed order. The first one that is missing is the one
            // named in the error, even if later ones are also absent.
            id = R.id.batches_or_serialnumber_recyclerview;
            RecyclerView batchesOrSerialnumberRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (batchesOrSerialnumberRecyclerview == null) {
                break missingId;
            }

            id = R.id.reserved_material_add_batches_or_serials;
            // Looked up as a plain View because only its presence is checked here. Its typed
            // children are resolved by the nested bind below.
            View reservedMaterialAddBatchesOrSerials = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialAddBatchesOrSerials == null) {
                break missingId;
            }
            // The nested bind must also succeed. It requires add_icon and add_label beneath this
            // view and casts the view to LinearLayout. If either child is missing, it throws its
            // own NullPointerException naming that id, so the checks below never run.
            ReservedMaterialAddBatchesOrSerialsBinding reservedMaterialAddBatchesOrSerialsBinding = ReservedMaterialAddBatchesOrSerialsBinding.bind(reservedMaterialAddBatchesOrSerials);

            id = R.id.reserved_material_code;
            CustomFontTextView reservedMaterialCode = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialCode == null) {
                break missingId;
            }

            id = R.id.reserved_material_details_layout;
            RelativeLayout reservedMaterialDetailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialDetailsLayout == null) {
                break missingId;
            }

            id = R.id.reserved_material_dynamic_layout_container;
            LinearLayout reservedMaterialDynamicLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialDynamicLayoutContainer == null) {
                break missingId;
            }

            id = R.id.reserved_material_icon;
            ImageView reservedMaterialIcon = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialIcon == null) {
                break missingId;
            }

            id = R.id.reserved_material_item;
            CustomFontTextView reservedMaterialItem = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialItem == null) {
                break missingId;
            }

            id = R.id.reserved_material_quantity_available;
            CustomFontTextView reservedMaterialQuantityAvailable = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialQuantityAvailable == null) {
                break missingId;
            }

            id = R.id.reserved_material_quantity_reserved;
            CustomFontTextView reservedMaterialQuantityReserved = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialQuantityReserved == null) {
                break missingId;
            }

            // The quantity selector is a NumericInputWidget. A view with this id but another type
            // fails at the assignment with ClassCastException, not with the missing-view error.
            id = R.id.reserved_material_quantity_selector;
            NumericInputWidget reservedMaterialQuantitySelector = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialQuantitySelector == null) {
                break missingId;
            }

            id = R.id.reserved_material_quantity_shipped;
            CustomFontTextView reservedMaterialQuantityShipped = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialQuantityShipped == null) {
                break missingId;
            }

            id = R.id.reserved_material_warehouse;
            CustomFontTextView reservedMaterialWarehouse = ViewBindings.findChildViewById(rootView, id);
            if (reservedMaterialWarehouse == null) {
                break missingId;
            }

            id = R.id.separator;
            // Like the add row, the separator is first found as a plain View and then wrapped in
            // its binding.
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }
            // The separator view is handed to CardFieldSeparatorBinding.bind, and the binding that
            // comes back is stored in place of the view.
            CardFieldSeparatorBinding separatorBinding = CardFieldSeparatorBinding.bind(separator);

            // The cast to CardView comes last. A root of another type that has every child throws
            // ClassCastException here rather than the missing-view error.
            return new ReservedMaterialListItemBinding((CardView) rootView,
                    batchesOrSerialnumberRecyclerview, reservedMaterialAddBatchesOrSerialsBinding,
                    reservedMaterialCode, reservedMaterialDetailsLayout,
                    reservedMaterialDynamicLayoutContainer, reservedMaterialIcon, reservedMaterialItem,
                    reservedMaterialQuantityAvailable, reservedMaterialQuantityReserved,
                    reservedMaterialQuantitySelector, reservedMaterialQuantityShipped,
                    reservedMaterialWarehouse, separatorBinding);
        }
        // id holds whichever lookup failed last in the chain above. For example, a missing
        // warehouse field gives a message ending in id/reserved_material_warehouse.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
