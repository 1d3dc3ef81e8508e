/*
 * Binds the checklist_image_attachment_element_item_v2 layout by inflating it straight into a
 * caller's parent, so its views become children of that parent rather than of a root of their own.
 * bind then searches the given view for five ids and keeps that view itself as the root, typed as
 * a plain View. Unlike the other bindings here, it offers a single inflate overload, has no
 * detached inflation, and makes no cast on the root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistImageAttachmentElementItemV2Binding implements ViewBinding {
  /**
   * Typed as View, not a layout class: after inflate this is the caller's parent, so getRoot
   * returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout checklistImageAttachmentBorder;

  @NonNull
  public final CustomFontTextView descriptionTextView;

  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final CustomFontTextView label;

  @NonNull
  public final ImageView previewImageView;

  private ChecklistImageAttachmentElementItemV2Binding(@NonNull View rootView,
      @NonNull FrameLayout checklistImageAttachmentBorder,
      @NonNull CustomFontTextView descriptionTextView, @NonNull View detailInternalImage,
      @NonNull CustomFontTextView label, @NonNull ImageView previewImageView) {
    this.rootView = rootView;
    this.checklistImageAttachmentBorder = checklistImageAttachmentBorder;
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
  public static ChecklistImageAttachmentElementItemV2Binding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null parent at run time; this check fails fast with the
    // parameter name before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's children land
    // directly in parent and the returned view is not needed.
    inflater.inflate(R.layout.checklist_image_attachment_element_item_v2, parent);
    // Binding parent rather than a new root is what lets the lookups find the just-inflated
    // children; if parent already held views with the same ids, the lookup may return those
    // instead.
    return bind(parent);
  }

  @NonNull
  public static ChecklistImageAttachmentElementItemV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Five ids are checked in this order; the first null stops the search and is the one
      // reported.
      id = R.id.checklist_image_attachment_border;
      FrameLayout checklistImageAttachmentBorder = ViewBindings.findChildViewById(rootView, id);
      if (checklistImageAttachmentBorder == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      id = R.id.label;
      CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.preview_image_view;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      // rootView is passed uncast, so any view type is accepted as root as long as the five
      // children are found.
      return new ChecklistImageAttachmentElementItemV2Binding(rootView,
          checklistImageAttachmentBorder, descriptionTextView, detailInternalImage, label,
          previewImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
