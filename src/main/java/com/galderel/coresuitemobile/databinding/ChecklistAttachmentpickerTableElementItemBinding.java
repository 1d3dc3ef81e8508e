/*
 * Binds the attachment picker table element item layout, a ConstraintLayout root with one detail
 * text view, to a public final field. It mirrors the attachment table element binding except for
 * the layout resource it inflates. Both bindings resolve the detail view through the same
 * R.id.detail constant.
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

public final class ChecklistAttachmentpickerTableElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView detail;

  private ChecklistAttachmentpickerTableElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView detail) {
    this.rootView = rootView;
    this.detail = detail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistAttachmentpickerTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistAttachmentpickerTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates checklist_attachmentpicker_table_element_item, not the similarly named attachment
    // table layout. The parent only supplies layout parameters, and addView does the attaching.
    View root = inflater.inflate(R.layout.checklist_attachmentpicker_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistAttachmentpickerTableElementItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required child view if it is missing.
    int id;
    missingId: {
      id = R.id.detail;
      // A child of another class carrying this id passes the null check but fails the cast to
      // CustomFontTextView.
      CustomFontTextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ChecklistAttachmentpickerTableElementItemBinding((ConstraintLayout) rootView, detail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
