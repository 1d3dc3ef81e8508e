/*
 * Wraps the checklist_row_removal_table_element_item layout, whose ConstraintLayout root must
 * contain an ImageView with ID detail. Both inflate overloads build the tree and defer to bind,
 * which returns the holder or throws if that ImageView is absent.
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

import com.galderel.coresuitemobile.R;

public final class ChecklistRowRemovalTableElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here detail is an ImageView, unlike the CustomFontTextView fields of the same name in the
   * other table element bindings.
   */
  @NonNull
  public final ImageView detail;

  private ChecklistRowRemovalTableElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView detail) {
    this.rootView = rootView;
    this.detail = detail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistRowRemovalTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistRowRemovalTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; addView does the attaching so the inflater
    // returns the layout root for bind.
    View root = inflater.inflate(R.layout.checklist_row_removal_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistRowRemovalTableElementItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detail;
      ImageView detail = ViewBindings.findChildViewById(rootView, id);
      // The one possible failure: no view with ID detail under the root.
      if (detail == null) {
        break missingId;
      }

      return new ChecklistRowRemovalTableElementItemBinding((ConstraintLayout) rootView, detail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
