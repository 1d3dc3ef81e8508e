/*
 * Binds a list item whose root is a CardView to typed fields for five required children: a
 * LinearLayout, three CustomFontTextView labels and a PersonAvatarView. The inflate overloads
 * inflate the item layout and pass its root to bind. bind finds each child by id in a fixed order
 * and constructs the binding only when all five are present, so no field is ever null.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.PersonAvatarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleResponsibleListItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final LinearLayout mPerson;

    @NonNull
    public final CustomFontTextView mPersonModuleNameTextView;

    @NonNull
    public final CustomFontTextView mPersonModuleRemarksTextView;

    @NonNull
    public final PersonAvatarView personModuleListIcon;

    @NonNull
    public final CustomFontTextView personModuleStatusTextView;

    /**
     * Reached only from bind, which has already checked each argument for null.
     */
    private ModuleResponsibleListItemBinding(@NonNull CardView rootView,
            @NonNull LinearLayout mPerson, @NonNull CustomFontTextView mPersonModuleNameTextView,
            @NonNull CustomFontTextView mPersonModuleRemarksTextView,
            @NonNull PersonAvatarView personModuleListIcon,
            @NonNull CustomFontTextView personModuleStatusTextView) {
        this.rootView = rootView;
        this.mPerson = mPerson;
        this.mPersonModuleNameTextView = mPersonModuleNameTextView;
        this.mPersonModuleRemarksTextView = mPersonModuleRemarksTextView;
        this.personModuleListIcon = personModuleListIcon;
        this.personModuleStatusTextView = personModuleStatusTextView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleResponsibleListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller decides where the returned root
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleResponsibleListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below rather than by the inflater, because inflating with
        // attach true returns the parent, while bind must receive the CardView root.
        View root = inflater.inflate(R.layout.module_responsible_list_item, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleResponsibleListItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; on failure, id holds the missing one.
        int id;
        // Every failed lookup breaks out here, carrying its id to the exception below; success
        // returns from inside the block.
        missingId: {
            id = R.id.mPerson;
            LinearLayout mPerson = ViewBindings.findChildViewById(rootView, id);
            if (mPerson == null) {
                break missingId;
            }

            id = R.id.mPersonModuleNameTextView;
            CustomFontTextView mPersonModuleNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (mPersonModuleNameTextView == null) {
                break missingId;
            }

            id = R.id.mPersonModuleRemarksTextView;
            CustomFontTextView mPersonModuleRemarksTextView = ViewBindings.findChildViewById(rootView, id);
            if (mPersonModuleRemarksTextView == null) {
                break missingId;
            }

            id = R.id.personModuleListIcon;
            PersonAvatarView personModuleListIcon = ViewBindings.findChildViewById(rootView, id);
            if (personModuleListIcon == null) {
                break missingId;
            }

            id = R.id.personModuleStatusTextView;
            CustomFontTextView personModuleStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (personModuleStatusTextView == null) {
                break missingId;
            }

            // Casting to CardView means the layout's root element must be a CardView.
            return new ModuleResponsibleListItemBinding((CardView) rootView, mPerson,
                    mPersonModuleNameTextView, mPersonModuleRemarksTextView, personModuleListIcon,
                    personModuleStatusTextView);
        }
        // Turns the numeric id into its resource name, so a missing avatar yields a message ending
        // in package:id/personModuleListIcon. Lookups stop at the first gap, so later missing
        // views go unreported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
