/*
 * Holds typed references to the icon and label of a layout whose root is a LinearLayout, which is
 * also exposed as widgetNumericInput. The inflate overloads load the layout and call bind. bind
 * checks each required child and builds the instance, or throws a NullPointerException naming the
 * missing id. Other bindings call bind directly on a view nested inside their own layout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

// Inflate this class to make less codes regarding to finding the view of its inflated layout component views
public final class ReservedMaterialAddBatchesOrSerialsBinding implements ViewBinding {
    @NonNull
    public final ImageView addIcon;
    @NonNull
    public final CustomFontButton addLabel;
    private ReservedMaterialAddBatchesOrSerialsBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIcon, @NonNull CustomFontButton addLabel, @NonNull LinearLayout widgetNumericInput) {
        this.rootView = rootView;
        this.addIcon = addIcon;
        this.addLabel = addLabel;
        this.widgetNumericInput = widgetNumericInput;
    }

    @NonNull
    private final LinearLayout rootView;
    /**
     * This is the same LinearLayout as rootView; bind assigns it by casting the root, not by a
     * lookup.
     */
    @NonNull
    public final LinearLayout widgetNumericInput;
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    // Inflate to get instance of ReservedMaterialAddBatchesOrSerialsBinding regarding to Reserved Material Add Batches or Serials

    @NonNull
    public static ReservedMaterialAddBatchesOrSerialsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReservedMaterialAddBatchesOrSerialsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the root is added at most once. A true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.reserved_material_add_batches_or_serials, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservedMaterialAddBatchesOrSerialsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {

            // add_icon is checked before add_label, so when both are absent the message names
            // add_icon.
            id = R.id.add_icon;
            ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
            if (addIcon == null) {
                break missingId;
            }

            id = R.id.add_label;
            CustomFontButton addLabel = ViewBindings.findChildViewById(rootView, id);
            if (addLabel == null) {
                break missingId;
            }

            // The cast runs only after both children are found. A root that is not a LinearLayout
            // but lacks add_icon therefore reports the missing id; with both children present, it
            // throws ClassCastException.
            LinearLayout widgetNumericInput = (LinearLayout) rootView;

            return new ReservedMaterialAddBatchesOrSerialsBinding((LinearLayout) rootView, addIcon, addLabel,
                    widgetNumericInput);
        }
        // id keeps the id that failed the lookup, and the message shows its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
