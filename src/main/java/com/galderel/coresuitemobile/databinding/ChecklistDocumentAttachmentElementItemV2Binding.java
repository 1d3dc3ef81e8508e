/*
 * Binds a document attachment row whose views are inflated straight into a caller-supplied
 * container rather than under a root of their own. inflate adds the views of
 * R.layout.checklist_document_attachment_element_item_v2 to parent and then binds parent itself,
 * so getRoot returns the caller's container. bind finds four required children by id beneath that
 * root and throws naming the first one absent. No inflate overload without a parent exists, since
 * the views need a container to be added to.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistDocumentAttachmentElementItemV2Binding implements ViewBinding {
    /**
     * Typed as plain View and never cast, because the root is whatever container the views were
     * added to, not an element of this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final CustomFontTextView descriptionTextView;

    @NonNull
    public final View detailInternalImage;

    @NonNull
    public final CustomFontTextView label;

    @NonNull
    public final ImageView previewImageView;

    /**
     * Private; instances come only from bind, once all four child lookups have returned non-null.
     */
    private ChecklistDocumentAttachmentElementItemV2Binding(@NonNull View rootView,
            @NonNull CustomFontTextView descriptionTextView, @NonNull View detailInternalImage,
            @NonNull CustomFontTextView label, @NonNull ImageView previewImageView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.detailInternalImage = detailInternalImage;
        this.label = label;
        this.previewImageView = previewImageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDocumentAttachmentElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects a null parent explicitly even though it is annotated non-null; without a parent
        // the inflated views would have nowhere to go.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, so the layout's views become children of
        // parent and the return value is not needed.
        inflater.inflate(R.layout.checklist_document_attachment_element_item_v2, parent);
        // parent, not the inflated view, is bound, so the lookups search parent's children; other
        // children with the same ids could be found instead.
        return bind(parent);
    }

    @NonNull
    public static ChecklistDocumentAttachmentElementItemV2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checks run in order description, image, label, preview; a root missing both label
            // and preview_image_view reports label.
            CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, R.id.description_text_view);
            if (descriptionTextView == null) {
                id = R.id.description_text_view;
                break missingId;
            }

            View detailInternalImage = ViewBindings.findChildViewById(rootView, R.id.detail_internal_image);
            if (detailInternalImage == null) {
                id = R.id.detail_internal_image;
                break missingId;
            }

            CustomFontTextView label = ViewBindings.findChildViewById(rootView, R.id.label);
            if (label == null) {
                id = R.id.label;
                break missingId;
            }

            ImageView previewImageView = ViewBindings.findChildViewById(rootView, R.id.preview_image_view);
            if (previewImageView == null) {
                id = R.id.preview_image_view;
                break missingId;
            }

            // rootView is stored as is, with no cast, so any View containing these ids can be
            // bound.
            return new ChecklistDocumentAttachmentElementItemV2Binding(rootView, descriptionTextView,
                    detailInternalImage, label, previewImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
