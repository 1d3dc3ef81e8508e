/*
 * Holds typed references to a delete icon, a header and a subheader inside a RelativeLayout list
 * item. The inflate overloads load the layout and call bind. bind requires all three children and
 * builds the instance, or throws a NullPointerException naming the first missing id. Code that
 * already holds the inflated view can call bind directly.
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

// Inflate this class to make less codes regarding to finding the view of its inflated layout component views
public final class ReservedMaterialSerialnumberListItemBinding implements ViewBinding {
    @NonNull
    public final ImageView delete;
    @NonNull
    public final CustomFontTextView header;
    @NonNull
    public final CustomFontTextView subheader;
    /**
     * Only bind calls this constructor, and only after every argument has been found, so no field
     * is ever null.
     */
    private ReservedMaterialSerialnumberListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView delete, @NonNull CustomFontTextView header, @NonNull CustomFontTextView subheader) {
        this.rootView = rootView;
        this.delete = delete;
        this.header = header;
        this.subheader = subheader;
    }

    @NonNull
    private final RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    // Inflate to get instance of ReservedMaterialSerialnumberListItemBinding regarding to Reserved Material Serial Number List Item
    @NonNull
    public static ReservedMaterialSerialnumberListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReservedMaterialSerialnumberListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. If attachToParent is true, the root is added
        // once below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.reserved_material_serialnumber_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservedMaterialSerialnumberListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The order of the checks is delete, header, subheader. A layout missing only
            // subheader still passes the first two checks before failing with subheader's name.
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

            id = R.id.subheader;
            CustomFontTextView subheader = ViewBindings.findChildViewById(rootView, id);
            if (subheader == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all three children are found, so a root
            // of a different type throws ClassCastException here.
            return new ReservedMaterialSerialnumberListItemBinding((RelativeLayout) rootView, delete, header,
                    subheader);
        }
        // Reached only by a break, with id holding the failed lookup. getResourceName gives the
        // full name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
