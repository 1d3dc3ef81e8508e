/*
 * Holds typed references to the five child views of a contact list item whose root is a CardView:
 * two images, a LinearLayout and two text labels. The inflate methods inflate the layout and
 * delegate to bind. bind finds each child by id and either builds the instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * {@link ViewBinding} class for the {@code R.layout.module_contact_list_item} layout file.
 *
 * @see ViewBinding
 */
public final class ModuleContactListItemBinding implements ViewBinding {

    /**
     * The root view of this binding instance.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Public field for binding field at {@code R.id.contactFavImg}.
     */
    @NonNull
    public final ImageView contactFavImg;

    /**
     * Public field for binding field at {@code R.id.mContactCallLabel}.
     */
    @NonNull
    public final CustomFontTextView mContactCallLabel;

    /**
     * Public field for binding field at {@code R.id.mContactImg}.
     */
    @NonNull
    public final ImageView mContactImg;

    /**
     * Public field for binding field at {@code R.id.mContactLayout}.
     */
    @NonNull
    public final LinearLayout mContactLayout;

    /**
     * Public field for binding field at {@code R.id.mContactNameLabel}.
     */
    @NonNull
    public final CustomFontTextView mContactNameLabel;

    /**
     * Only bind calls this, with every child already found; rootView is the CardView at the top of
     * the item.
     */
    private ModuleContactListItemBinding(@NonNull CardView rootView,
            @NonNull ImageView contactFavImg, @NonNull CustomFontTextView mContactCallLabel,
            @NonNull ImageView mContactImg, @NonNull LinearLayout mContactLayout,
            @NonNull CustomFontTextView mContactNameLabel) {
        this.rootView = rootView;
        this.contactFavImg = contactFavImg;
        this.mContactCallLabel = mContactCallLabel;
        this.mContactImg = mContactImg;
        this.mContactLayout = mContactLayout;
        this.mContactNameLabel = mContactNameLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * No parent is used, so the item is left detached and its root layout parameters are not
     * resolved.
     */
    @NonNull
    public static ModuleContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, since the item is added through
     * parent.addView.
     */
    @NonNull
    public static ModuleContactListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the item's own CardView instead of the parent, so
        // bind receives the right root.
        final View root = inflater.inflate(R.layout.module_contact_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The CardView cast happens only in the return statement, so a root of another type with all
     * five children present fails there with ClassCastException.
     */
    @NonNull
    public static ModuleContactListItemBinding bind(@NonNull View rootView) {
        // Set before each lookup so the throw below can report which id was missing.
        int id;
        // Lookups run in field order; e.g. if both contactFavImg and mContactNameLabel are absent,
        // the break happens at contactFavImg and only that id is reported.
        missingId: {
            id = R.id.contactFavImg;
            ImageView contactFavImg = ViewBindings.findChildViewById(rootView, id);
            if (contactFavImg == null) {
                break missingId;
            }

            id = R.id.mContactCallLabel;
            CustomFontTextView mContactCallLabel = ViewBindings.findChildViewById(rootView, id);
            if (mContactCallLabel == null) {
                break missingId;
            }

            id = R.id.mContactImg;
            ImageView mContactImg = ViewBindings.findChildViewById(rootView, id);
            if (mContactImg == null) {
                break missingId;
            }

            id = R.id.mContactLayout;
            LinearLayout mContactLayout = ViewBindings.findChildViewById(rootView, id);
            if (mContactLayout == null) {
                break missingId;
            }

            id = R.id.mContactNameLabel;
            CustomFontTextView mContactNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (mContactNameLabel == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is cast to CardView here.
            return new ModuleContactListItemBinding((CardView) rootView, contactFavImg,
                    mContactCallLabel, mContactImg, mContactLayout, mContactNameLabel);
        }
        // getResourceName gives the id's full package:type/entry name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
