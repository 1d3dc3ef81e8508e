/*
 * Binds the signature picker's view tree to typed fields. The tree is a RelativeLayout holding an
 * image view, an edit text and its input layout, a finger paint view and a text view. Both inflate
 * overloads build it from activity_signature_picker and end in bind, which looks up the five
 * children by id in order. bind fails on the first absent id with a NullPointerException naming
 * it. No view state is touched, so listeners, text and drawing are left to whoever holds the
 * binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.FingerPaintView;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivitySignaturePickerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cleanView;

    @NonNull
    public final ClearableEditText descriptionText;

    @NonNull
    public final CustomFontTextInputLayout descriptionTextLayout;

    /**
     * Stored as found; bind sets no listener or content on this or any other view.
     */
    @NonNull
    public final FingerPaintView paintView;

    @NonNull
    public final CustomFontTextView signHere;

    /**
     * Private, so bind is the only way to create an instance and every argument has passed its
     * null check; the constructor only assigns.
     */
    private ActivitySignaturePickerBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView cleanView, @NonNull ClearableEditText descriptionText,
            @NonNull CustomFontTextInputLayout descriptionTextLayout,
            @NonNull FingerPaintView paintView, @NonNull CustomFontTextView signHere) {
        this.rootView = rootView;
        this.cleanView = cleanView;
        this.descriptionText = descriptionText;
        this.descriptionTextLayout = descriptionTextLayout;
        this.paintView = paintView;
        this.signHere = signHere;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignaturePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignaturePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, and the parent, if given, only shapes the
        // root's layout parameters; attaching happens below and needs parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_signature_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignaturePickerBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be reported.
        int id;
        // Each failed check breaks out of this labeled block, skipping the return and landing on
        // the throw; the lookups run clean_view, description_text, description_text_layout,
        // paint_view, sign_here.
        missingId: {
            id = R.id.clean_view;
            ImageView cleanView = ViewBindings.findChildViewById(rootView, id);
            if (cleanView == null) {
                break missingId;
            }

            id = R.id.description_text;
            ClearableEditText descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.description_text_layout;
            CustomFontTextInputLayout descriptionTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextLayout == null) {
                break missingId;
            }

            id = R.id.paint_view;
            FingerPaintView paintView = ViewBindings.findChildViewById(rootView, id);
            if (paintView == null) {
                break missingId;
            }

            id = R.id.sign_here;
            CustomFontTextView signHere = ViewBindings.findChildViewById(rootView, id);
            if (signHere == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after all five views are found; any
            // other root type throws ClassCastException.
            return new ActivitySignaturePickerBinding((RelativeLayout) rootView, cleanView,
                    descriptionText, descriptionTextLayout, paintView, signHere);
        }
        // Only the first gap is named: if both paint_view and sign_here are absent, id still holds
        // paint_view, because the chain stopped before sign_here was looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
