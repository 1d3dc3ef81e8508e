/*
 * Binds a layout whose RelativeLayout root is also exposed as checklistTableElement, next to a
 * text view and a plain view that are found by id. inflate goes through bind. bind checks the two
 * child ids in order and throws a NullPointerException naming the first one that is missing.
 * Otherwise it builds an instance in which rootView and checklistTableElement are the same object.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistTableElementItemBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

/**
 * Same object as the root. bind does not look it up by id but casts the view it is given.
 */
@NonNull
public final RelativeLayout checklistTableElement;

@NonNull
public final CustomFontTextView checklistTableElementItem;

@NonNull
public final View detailInternalImage;

private ChecklistTableElementItemBinding(@NonNull RelativeLayout rootView,
    @NonNull RelativeLayout checklistTableElement,
    @NonNull CustomFontTextView checklistTableElementItem, @NonNull View detailInternalImage) {
  this.rootView = rootView;
  this.checklistTableElement = checklistTableElement;
  this.checklistTableElementItem = checklistTableElementItem;
  this.detailInternalImage = detailInternalImage;
}

@Override
@NonNull
public RelativeLayout getRoot() {
  return rootView;
}

@NonNull
public static ChecklistTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ChecklistTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot is false, so attaching is left to addView below, which runs only when
  // attachToParent is true and then needs a non-null parent.
  View root = inflater.inflate(R.layout.checklist_table_element_item, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ChecklistTableElementItemBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    // The cast happens before any lookup, so a root that is not a RelativeLayout fails with a
    // ClassCastException even when both children are present.
    RelativeLayout checklistTableElement = (RelativeLayout) rootView;

    id = R.id.checklist_table_element_item;
    CustomFontTextView checklistTableElementItem = ViewBindings.findChildViewById(rootView, id);
    if (checklistTableElementItem == null) {
      break missingId;
    }

    // Checked second. If both children are absent, the message names checklist_table_element_item,
    // because that lookup breaks out first.
    id = R.id.detail_internal_image;
    View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
    if (detailInternalImage == null) {
      break missingId;
    }

    return new ChecklistTableElementItemBinding((RelativeLayout) rootView, checklistTableElement,
        checklistTableElementItem, detailInternalImage);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
