/*
 * Binds version two of the checklist attachment picker element item: a ConstraintLayout root with
 * an attachments RecyclerView, a detail image view and a label. inflate builds the tree and defers
 * to bind, which checks the three children in order and throws naming the first missing id.
 * Callers therefore never see a partially filled binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistAttachmentPickerElementItemV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView attachmentsRecycler;

  /**
   * Declared as a plain View, so whatever widget class the layout uses for this id is accepted
   * without a cast failure.
   */
  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final CustomFontTextView label;

  private ChecklistAttachmentPickerElementItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView attachmentsRecycler, @NonNull View detailInternalImage,
      @NonNull CustomFontTextView label) {
    this.rootView = rootView;
    this.attachmentsRecycler = attachmentsRecycler;
    this.detailInternalImage = detailInternalImage;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistAttachmentPickerElementItemV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistAttachmentPickerElementItemV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and parent null, inflation succeeds but the following addView
    // throws, so attaching needs a real parent.
    View root = inflater.inflate(R.layout.checklist_attachment_picker_element_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistAttachmentPickerElementItemV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.attachments_recycler;
      RecyclerView attachmentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecycler == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout. The three children are
      // passed in lookup order to match the constructor.
      return new ChecklistAttachmentPickerElementItemV2Binding((ConstraintLayout) rootView,
          attachmentsRecycler, detailInternalImage, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
