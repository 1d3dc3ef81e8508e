/*
 * Holds typed references to a delete icon, a header text and a numeric quantity widget inside a
 * RelativeLayout root. The inflate overloads load the layout and feed the root to bind. bind
 * requires all three children and builds the instance, or throws a NullPointerException naming the
 * first one it cannot find. Callers that already have the inflated view can call bind alone.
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

import com.galderel.android.widgets.NumericInputWidget;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

// Inflate this class to make less codes regarding to finding the view of its inflated layout component views
public final class ReservedMaterialBatchListItemBinding implements ViewBinding {
    /**
     * All three public fields are set once in the constructor and are never null after a
     * successful bind.
     */
    @NonNull
    public final ImageView delete;
    @NonNull
    public final CustomFontTextView header;
    @NonNull
    public final NumericInputWidget quantityWidget;
    private ReservedMaterialBatchListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView delete, @NonNull CustomFontTextView header, @NonNull NumericInputWidget quantityWidget) {
        this.rootView = rootView;
        this.delete = delete;
        this.header = header;
        this.quantityWidget = quantityWidget;
    }

    @NonNull
    private final RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    // Inflate to get instance of ReservedMaterialBatchListItemBinding regarding to Reserved Material Batch List Item
    @NonNull
    public static ReservedMaterialBatchListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReservedMaterialBatchListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens below, and only when
        // attachToParent is true, which also requires a non-null parent.
        View root = inflater.inflate(R.layout.reserved_material_batch_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservedMaterialBatchListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The lookups run in the order delete, header, quantity_widget. If header and
            // quantity_widget are both missing, the error names header.
            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.header;
            CustomFontTextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.quantity_widget;
            NumericInputWidget quantityWidget = ViewBindings.findChildViewById(rootView, id);
            if (quantityWidget == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all three children are found, so a
            // root of another type throws ClassCastException at this point.
            return new ReservedMaterialBatchListItemBinding((RelativeLayout) rootView, delete, header,
                    quantityWidget);
        }
        // Reached only through a break, with id holding the failed lookup. The message ends with
        // the resource name, for example id/quantity_widget.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
