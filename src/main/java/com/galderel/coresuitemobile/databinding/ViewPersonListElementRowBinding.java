/*
 * Gives typed access to the views of the person list row layout, so callers can reach each child
 * without looking up ids again. inflate inflates the layout and passes its root to bind; bind can
 * also be called directly on a view already inflated from that layout. bind looks up fourteen
 * child views in a fixed order, wraps the hazard child in its own binding, and casts the root to
 * LinearLayout. The first lookup that fails ends the search with an exception naming that id.
 * Every field is final, so a finished binding keeps the same views for its whole life.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.PersonAvatarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * Represents view for displaying a person list element row.
 */
public final class ViewPersonListElementRowBinding implements ViewBinding {
    /**
     * Root of the row, returned by getRoot; bind stores this same LinearLayout in the public root
     * field too.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, because bind passes the cast root for both constructor arguments.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final FrameLayout addNewElement;

    @NonNull
    public final CustomFontTextView addNewElementLabel;

    @NonNull
    public final CardView elementCard;

    /**
     * Holds the binding built from the hazard_view child rather than that child view itself.
     */
    @NonNull
    public final ActivityHazardLabelBinding hazardView;

    @NonNull
    public final CustomFontTextView leftBottomLabel;

    @NonNull
    public final CustomFontTextView leftMiddleLabel;

    @NonNull
    public final CustomFontTextView leftTopLabel;

    @NonNull
    public final PersonAvatarView personElementThumbnail;

    @NonNull
    public final CustomFontTextView rightBottomLabel;

    @NonNull
    public final Space rightMiddleSpace;

    @NonNull
    public final CustomFontTextView rightTopLabel;

    @NonNull
    public final ImageView rowIcon;

    /**
     * Typed as plain View, so callers need a cast for anything beyond View methods.
     */
    @NonNull
    public final View statusView;

    /**
     * Private, and called only from bind, so every field is non-null once an instance exists. The
     * parameter order differs from the field order: root comes fourteenth, just before rowIcon.
     */
    private ViewPersonListElementRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView actionIcon,
            @NonNull FrameLayout addNewElement,
            @NonNull CustomFontTextView addNewElementLabel,
            @NonNull CardView elementCard,
            @NonNull ActivityHazardLabelBinding hazardView,
            @NonNull CustomFontTextView leftBottomLabel,
            @NonNull CustomFontTextView leftMiddleLabel,
            @NonNull CustomFontTextView leftTopLabel,
            @NonNull PersonAvatarView personElementThumbnail,
            @NonNull CustomFontTextView rightBottomLabel,
            @NonNull Space rightMiddleSpace,
            @NonNull CustomFontTextView rightTopLabel,
            @NonNull LinearLayout root,
            @NonNull ImageView rowIcon,
            @NonNull View statusView
    ) {
        this.rootView = rootView;
        this.actionIcon = actionIcon;
        this.addNewElement = addNewElement;
        this.addNewElementLabel = addNewElementLabel;
        this.elementCard = elementCard;
        this.hazardView = hazardView;
        this.leftBottomLabel = leftBottomLabel;
        this.leftMiddleLabel = leftMiddleLabel;
        this.leftTopLabel = leftTopLabel;
        this.personElementThumbnail = personElementThumbnail;
        this.rightBottomLabel = rightBottomLabel;
        this.rightMiddleSpace = rightMiddleSpace;
        this.rightTopLabel = rightTopLabel;
        // Receives the same object as rootView.
        this.root = root;
        this.rowIcon = rowIcon;
        this.statusView = statusView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is not attached
     * anywhere.
     */
    @NonNull
    public static ViewPersonListElementRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the row layout and binds its root; parent may be null only when attachToParent is
     * false.
     */
    @NonNull
    public static ViewPersonListElementRowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here. parent is still passed so the inflater can build
        // layout params that suit it, and attaching is done below so bind gets the row's own root
        // rather than the parent, which inflate would return if attachToRoot were true.
        View root = inflater.inflate(R.layout.view_person_list_element_row, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Builds a binding from a view inflated from the row layout, whose root must be a LinearLayout
     * containing every required id.
     */
    @NonNull
    public static ViewPersonListElementRowBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported in the exception below.
        int id;
        // Each lookup writes its id into id before searching, so after a break id names the view
        // that was not found. The success path returns from inside the block and never reaches the
        // throw.
        missingId:
        {
            id = R.id.action_icon;
            // findChildViewById searches below rootView and returns null when no view has the id.
            // The generic result is cast on assignment, so a view of another type under this id
            // throws ClassCastException instead of being reported missing.
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.add_new_element;
            FrameLayout addNewElement = ViewBindings.findChildViewById(rootView, id);
            if (addNewElement == null) {
                break missingId;
            }

            id = R.id.add_new_element_label;
            CustomFontTextView addNewElementLabel = ViewBindings.findChildViewById(rootView, id);
            if (addNewElementLabel == null) {
                break missingId;
            }

            id = R.id.element_card;
            CardView elementCard = ViewBindings.findChildViewById(rootView, id);
            if (elementCard == null) {
                break missingId;
            }

            id = R.id.hazard_view;
            View hazardView = ViewBindings.findChildViewById(rootView, id);
            if (hazardView == null) {
                break missingId;
            }
            // The raw hazard_view is handed to ActivityHazardLabelBinding.bind, and only the
            // resulting binding is kept.
            ActivityHazardLabelBinding binding_hazardView = ActivityHazardLabelBinding.bind(hazardView);

            id = R.id.left_bottom_label;
            CustomFontTextView leftBottomLabel = ViewBindings.findChildViewById(rootView, id);
            if (leftBottomLabel == null) {
                break missingId;
            }

            id = R.id.left_middle_label;
            CustomFontTextView leftMiddleLabel = ViewBindings.findChildViewById(rootView, id);
            if (leftMiddleLabel == null) {
                break missingId;
            }

            id = R.id.left_top_label;
            CustomFontTextView leftTopLabel = ViewBindings.findChildViewById(rootView, id);
            if (leftTopLabel == null) {
                break missingId;
            }

            id = R.id.person_element_thumbnail;
            PersonAvatarView personElementThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (personElementThumbnail == null) {
                break missingId;
            }

            id = R.id.right_bottom_label;
            CustomFontTextView rightBottomLabel = ViewBindings.findChildViewById(rootView, id);
            if (rightBottomLabel == null) {
                break missingId;
            }

            id = R.id.right_middle_space;
            Space rightMiddleSpace = ViewBindings.findChildViewById(rootView, id);
            if (rightMiddleSpace == null) {
                break missingId;
            }

            id = R.id.right_top_label;
            CustomFontTextView rightTopLabel = ViewBindings.findChildViewById(rootView, id);
            if (rightTopLabel == null) {
                break missingId;
            }

            // The root is cast midway, after twelve lookups. A root that is not a LinearLayout
            // therefore throws ClassCastException only if those twelve children were all found; an
            // earlier missing id is reported first.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.row_icon;
            ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
            if (rowIcon == null) {
                break missingId;
            }

            id = R.id.status_view;
            View statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // root fills both the rootView and root arguments.
            return new ViewPersonListElementRowBinding(
                    root,
                    actionIcon,
                    addNewElement,
                    addNewElementLabel,
                    elementCard,
                    binding_hazardView,
                    leftBottomLabel,
                    leftMiddleLabel,
                    leftTopLabel,
                    personElementThumbnail,
                    rightBottomLabel,
                    rightMiddleSpace,
                    rightTopLabel,
                    root,
                    rowIcon,
                    statusView
            );
        }
        // Reached only through a break. For example, if action_icon is found but add_new_element
        // is not, id holds R.id.add_new_element and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is signalled as a NullPointerException even though nothing was dereferenced,
        // so a handler must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
