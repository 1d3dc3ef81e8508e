/*
 * Binds the card row of module_expense_list_item, exposing six text labels and two images. Both
 * inflate overloads create the tree and hand it to bind. bind resolves the eight children in a
 * fixed order and builds the holder only when all of them are present; otherwise it throws and
 * names the first missing id. Two fields are looked up under ids written with underscores, so a
 * field's name does not always match the id spelled in the layout.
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

public final class ModuleExpenseListItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Found under the id approval_status, so renaming that id in the layout breaks this lookup
     * even though the field keeps its camelCase name.
     */
    @NonNull
    public final CustomFontTextView approvalStatus;

    @NonNull
    public final ImageView chargeableIndicator;

    @NonNull
    public final ImageView chargeableObjectImage;

    @NonNull
    public final CustomFontTextView expenseModuleAmountLabel;

    @NonNull
    public final CustomFontTextView expenseModuleBPLabel;

    @NonNull
    public final CustomFontTextView expenseModuleTechnicianLabel;

    /**
     * Found under expense_module_type_code; it is a separate view from expenseModuleTypeLabel
     * below.
     */
    @NonNull
    public final CustomFontTextView expenseModuleTypeCode;

    @NonNull
    public final CustomFontTextView expenseModuleTypeLabel;

    private ModuleExpenseListItemBinding(@NonNull CardView rootView,
            @NonNull CustomFontTextView approvalStatus, @NonNull ImageView chargeableIndicator,
            @NonNull ImageView chargeableObjectImage,
            @NonNull CustomFontTextView expenseModuleAmountLabel,
            @NonNull CustomFontTextView expenseModuleBPLabel,
            @NonNull CustomFontTextView expenseModuleTechnicianLabel,
            @NonNull CustomFontTextView expenseModuleTypeCode,
            @NonNull CustomFontTextView expenseModuleTypeLabel) {
        this.rootView = rootView;
        this.approvalStatus = approvalStatus;
        this.chargeableIndicator = chargeableIndicator;
        this.chargeableObjectImage = chargeableObjectImage;
        this.expenseModuleAmountLabel = expenseModuleAmountLabel;
        this.expenseModuleBPLabel = expenseModuleBPLabel;
        this.expenseModuleTechnicianLabel = expenseModuleTechnicianLabel;
        this.expenseModuleTypeCode = expenseModuleTypeCode;
        this.expenseModuleTypeLabel = expenseModuleTypeLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleExpenseListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached row with no container layout parameters; callers that place it in a
        // container pass the parent through the three-argument form.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleExpenseListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is fixed to false here, so the parent only shapes layout parameters, and the
        // addView call below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.module_expense_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleExpenseListItemBinding bind(@NonNull View rootView) {
        int id;
        // In this labelled block each successful lookup falls through to the next, and any null
        // jumps past the return to the error code with id still holding the lookup that failed.
        missingId: {
            id = R.id.approval_status;
            CustomFontTextView approvalStatus = ViewBindings.findChildViewById(rootView, id);
            if (approvalStatus == null) {
                break missingId;
            }

            // Both image views are required, so a layout that omits either one cannot be bound
            // here.
            id = R.id.chargeableIndicator;
            ImageView chargeableIndicator = ViewBindings.findChildViewById(rootView, id);
            if (chargeableIndicator == null) {
                break missingId;
            }

            id = R.id.chargeableObjectImage;
            ImageView chargeableObjectImage = ViewBindings.findChildViewById(rootView, id);
            if (chargeableObjectImage == null) {
                break missingId;
            }

            id = R.id.expenseModuleAmountLabel;
            CustomFontTextView expenseModuleAmountLabel = ViewBindings.findChildViewById(rootView, id);
            if (expenseModuleAmountLabel == null) {
                break missingId;
            }

            id = R.id.expenseModuleBPLabel;
            CustomFontTextView expenseModuleBPLabel = ViewBindings.findChildViewById(rootView, id);
            if (expenseModuleBPLabel == null) {
                break missingId;
            }

            id = R.id.expenseModuleTechnicianLabel;
            CustomFontTextView expenseModuleTechnicianLabel = ViewBindings.findChildViewById(rootView, id);
            if (expenseModuleTechnicianLabel == null) {
                break missingId;
            }

            id = R.id.expense_module_type_code;
            CustomFontTextView expenseModuleTypeCode = ViewBindings.findChildViewById(rootView, id);
            if (expenseModuleTypeCode == null) {
                break missingId;
            }

            id = R.id.expenseModuleTypeLabel;
            CustomFontTextView expenseModuleTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (expenseModuleTypeLabel == null) {
                break missingId;
            }

            // The root must be a CardView, or this cast throws ClassCastException.
            return new ModuleExpenseListItemBinding((CardView) rootView, approvalStatus,
                    chargeableIndicator, chargeableObjectImage, expenseModuleAmountLabel,
                    expenseModuleBPLabel, expenseModuleTechnicianLabel, expenseModuleTypeCode,
                    expenseModuleTypeLabel);
        }
        // Example: if only expenseModuleTechnicianLabel is missing, five lookups succeed, the
        // sixth breaks, and the message reports that id's resource name; the remaining ids are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
