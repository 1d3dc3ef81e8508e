/*
 * Holds typed references to the seven required child views of the
 * checklist_numberinput_element_item_v2 layout, including a ClearableEditText, the
 * CustomFontTextInputLayout around it and four CustomFontTextViews. Both inflate overloads end in
 * bind, which resolves each child by ID in the order the fields are declared and stops at the
 * first absent one with an exception. On success every public field is non-null and final, so the
 * references stay fixed for the life of the holder.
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

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistNumberinputElementItemV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View; bind checks only that some view has this ID, not its class.
   */
  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final ClearableEditText detailText;

  @NonNull
  public final CustomFontTextInputLayout detailTextLayout;

  @NonNull
  public final CustomFontTextView error;

  @NonNull
  public final CustomFontTextView expectedTextView;

  @NonNull
  public final CustomFontTextView label;

  @NonNull
  public final CustomFontTextView validationMessage;

  private ChecklistNumberinputElementItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull View detailInternalImage, @NonNull ClearableEditText detailText,
      @NonNull CustomFontTextInputLayout detailTextLayout, @NonNull CustomFontTextView error,
      @NonNull CustomFontTextView expectedTextView, @NonNull CustomFontTextView label,
      @NonNull CustomFontTextView validationMessage) {
    this.rootView = rootView;
    this.detailInternalImage = detailInternalImage;
    this.detailText = detailText;
    this.detailTextLayout = detailTextLayout;
    this.error = error;
    this.expectedTextView = expectedTextView;
    this.label = label;
    this.validationMessage = validationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistNumberinputElementItemV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistNumberinputElementItemV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToParent false in the inflater call makes it return the layout's
    // ConstraintLayout root rather than the parent, which bind needs; the parent still shapes the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.checklist_numberinput_element_item_v2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistNumberinputElementItemV2Binding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the seven lookups, and a break leaves it on the one that
    // failed. For example, a layout lacking expected_text_view stops here with id equal to
    // R.id.expected_text_view, and the later label and validation_message lookups never run.
    missingId: {
      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      id = R.id.detail_text;
      ClearableEditText detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.detail_text_layout;
      CustomFontTextInputLayout detailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailTextLayout == null) {
        break missingId;
      }

      id = R.id.error;
      CustomFontTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.expected_text_view;
      CustomFontTextView expectedTextView = ViewBindings.findChildViewById(rootView, id);
      if (expectedTextView == null) {
        break missingId;
      }

      id = R.id.label;
      CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.validation_message;
      CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, id);
      if (validationMessage == null) {
        break missingId;
      }

      // All seven views were found; the root cast requires the layout's top view to be a
      // ConstraintLayout.
      return new ChecklistNumberinputElementItemV2Binding((ConstraintLayout) rootView,
          detailInternalImage, detailText, detailTextLayout, error, expectedTextView, label,
          validationMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
