/*
 * Wraps the checklist_unsuported_table_element_item layout, exposing only its ConstraintLayout
 * root and no child views. inflate creates the layout and passes it to bind, which wraps the given
 * view without any id lookups.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class ChecklistUnsuportedTableElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ChecklistUnsuportedTableElementItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistUnsuportedTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistUnsuportedTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and the attach happens below; a true flag needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.checklist_unsuported_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistUnsuportedTableElementItemBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only place a null view is
    // rejected. A non-ConstraintLayout root fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChecklistUnsuportedTableElementItemBinding((ConstraintLayout) rootView);
  }
}
