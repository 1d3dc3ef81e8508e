/*
 * Binds a layout with a ConstraintLayout root and one CustomFontTextView child. inflate builds the
 * layout and calls bind. bind finds the detail view by id and wraps it with the root, or throws a
 * NullPointerException naming the id when that view is absent.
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

public final class ChecklistStatusTableElementItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final CustomFontTextView detail;

private ChecklistStatusTableElementItemBinding(@NonNull ConstraintLayout rootView,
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
public static ChecklistStatusTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * When attachToParent is true, parent must be non-null. parent always goes to the inflater with
 * attachToRoot false, so it only supplies layout params and the explicit addView does the
 * attaching.
 */
@NonNull
public static ChecklistStatusTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.checklist_status_table_element_item, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ChecklistStatusTableElementItemBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    // The id is set before the search so that the error path below can report it by name if the
    // lookup returns null.
    id = R.id.detail;
    CustomFontTextView detail = ViewBindings.findChildViewById(rootView, id);
    if (detail == null) {
      break missingId;
    }

    return new ChecklistStatusTableElementItemBinding((ConstraintLayout) rootView, detail);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
