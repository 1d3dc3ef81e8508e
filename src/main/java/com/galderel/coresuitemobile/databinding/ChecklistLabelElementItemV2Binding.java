/*
 * Binds the checklist_label_element_item_v2 layout, a ConstraintLayout holding the
 * checklistLabelDetail text view and a detailInternalImage view. The inflate overloads build the
 * tree and pass the root to bind. bind requires both children and throws with the name of the
 * first one it cannot find.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistLabelElementItemV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView checklistLabelDetail;

  /**
   * Typed as a plain View, so callers get only generic View operations without casting.
   */
  @NonNull
  public final View detailInternalImage;

  private ChecklistLabelElementItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView checklistLabelDetail, @NonNull View detailInternalImage) {
    this.rootView = rootView;
    this.checklistLabelDetail = checklistLabelDetail;
    this.detailInternalImage = detailInternalImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistLabelElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistLabelElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens in the explicit addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.checklist_label_element_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistLabelElementItemV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // checklist_label_detail is resolved before detail_internal_image, so it is the one named if
      // both are missing.
      id = R.id.checklist_label_detail;
      CustomFontTextView checklistLabelDetail = ViewBindings.findChildViewById(rootView, id);
      if (checklistLabelDetail == null) {
        break missingId;
      }

      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout, else ClassCastException.
      return new ChecklistLabelElementItemV2Binding((ConstraintLayout) rootView,
          checklistLabelDetail, detailInternalImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
