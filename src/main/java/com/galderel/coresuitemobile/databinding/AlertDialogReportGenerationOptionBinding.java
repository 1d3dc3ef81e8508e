/*
 * Binds the alert_dialog_report_generation_option layout, a LinearLayout with a title, a message,
 * two option buttons and a cancel button, to typed fields. inflate builds the tree and hands the
 * root to bind. bind finds the five children in a fixed order and throws a NullPointerException
 * naming the first absent id, so every returned field is non-null. The binding only holds
 * references and sets no text or listeners.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class AlertDialogReportGenerationOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomFontButton cancel;

    @NonNull
    public final CustomFontTextView message;

    /**
     * Field names drop the underscore of the resource ids option_1 and option_2, so searches by id
     * name need the underscored form.
     */
    @NonNull
    public final CustomFontButton option1;

    @NonNull
    public final CustomFontButton option2;

    @NonNull
    public final CustomFontTextView title;

    private AlertDialogReportGenerationOptionBinding(@NonNull LinearLayout rootView,
            @NonNull CustomFontButton cancel,
            @NonNull CustomFontTextView message,
            @NonNull CustomFontButton option1,
            @NonNull CustomFontButton option2,
            @NonNull CustomFontTextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.message = message;
        this.option1 = option1;
        this.option2 = option2;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertDialogReportGenerationOptionBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertDialogReportGenerationOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the result is this dialog layout's root even when a parent
        // is passed; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.alert_dialog_report_generation_option, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertDialogReportGenerationOptionBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // Lookup order is cancel, message, option_1, option_2, title; when several are
            // missing, only the first in this order appears in the exception. For example, missing
            // message and title reports message.
            CustomFontButton cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
            if (cancel == null) {
                id = R.id.cancel;
                break missingId;
            }

            CustomFontTextView message = ViewBindings.findChildViewById(rootView, R.id.message);
            if (message == null) {
                id = R.id.message;
                break missingId;
            }

            CustomFontButton option1 = ViewBindings.findChildViewById(rootView, R.id.option_1);
            if (option1 == null) {
                id = R.id.option_1;
                break missingId;
            }

            CustomFontButton option2 = ViewBindings.findChildViewById(rootView, R.id.option_2);
            if (option2 == null) {
                id = R.id.option_2;
                break missingId;
            }

            CustomFontTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            return new AlertDialogReportGenerationOptionBinding((LinearLayout) rootView, cancel,
                    message, option1, option2, title);
        }
        // getResourceName yields the package-qualified name in the form package:id/title, which is
        // appended to the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
