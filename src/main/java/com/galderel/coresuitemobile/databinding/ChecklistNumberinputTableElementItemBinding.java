/*
 * Holds typed references to the four required child views of the
 * checklist_numberinput_table_element_item layout: a ClearableEditText, its
 * CustomFontTextInputLayout and two CustomFontTextViews. The inflate overloads produce the view
 * tree and pass its root to bind, which can also be used on a root inflated elsewhere. bind either
 * returns a fully populated holder or throws naming the first missing ID.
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

public final class ChecklistNumberinputTableElementItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns this exact view rather than any child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearableEditText detail;

  @NonNull
  public final CustomFontTextInputLayout detailLayout;

  @NonNull
  public final CustomFontTextView error;

  @NonNull
  public final CustomFontTextView validationMessage;

  private ChecklistNumberinputTableElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableEditText detail, @NonNull CustomFontTextInputLayout detailLayout,
      @NonNull CustomFontTextView error, @NonNull CustomFontTextView validationMessage) {
    this.rootView = rootView;
    this.detail = detail;
    this.detailLayout = detailLayout;
    this.error = error;
    this.validationMessage = validationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistNumberinputTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistNumberinputTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to compute the root's LayoutParams; attaching is left
    // to the addView below so the inflater hands back the root itself.
    View root = inflater.inflate(R.layout.checklist_numberinput_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistNumberinputTableElementItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go detail, detail_layout, error, validation_message; a null result breaks out at
    // once, leaving id on the failing ID for the message built after the block.
    missingId: {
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

      id = R.id.error;
      CustomFontTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.validation_message;
      CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, id);
      if (validationMessage == null) {
        break missingId;
      }

      // Only reached when none of the four lookups returned null.
      return new ChecklistNumberinputTableElementItemBinding((ConstraintLayout) rootView, detail,
          detailLayout, error, validationMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
