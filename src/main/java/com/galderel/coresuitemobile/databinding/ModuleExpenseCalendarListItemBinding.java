/*
 * Wraps one card row from module_expense_calendar_list_item, exposing four text labels and, for
 * one child, a nested ChargeableImageWithIndicatorBinding instead of the raw view. Both inflate
 * overloads create the view tree and pass it to bind. bind finds each child by id in a fixed
 * order, wraps the icon view with its own binding, and only then builds the holder. If any child
 * is missing, no holder is produced and the exception names the first id not found.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleExpenseCalendarListItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CustomFontTextView expenseApprovalStatus;

    @NonNull
    public final CustomFontTextView expenseCalendarListCreatePerson;

    @NonNull
    public final CustomFontTextView expenseCalendarListDetailLabel;

    @NonNull
    public final CustomFontTextView expenseCalendarListLabel;

    /**
     * Holds a binding object rather than a view, so callers reach that child's inner views through
     * it.
     */
    @NonNull
    public final ChargeableImageWithIndicatorBinding expenseModuleListIcon;

    private ModuleExpenseCalendarListItemBinding(@NonNull CardView rootView,
            @NonNull CustomFontTextView expenseApprovalStatus,
            @NonNull CustomFontTextView expenseCalendarListCreatePerson,
            @NonNull CustomFontTextView expenseCalendarListDetailLabel,
            @NonNull CustomFontTextView expenseCalendarListLabel,
            @NonNull ChargeableImageWithIndicatorBinding expenseModuleListIcon) {
        this.rootView = rootView;
        this.expenseApprovalStatus = expenseApprovalStatus;
        this.expenseCalendarListCreatePerson = expenseCalendarListCreatePerson;
        this.expenseCalendarListDetailLabel = expenseCalendarListDetailLabel;
        this.expenseCalendarListLabel = expenseCalendarListLabel;
        this.expenseModuleListIcon = expenseModuleListIcon;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleExpenseCalendarListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleExpenseCalendarListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only provides layout parameters; passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.module_expense_calendar_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleExpenseCalendarListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, and that is what lets the code after this block
        // report exactly which view was not found.
        missingId: {
            id = R.id.expenseApprovalStatus;
            CustomFontTextView expenseApprovalStatus = ViewBindings.findChildViewById(rootView, id);
            if (expenseApprovalStatus == null) {
                break missingId;
            }

            id = R.id.expenseCalendarListCreatePerson;
            CustomFontTextView expenseCalendarListCreatePerson = ViewBindings.findChildViewById(rootView, id);
            if (expenseCalendarListCreatePerson == null) {
                break missingId;
            }

            id = R.id.expenseCalendarListDetailLabel;
            CustomFontTextView expenseCalendarListDetailLabel = ViewBindings.findChildViewById(rootView, id);
            if (expenseCalendarListDetailLabel == null) {
                break missingId;
            }

            id = R.id.expenseCalendarListLabel;
            CustomFontTextView expenseCalendarListLabel = ViewBindings.findChildViewById(rootView, id);
            if (expenseCalendarListLabel == null) {
                break missingId;
            }

            // This child is looked up as a plain View because it is handed to another binding's
            // bind instead of being stored directly.
            id = R.id.expenseModuleListIcon;
            View expenseModuleListIcon = ViewBindings.findChildViewById(rootView, id);
            if (expenseModuleListIcon == null) {
                break missingId;
            }
            // The nested bind runs only after every null check above has passed, so the outer
            // holder is built from a resolved icon binding.
            ChargeableImageWithIndicatorBinding binding = ChargeableImageWithIndicatorBinding.bind(expenseModuleListIcon);

            // The root must be a CardView, or this cast throws ClassCastException.
            return new ModuleExpenseCalendarListItemBinding((CardView) rootView,
                    expenseApprovalStatus, expenseCalendarListCreatePerson, expenseCalendarListDetailLabel,
                    expenseCalendarListLabel, binding);
        }
        // Example: if expenseCalendarListLabel is absent, the first three lookups succeed, id
        // holds R.id.expenseCalendarListLabel, the icon is never searched, and the message ends
        // with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
