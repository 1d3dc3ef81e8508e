/*
 * Binds the view_confirmation_preview_row layout: a FrameLayout root, also exposed as the root
 * field, holding two ImageViews found by the preview_image_view and signed_image ids. The inflate
 * overloads create the view and hand it to bind, which returns a holder with every field set or
 * throws naming the first missing id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ViewConfirmationPreviewRowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView previewImageView;

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView signedImage;

    private ViewConfirmationPreviewRowBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView previewImageView, @NonNull FrameLayout root,
            @NonNull ImageView signedImage) {
        this.rootView = rootView;
        this.previewImageView = previewImageView;
        this.root = root;
        this.signedImage = signedImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewConfirmationPreviewRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewConfirmationPreviewRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent only supplies layout params; attaching afterwards requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.view_confirmation_preview_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewConfirmationPreviewRowBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.preview_image_view;
            ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
            if (previewImageView == null) {
                break missingId;
            }

            // This cast runs between the two lookups, so if preview_image_view exists but the root
            // is not a FrameLayout, ClassCastException is thrown before signed_image is ever
            // checked.
            FrameLayout root = (FrameLayout) rootView;

            // Reached only after the root cast succeeded; if this lookup fails, id is
            // R.id.signed_image and the message names it.
            id = R.id.signed_image;
            ImageView signedImage = ViewBindings.findChildViewById(rootView, id);
            if (signedImage == null) {
                break missingId;
            }

            return new ViewConfirmationPreviewRowBinding((FrameLayout) rootView, previewImageView,
                    root, signedImage);
        }
        // id here is R.id.preview_image_view or R.id.signed_image, whichever lookup broke out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
