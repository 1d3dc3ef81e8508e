/*
 * Binds the checklist boolean table element item to public final fields. Its ConstraintLayout root
 * holds an IndeterminateCheckBox named detail and a validation message text view. bind looks up
 * detail first and the validation message second, and builds the binding only when both are
 * present.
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

import com.solrivio.widget.indeterm.IndeterminateCheckBox;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistBooleanTableElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike in the attachment table bindings, the detail field here is a check box, though it
   * resolves through the same R.id.detail constant.
   */
  @NonNull
  public final IndeterminateCheckBox detail;

  @NonNull
  public final CustomFontTextView validationMessage;

  private ChecklistBooleanTableElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndeterminateCheckBox detail, @NonNull CustomFontTextView validationMessage) {
    this.rootView = rootView;
    this.detail = detail;
    this.validationMessage = validationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistBooleanTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistBooleanTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The root is attached afterwards by addView when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.checklist_boolean_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistBooleanTableElementItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.detail;
      // A detail view of a different class, such as a text view under this id, fails the cast
      // instead of breaking out.
      IndeterminateCheckBox detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.validation_message;
      CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, id);
      if (validationMessage == null) {
        break missingId;
      }

      return new ChecklistBooleanTableElementItemBinding((ConstraintLayout) rootView, detail,
          validationMessage);
    }
    // For example, a layout lacking only validation_message reaches here with id set to that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
