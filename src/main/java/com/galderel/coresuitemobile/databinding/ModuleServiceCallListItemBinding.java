/*
 * Binds a list card with a CardView root to typed fields for five required children: four
 * CustomFontTextView labels and one ImageView. Both inflate overloads create the view tree and
 * then defer to bind, which also works on a view inflated elsewhere. bind looks up the children in
 * a fixed order and builds the binding only when all five exist. Otherwise it throws a
 * NullPointerException naming the first one it could not find.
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

public final class ModuleServiceCallListItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CustomFontTextView serviceCallCodeLabel;

    @NonNull
    public final CustomFontTextView serviceCallModuleBPNameLabel;

    @NonNull
    public final ImageView serviceCallModuleListIcon;

    @NonNull
    public final CustomFontTextView serviceCallModuleSubjectLabel;

    @NonNull
    public final CustomFontTextView serviceCallModuleTimeTextView;

    /**
     * Only bind calls this, passing views it has already checked for null.
     */
    private ModuleServiceCallListItemBinding(@NonNull CardView rootView,
            @NonNull CustomFontTextView serviceCallCodeLabel,
            @NonNull CustomFontTextView serviceCallModuleBPNameLabel,
            @NonNull ImageView serviceCallModuleListIcon,
            @NonNull CustomFontTextView serviceCallModuleSubjectLabel,
            @NonNull CustomFontTextView serviceCallModuleTimeTextView) {
        this.rootView = rootView;
        this.serviceCallCodeLabel = serviceCallCodeLabel;
        this.serviceCallModuleBPNameLabel = serviceCallModuleBPNameLabel;
        this.serviceCallModuleListIcon = serviceCallModuleListIcon;
        this.serviceCallModuleSubjectLabel = serviceCallModuleSubjectLabel;
        this.serviceCallModuleTimeTextView = serviceCallModuleTimeTextView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleServiceCallListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleServiceCallListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed on purpose: an attaching inflate would return the parent, not the card
        // root bind needs, so the view is added to the parent separately below.
        View root = inflater.inflate(R.layout.module_service_call_list_item, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleServiceCallListItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; on failure, id holds the missing one.
        int id;
        // Breaking out of this block skips the return, leaving id as the failed lookup for the
        // message after it.
        missingId: {
            id = R.id.serviceCallCodeLabel;
            // Looks through the root's children and their descendants; a null result means no view
            // in that tree carries this id.
            CustomFontTextView serviceCallCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (serviceCallCodeLabel == null) {
                break missingId;
            }

            id = R.id.serviceCallModuleBPNameLabel;
            CustomFontTextView serviceCallModuleBPNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (serviceCallModuleBPNameLabel == null) {
                break missingId;
            }

            id = R.id.serviceCallModuleListIcon;
            ImageView serviceCallModuleListIcon = ViewBindings.findChildViewById(rootView, id);
            if (serviceCallModuleListIcon == null) {
                break missingId;
            }

            id = R.id.serviceCallModuleSubjectLabel;
            CustomFontTextView serviceCallModuleSubjectLabel = ViewBindings.findChildViewById(rootView, id);
            if (serviceCallModuleSubjectLabel == null) {
                break missingId;
            }

            id = R.id.serviceCallModuleTimeTextView;
            CustomFontTextView serviceCallModuleTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (serviceCallModuleTimeTextView == null) {
                break missingId;
            }

            // Requires the inflated root element to be a CardView; otherwise the cast throws
            // ClassCastException.
            return new ModuleServiceCallListItemBinding((CardView) rootView, serviceCallCodeLabel,
                    serviceCallModuleBPNameLabel, serviceCallModuleListIcon,
                    serviceCallModuleSubjectLabel, serviceCallModuleTimeTextView);
        }
        // Example: if only the subject label is absent, three lookups succeed, id holds
        // R.id.serviceCallModuleSubjectLabel, and the message reads Missing required view with ID:
        // followed by package:id/serviceCallModuleSubjectLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
