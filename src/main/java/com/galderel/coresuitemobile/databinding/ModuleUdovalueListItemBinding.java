/*
 * Binds the module_udovalue_list_item layout, holding its ConstraintLayout root with two
 * CustomFontTextView children and one ImageView. Both inflate overloads end in bind, which looks
 * up description_text_view, detail_text_view and icon in that order. bind returns a holder only
 * when all three exist and throws on the first one absent. The resource ids are snake_case while
 * the fields are camelCase, so a renamed id must be changed in bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleUdovalueListItemBinding implements ViewBinding {
    /**
     * Private and final, so the root is read through getRoot and cannot be replaced.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomFontTextView descriptionTextView;

    @NonNull
    public final CustomFontTextView detailTextView;

    @NonNull
    public final ImageView icon;

    private ModuleUdovalueListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomFontTextView descriptionTextView,
            @NonNull CustomFontTextView detailTextView, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.detailTextView = detailTextView;
        this.icon = icon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleUdovalueListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attach means the root comes back detached with no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleUdovalueListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the layout's own root as the returned view.
        // Attaching is done by hand afterwards, and only when attachToParent is set, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.module_udovalue_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleUdovalueListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        // Each step records its id first, so a break carries the failing id out of the block. If
        // both text views exist but icon does not, id is R.id.icon when the message is built.
        missingId: {
            id = R.id.description_text_view;
            CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.detail_text_view;
            CustomFontTextView detailTextView = ViewBindings.findChildViewById(rootView, id);
            if (detailTextView == null) {
                break missingId;
            }

            // This is the only ImageView lookup here. A view with this id that is not an ImageView
            // would fail when assigned here, not be reported as missing.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException after
            // every child check has passed.
            return new ModuleUdovalueListItemBinding((ConstraintLayout) rootView,
                    descriptionTextView, detailTextView, icon);
        }
        // getResourceName maps the int id to its resource name so the exception says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
