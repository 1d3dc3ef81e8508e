/*
 * Wraps the checklist-instance list item layout, whose root is a CardView, in an object that holds
 * typed references to its child views so callers avoid repeated lookups. Both inflate methods
 * create the view tree and hand it to bind. bind looks up each required child by id, stops at the
 * first one that is absent and throws with that id's resource name, and otherwise builds the
 * instance through the private constructor. The hazard_view child is wrapped in its own
 * ActivityHazardLabelBinding, so its contents are reached through that nested object. The root
 * field and getRoot() refer to the same CardView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * {@link ViewBinding} class for the {@code R.layout.module_checklist_instance_list_item} layout
 * file.
 *
 * @see ViewBinding
 */
public final class ModuleChecklistInstanceListItemBinding implements ViewBinding {

    /**
     * The root view of this binding instance.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Public field for binding field at {@code R.id.checklist_image}.
     */
    @NonNull
    public final ImageView checklistImage;

    /**
     * Public field for binding field at {@code R.id.code_text}.
     */
    @NonNull
    public final CustomFontTextView codeText;

    /**
     * Public field for binding field at {@code R.id.create_time_text}.
     */
    @NonNull
    public final CustomFontTextView createTimeText;

    /**
     * Public field for binding field at {@code R.id.description_layout}.
     */
    @NonNull
    public final RelativeLayout descriptionLayout;

    /**
     * Public field for binding field at {@code R.id.description_text}.
     */
    @NonNull
    public final CustomFontTextView descriptionText;

    /**
     * Public field for binding field at {@code R.id.hazard_view}.
     */
    @NonNull
    public final ActivityHazardLabelBinding hazardView;

    /**
     * Public field for binding field at {@code R.id.name_text}.
     */
    @NonNull
    public final CustomFontTextView nameText;

    /**
     * Public field for binding field at {@code R.id.object_text}.
     */
    @NonNull
    public final CustomFontTextView objectText;

    /**
     * The root card view of the layout.
     */
    @NonNull
    public final CardView root;

    /**
     * Public field for binding field at {@code R.id.status_view}.
     */
    @NonNull
    public final View statusView;

    /**
     * Only bind calls this, after every lookup has succeeded, so each argument is non-null;
     * rootView and root are passed the same CardView.
     */
    private ModuleChecklistInstanceListItemBinding(@NonNull CardView rootView,
            @NonNull ImageView checklistImage, @NonNull CustomFontTextView codeText,
            @NonNull CustomFontTextView createTimeText,
            @NonNull RelativeLayout descriptionLayout,
            @NonNull CustomFontTextView descriptionText,
            @NonNull ActivityHazardLabelBinding hazardView, @NonNull CustomFontTextView nameText,
            @NonNull CustomFontTextView objectText, @NonNull CardView root,
            @NonNull View statusView) {
        this.rootView = rootView;
        this.checklistImage = checklistImage;
        this.codeText = codeText;
        this.createTimeText = createTimeText;
        this.descriptionLayout = descriptionLayout;
        this.descriptionText = descriptionText;
        this.hazardView = hazardView;
        this.nameText = nameText;
        this.objectText = objectText;
        this.root = root;
        this.statusView = statusView;
    }

    /**
     * Returns the CardView at the top of the layout, the same object held in the public root
     * field.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root layout parameters are not resolved against any
     * container and the view is left detached.
     */
    @NonNull
    public static ModuleChecklistInstanceListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because the new view is added to it
     * with addView; with false, parent may be null and only supplies layout parameters.
     */
    @NonNull
    public static ModuleChecklistInstanceListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: with true the inflater would return the parent
        // instead of the new item, and bind needs the item's own root.
        final View root = inflater.inflate(R.layout.module_checklist_instance_list_item, parent,
                false);
        // Attaching by hand after inflation keeps root pointing at the inflated CardView while
        // still honouring attachToParent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required child that is not found under
     * rootView, and ClassCastException if rootView is not a CardView once the lookups reach that
     * cast.
     */
    @NonNull
    public static ModuleChecklistInstanceListItemBinding bind(@NonNull View rootView) {
        // Always holds the id of the latest lookup, so after a break it names the view that was
        // missing.
        int id;
        // Any break leaves this block early and falls through to the throw below; reaching the
        // return inside means every child was found.
        missingId: {
            // Lookups run in a fixed order, so when several ids are missing only the first in this
            // order is reported; e.g. if both code_text and name_text are absent, the message
            // names code_text.
            id = R.id.checklist_image;
            ImageView checklistImage = ViewBindings.findChildViewById(rootView, id);
            if (checklistImage == null) {
                break missingId;
            }

            id = R.id.code_text;
            CustomFontTextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = R.id.create_time_text;
            CustomFontTextView createTimeText = ViewBindings.findChildViewById(rootView, id);
            if (createTimeText == null) {
                break missingId;
            }

            id = R.id.description_layout;
            RelativeLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.description_text;
            CustomFontTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.hazard_view;
            // The hazard label is found as a plain View and then handed to
            // ActivityHazardLabelBinding.bind, whose result, not the raw view, is stored in
            // hazardView.
            View hazardView = ViewBindings.findChildViewById(rootView, id);
            if (hazardView == null) {
                break missingId;
            }
            ActivityHazardLabelBinding binding_hazardView = ActivityHazardLabelBinding.bind(
                    hazardView);

            id = R.id.name_text;
            CustomFontTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.object_text;
            CustomFontTextView objectText = ViewBindings.findChildViewById(rootView, id);
            if (objectText == null) {
                break missingId;
            }

            // The cast sits between the object_text and status_view lookups: a root that is not a
            // CardView fails here with ClassCastException before status_view is checked.
            CardView root = (CardView) rootView;

            id = R.id.status_view;
            View statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            return new ModuleChecklistInstanceListItemBinding((CardView) rootView, checklistImage,
                    codeText, createTimeText, descriptionLayout, descriptionText,
                    binding_hazardView, nameText, objectText, root, statusView);
        }
        // getResourceName turns the numeric id into its package:type/entry name, e.g. the full
        // name of status_view if that view is the one missing, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
