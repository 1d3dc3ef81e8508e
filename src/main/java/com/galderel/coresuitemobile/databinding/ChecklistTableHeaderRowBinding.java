/*
 * Wraps a layout whose root is a single CustomFontTextView with no children to find. bind only
 * null-checks and casts the given view, and getRoot returns that same text view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistTableHeaderRowBinding implements ViewBinding {
@NonNull
private final CustomFontTextView rootView;

private ChecklistTableHeaderRowBinding(@NonNull CustomFontTextView rootView) {
  this.rootView = rootView;
}

@Override
@NonNull
public CustomFontTextView getRoot() {
  return rootView;
}

@NonNull
public static ChecklistTableHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ChecklistTableHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot is false so inflate returns the text view itself. It is then added to parent only
  // when attachToParent is true, which needs a non-null parent.
  View root = inflater.inflate(R.layout.checklist_table_header_row, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ChecklistTableHeaderRowBinding bind(@NonNull View rootView) {
  // Casting null would succeed, so this check is the only step that rejects a null view before it
  // is stored.
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  // A root of any type other than CustomFontTextView throws ClassCastException here.
  return new ChecklistTableHeaderRowBinding((CustomFontTextView) rootView);
}
}
