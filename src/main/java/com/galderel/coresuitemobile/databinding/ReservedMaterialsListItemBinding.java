/*
 * Holds typed references to a card, a count, an icon and a title inside a ConstraintLayout root.
 * The root is also exposed as the public field root. The inflate overloads load the layout and
 * pass it to bind. bind finds each required child in turn and builds the instance, or throws a
 * NullPointerException naming the first id it could not find. bind can also be called alone on a
 * view that is already inflated.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

// Inflate this class to make less codes regarding to finding the view of its inflated layout component views
public final class ReservedMaterialsListItemBinding implements ViewBinding {
    /**
     * cardView is a child found by id, not the root: getRoot returns the ConstraintLayout that
     * contains it.
     */
    @NonNull
    public final CardView cardView;
    @NonNull
    public final CustomFontTextView count;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CustomFontTextView title;
    private ReservedMaterialsListItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull CustomFontTextView count, @NonNull ImageView icon, @NonNull ConstraintLayout root, @NonNull CustomFontTextView title) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.count = count;
        this.icon = icon;
        this.root = root;
        this.title = title;
    }

    @NonNull
    private final ConstraintLayout rootView;
    /**
     * This is the same object as rootView, because bind assigns both from one cast of the view it
     * receives.
     */
    @NonNull
    public final ConstraintLayout root;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    // Inflate to get instance of ReservedMaterialsListItemBinding regarding to Reserved Materials List Item
    @NonNull
    public static ReservedMaterialsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReservedMaterialsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. A true attachToParent adds the root once and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.reserved_materials_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservedMaterialsListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The order of the checks is card_view, count, icon, then title. If count and title
            // are both missing, the error names count.
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.count;
            CustomFontTextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The cast sits between the lookups. It runs only once card_view, count and icon are
            // found, so a root that is not a ConstraintLayout throws ClassCastException before
            // title is checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The same cast root is passed twice, once as rootView and once as root.
            return new ReservedMaterialsListItemBinding((ConstraintLayout) rootView, cardView, count, icon, root,
                    title);
        }
        // id holds the id of the failed lookup. For example, a missing title gives a message
        // ending in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
