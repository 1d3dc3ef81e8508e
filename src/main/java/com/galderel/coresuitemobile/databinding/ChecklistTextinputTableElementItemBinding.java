/*
 * Holds typed references to the views of the checklist_textinput_table_element_item layout: a
 * barcode icon, an editable detail field with its input layout, and a validation message, all
 * under a ConstraintLayout root. There are two ways in. The inflate overloads build the layout and
 * pass it on to bind, and callers with an existing view call bind directly. bind finds each child
 * by id and throws if any is absent, so a binding that is returned has every field set.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistTextinputTableElementItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView barcodeSupportedIcon;

  @NonNull
  public final ClearableEditText detail;

  @NonNull
  public final CustomFontTextInputLayout detailLayout;

  @NonNull
  public final CustomFontTextView validationMessage;

  private ChecklistTextinputTableElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView barcodeSupportedIcon, @NonNull ClearableEditText detail,
      @NonNull CustomFontTextInputLayout detailLayout,
      @NonNull CustomFontTextView validationMessage) {
    this.rootView = rootView;
    this.barcodeSupportedIcon = barcodeSupportedIcon;
    this.detail = detail;
    this.detailLayout = detailLayout;
    this.validationMessage = validationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistTextinputTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the new root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistTextinputTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that attaching happens in the separate step below, while a
    // non-null parent still supplies layout params. If attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.checklist_textinput_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistTextinputTableElementItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its resource id in id, so a null result breaks out with id naming
      // the view that was not found. The checks run in field order and stop at the first absent
      // view.
      id = R.id.barcode_supported_icon;
      ImageView barcodeSupportedIcon = ViewBindings.findChildViewById(rootView, id);
      if (barcodeSupportedIcon == null) {
        break missingId;
      }

      id = R.id.detail;
      ClearableEditText detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      CustomFontTextInputLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.validation_message;
      CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, id);
      if (validationMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ChecklistTextinputTableElementItemBinding((ConstraintLayout) rootView,
          barcodeSupportedIcon, detail, detailLayout, validationMessage);
    }
    // getResourceName turns the failed id into its package:type/entry form for the message. For
    // example, a layout without the detail field produces a message ending in id/detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
