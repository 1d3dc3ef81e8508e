/*
 * Holds typed references to the two child views of a checklist-template group list item whose root
 * is a CardView. inflate creates the view tree and passes it to bind. bind looks up the forward
 * image and the name label by id, throws with the missing id's name if either is absent, and
 * otherwise builds the instance; root and getRoot() return the same CardView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * {@link ViewBinding} class for the {@code R.layout.module_checklist_template_group_list_item}
 * layout file.
 *
 * @see ViewBinding
 */
public final class ModuleChecklistTemplateGroupListItemBinding implements ViewBinding {

    /**
     * The root view of this binding instance.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Public field for binding field at {@code R.id.mItemForwardImg}.
     */
    @NonNull
    public final ImageView mItemForwardImg;

    /**
     * Public field for binding field at {@code R.id.mItemNameLabel}.
     */
    @NonNull
    public final CustomFontTextView mItemNameLabel;

    /**
     * The root card view of the layout.
     */
    @NonNull
    public final CardView root;

    /**
     * Called only from bind after both lookups succeed; rootView and root receive the same
     * CardView.
     */
    private ModuleChecklistTemplateGroupListItemBinding(@NonNull CardView rootView,
            @NonNull ImageView mItemForwardImg, @NonNull CustomFontTextView mItemNameLabel,
            @NonNull CardView root) {
        this.rootView = rootView;
        this.mItemForwardImg = mItemForwardImg;
        this.mItemNameLabel = mItemNameLabel;
        this.root = root;
    }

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
    public static ModuleChecklistTemplateGroupListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since the item is then added to it with
     * addView.
     */
    @NonNull
    public static ModuleChecklistTemplateGroupListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the item itself rather than the parent, which
        // bind needs.
        final View root = inflater.inflate(R.layout.module_checklist_template_group_list_item,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleChecklistTemplateGroupListItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, leaving id set to the missing view's id for
        // the throw below; e.g. a missing mItemNameLabel yields its full resource name in the
        // message.
        missingId: {
            id = R.id.mItemForwardImg;
            ImageView mItemForwardImg = ViewBindings.findChildViewById(rootView, id);
            if (mItemForwardImg == null) {
                break missingId;
            }

            id = R.id.mItemNameLabel;
            CustomFontTextView mItemNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (mItemNameLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a CardView; this is reached only
            // after both child lookups have passed.
            CardView root = (CardView) rootView;

            return new ModuleChecklistTemplateGroupListItemBinding((CardView) rootView,
                    mItemForwardImg, mItemNameLabel, root);
        }
        // getResourceName expands the int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
