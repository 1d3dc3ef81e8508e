/*
 * Binds the views of the row_inline_view_duration layout, whose root is a LinearLayout, to typed
 * final fields: an action button, a label and icon, a validation message, a bottom line, and a
 * time text with its container and icon. Callers either use one of the two inflate methods, which
 * both end in bind, or pass an already inflated root straight to bind. bind resolves every field
 * once. After that the binding only hands out the stored references and keeps no other state.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * Instances can only come from bind, because the constructor is private, so every field is
 * resolved before any caller sees the object.
 */
public final class RowInlineViewDurationBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind stores the same LinearLayout here and in root, so the two fields
     * always refer to one view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final View rowBottomLine;

    @NonNull
    public final CustomFontTextView rowDetailValidationMessage;

    @NonNull
    public final ImageView rowIcon;

    @NonNull
    public final CustomFontTextView rowLabel;

    @NonNull
    public final CustomFontTextView timeView;

    @NonNull
    public final RelativeLayout timeViewContainer;

    @NonNull
    public final ImageView timeViewIcon;

    /**
     * Stores the arguments unchanged and does no checks of its own; it relies on bind having
     * already rejected any missing view.
     */
    private RowInlineViewDurationBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton actionButton, @NonNull LinearLayout root,
            @NonNull View rowBottomLine, @NonNull CustomFontTextView rowDetailValidationMessage,
            @NonNull ImageView rowIcon, @NonNull CustomFontTextView rowLabel,
            @NonNull CustomFontTextView timeView, @NonNull RelativeLayout timeViewContainer,
            @NonNull ImageView timeViewIcon) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.root = root;
        this.rowBottomLine = rowBottomLine;
        this.rowDetailValidationMessage = rowDetailValidationMessage;
        this.rowIcon = rowIcon;
        this.rowLabel = rowLabel;
        this.timeView = timeView;
        this.timeViewContainer = timeViewContainer;
        this.timeViewIcon = timeViewIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowInlineViewDurationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates the layout detached: with no parent it gets no layout params from a parent
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowInlineViewDurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and passes parent only so the root gets matching
        // layout params. Attaching happens through addView below, so bind still receives the
        // layout root and not the parent.
        View root = inflater.inflate(R.layout.row_inline_view_duration, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowInlineViewDurationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // Each successful lookup falls through to the next, and the first null leaves the block
        // with id still set to that view's id, so lookup order decides which missing view is
        // named. Example: if action_button is found but row_bottom_line is absent, id is
        // R.id.row_bottom_line when the block is left.
        missingId: {
            id = R.id.action_button;
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root itself is exposed as the root field. This cast, and the one in the return,
            // throw ClassCastException if the view given to bind is not a LinearLayout.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.row_bottom_line;
            View rowBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (rowBottomLine == null) {
                break missingId;
            }

            id = R.id.row_detail_validation_message;
            CustomFontTextView rowDetailValidationMessage = ViewBindings.findChildViewById(rootView, id);
            if (rowDetailValidationMessage == null) {
                break missingId;
            }

            id = R.id.row_icon;
            ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
            if (rowIcon == null) {
                break missingId;
            }

            id = R.id.row_label;
            CustomFontTextView rowLabel = ViewBindings.findChildViewById(rootView, id);
            if (rowLabel == null) {
                break missingId;
            }

            id = R.id.time_view;
            CustomFontTextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.time_view_container;
            RelativeLayout timeViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeViewContainer == null) {
                break missingId;
            }

            id = R.id.time_view_icon;
            ImageView timeViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (timeViewIcon == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded, so every @NonNull field receives a
            // non-null view.
            return new RowInlineViewDurationBinding((LinearLayout) rootView, actionButton, root,
                    rowBottomLine, rowDetailValidationMessage, rowIcon, rowLabel, timeView,
                    timeViewContainer, timeViewIcon);
        }
        // Reached only through a break; getResourceName turns the integer id into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
