/*
 * Gives typed access to the seven child views of a checklist-template list item whose root is a
 * CardView: two images, a RelativeLayout and the name, description, revision and version labels.
 * Both inflate methods inflate the layout detached and pass the result to bind. bind resolves each
 * child by id in a fixed order and stops at the first miss with a NullPointerException carrying
 * that id's resource name. When every child is present, bind builds the instance; root and
 * getRoot() refer to the same CardView.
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
 * {@link ViewBinding} class for the {@code R.layout.module_checklist_template_list_item} layout
 * file.
 *
 * @see ViewBinding
 */
public final class ModuleChecklistTemplateListItemBinding implements ViewBinding {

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
     * Public field for binding field at {@code R.id.description_text}.
     */
    @NonNull
    public final CustomFontTextView descriptionText;

    /**
     * Public field for binding field at {@code R.id.favourite_image}.
     */
    @NonNull
    public final ImageView favouriteImage;

    /**
     * Public field for binding field at {@code R.id.mChecklistTemplateLayout}.
     */
    @NonNull
    public final RelativeLayout mChecklistTemplateLayout;

    /**
     * Public field for binding field at {@code R.id.name_text}.
     */
    @NonNull
    public final CustomFontTextView nameText;

    /**
     * Public field for binding field at {@code R.id.revision_text}.
     */
    @NonNull
    public final CustomFontTextView revisionText;

    /**
     * The root card view of the layout.
     */
    @NonNull
    public final CardView root;

    /**
     * Public field for binding field at {@code R.id.version_text}.
     */
    @NonNull
    public final CustomFontTextView versionText;

    /**
     * Reached only from bind once every lookup has found its view, so each field is non-null;
     * rootView and root are the same object.
     */
    private ModuleChecklistTemplateListItemBinding(@NonNull CardView rootView,
            @NonNull ImageView checklistImage, @NonNull CustomFontTextView descriptionText,
            @NonNull ImageView favouriteImage, @NonNull RelativeLayout mChecklistTemplateLayout,
            @NonNull CustomFontTextView nameText, @NonNull CustomFontTextView revisionText,
            @NonNull CardView root, @NonNull CustomFontTextView versionText) {
        this.rootView = rootView;
        this.checklistImage = checklistImage;
        this.descriptionText = descriptionText;
        this.favouriteImage = favouriteImage;
        this.mChecklistTemplateLayout = mChecklistTemplateLayout;
        this.nameText = nameText;
        this.revisionText = revisionText;
        this.root = root;
        this.versionText = versionText;
    }

    /**
     * Returns the layout's top CardView, identical to the public root field.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attachment, so the item's root layout parameters are not applied
     * against any container.
     */
    @NonNull
    public static ModuleChecklistTemplateListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because the item is then added with
     * parent.addView.
     */
    @NonNull
    public static ModuleChecklistTemplateListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the call returns the inflated CardView, not the parent,
        // for bind to use.
        final View root = inflater.inflate(R.layout.module_checklist_template_list_item, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails with NullPointerException on the first required child missing under rootView, or with
     * ClassCastException if rootView is not a CardView and the lookups get as far as the cast.
     */
    @NonNull
    public static ModuleChecklistTemplateListItemBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it holds the id that was not found.
        int id;
        // Breaking out skips the return and lands on the throw below.
        missingId: {
            id = R.id.checklist_image;
            ImageView checklistImage = ViewBindings.findChildViewById(rootView, id);
            if (checklistImage == null) {
                break missingId;
            }

            // Order matters for the message: if both description_text and name_text are absent,
            // the break happens here and only description_text is reported.
            id = R.id.description_text;
            CustomFontTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.favourite_image;
            ImageView favouriteImage = ViewBindings.findChildViewById(rootView, id);
            if (favouriteImage == null) {
                break missingId;
            }

            id = R.id.mChecklistTemplateLayout;
            RelativeLayout mChecklistTemplateLayout = ViewBindings.findChildViewById(rootView, id);
            if (mChecklistTemplateLayout == null) {
                break missingId;
            }

            id = R.id.name_text;
            CustomFontTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.revision_text;
            CustomFontTextView revisionText = ViewBindings.findChildViewById(rootView, id);
            if (revisionText == null) {
                break missingId;
            }

            // Placed between the revision_text and version_text lookups, so a root that is not a
            // CardView and also lacks version_text is reported as a ClassCastException, not as the
            // missing id.
            CardView root = (CardView) rootView;

            id = R.id.version_text;
            CustomFontTextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            return new ModuleChecklistTemplateListItemBinding((CardView) rootView, checklistImage,
                    descriptionText, favouriteImage, mChecklistTemplateLayout, nameText,
                    revisionText, root, versionText);
        }
        // getResourceName expands the int id into its package:type/entry name; e.g. a missing
        // favourite_image gives a message ending in that full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
