/*
 * Wraps a layout that is a single LinearLayout with no child lookups, so binding cannot fail on a
 * missing id. The root is exposed both through getRoot and as checklistTableCellEmptyView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class ChecklistTableEmptyViewBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final LinearLayout checklistTableCellEmptyView;

private ChecklistTableEmptyViewBinding(@NonNull LinearLayout rootView,
    @NonNull LinearLayout checklistTableCellEmptyView) {
  this.rootView = rootView;
  this.checklistTableCellEmptyView = checklistTableCellEmptyView;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ChecklistTableEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ChecklistTableEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent, if given, only shapes the root's layout params here. Attaching happens in addView
  // below, which needs a non-null parent when attachToParent is true.
  View root = inflater.inflate(R.layout.checklist_table_empty_view, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ChecklistTableEmptyViewBinding bind(@NonNull View rootView) {
  // In Java, casting null succeeds, so without this check a null would be stored in both fields.
  // Instead, a null view fails here with the message rootView.
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  // This is the root cast to LinearLayout, not a child that was looked up, so a root of any other
  // type throws ClassCastException here.
  LinearLayout checklistTableCellEmptyView = (LinearLayout) rootView;

  return new ChecklistTableEmptyViewBinding((LinearLayout) rootView,
      checklistTableCellEmptyView);
}
}
