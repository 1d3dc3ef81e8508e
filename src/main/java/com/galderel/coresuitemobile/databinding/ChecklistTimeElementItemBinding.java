/*
 * Holds typed references to the views of the checklist_time_element_item layout: a label, a time
 * text field with its input layout, a view held as detailInternalImage, and a validation message
 * under a ConstraintLayout root. Both inflate overloads create the layout and end in bind. Callers
 * that already have the inflated view call bind themselves. bind resolves each child by id in a
 * fixed order and throws on the first one it cannot find, so it never returns a partly filled
 * binding.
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

public final class ChecklistTimeElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers need a cast to use anything more specific on it.
   */
  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final ClearableEditText detailTimeText;

  @NonNull
  public final CustomFontTextInputLayout detailTimeTextLayout;

  @NonNull
  public final CustomFontTextView label;

  @NonNull
  public final CustomFontTextView validationMessage;

  private ChecklistTimeElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View detailInternalImage, @NonNull ClearableEditText detailTimeText,
      @NonNull CustomFontTextInputLayout detailTimeTextLayout, @NonNull CustomFontTextView label,
      @NonNull CustomFontTextView validationMessage) {
    this.rootView = rootView;
    this.detailInternalImage = detailInternalImage;
    this.detailTimeText = detailTimeText;
    this.detailTimeTextLayout = detailTimeTextLayout;
    this.label = label;
    this.validationMessage = validationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistTimeElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no container layout params until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistTimeElementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false and attaching is done explicitly below, while a non-null
    // parent still provides layout params. Passing true for attachToParent with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.checklist_time_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistTimeElementItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before every lookup so that, after a break, it holds the id of the first
      // view that returned null. A layout lacking both label and validation_message reports only
      // label, because label is checked first.
      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      id = R.id.detail_time_text;
      ClearableEditText detailTimeText = ViewBindings.findChildViewById(rootView, id);
      if (detailTimeText == null) {
        break missingId;
      }

      id = R.id.detail_time_text_layout;
      CustomFontTextInputLayout detailTimeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailTimeTextLayout == null) {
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

      // The cast raises ClassCastException if the inflated root is a different layout type.
      return new ChecklistTimeElementItemBinding((ConstraintLayout) rootView, detailInternalImage,
          detailTimeText, detailTimeTextLayout, label, validationMessage);
    }
    // The message carries the resource name in package:type/entry form, which is easier to match
    // against the layout than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
