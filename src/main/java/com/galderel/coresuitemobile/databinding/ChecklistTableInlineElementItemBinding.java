/*
 * Binds a layout made of a ConstraintLayout root holding an ImageView, a plain View, a
 * CustomFontTextView, a MaxHeightRecyclerView and a FocusClearHorizontalScrollView. Both inflate
 * overloads end in bind. bind looks up those five ids in a fixed order and either passes all of
 * them to the private constructor or throws a NullPointerException naming the first id it could
 * not find. Fields are final and set once, so an instance always holds a full set of non-null
 * views.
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

import com.galderel.android.widgets.MaxHeightRecyclerView;
import com.galderel.android.widgets.checklist.tableinline.FocusClearHorizontalScrollView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistTableInlineElementItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ImageView addTableRow;

@NonNull
public final View detailInternalImage;

@NonNull
public final CustomFontTextView label;

@NonNull
public final MaxHeightRecyclerView table;

@NonNull
public final FocusClearHorizontalScrollView tableContainer;

/**
 * Private, so instances come only from bind after all five lookups have succeeded.
 */
private ChecklistTableInlineElementItemBinding(@NonNull ConstraintLayout rootView,
    @NonNull ImageView addTableRow, @NonNull View detailInternalImage,
    @NonNull CustomFontTextView label, @NonNull MaxHeightRecyclerView table,
    @NonNull FocusClearHorizontalScrollView tableContainer) {
  this.rootView = rootView;
  this.addTableRow = addTableRow;
  this.detailInternalImage = detailInternalImage;
  this.label = label;
  this.table = table;
  this.tableContainer = tableContainer;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ChecklistTableInlineElementItemBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * When attachToParent is true, parent must be non-null, because the root is added with addView.
 * parent always goes to the inflater with attachToRoot false, so inflate returns the item root
 * rather than parent.
 */
@NonNull
public static ChecklistTableInlineElementItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.checklist_table_inline_element_item, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Lookups run in the order add_table_row, detail_internal_image, label, table, table_container. If
 * table and table_container are both absent, the message names table, since its lookup comes first
 * and stops the search.
 */
@NonNull
public static ChecklistTableInlineElementItemBinding bind(@NonNull View rootView) {
  // Updated before each lookup so that it always holds the id of the search that caused a break.
  int id;
  missingId: {
    id = R.id.add_table_row;
    ImageView addTableRow = ViewBindings.findChildViewById(rootView, id);
    if (addTableRow == null) {
      break missingId;
    }

    id = R.id.detail_internal_image;
    View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
    if (detailInternalImage == null) {
      break missingId;
    }

    id = R.id.label;
    CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
    if (label == null) {
      break missingId;
    }

    id = R.id.table;
    MaxHeightRecyclerView table = ViewBindings.findChildViewById(rootView, id);
    if (table == null) {
      break missingId;
    }

    id = R.id.table_container;
    FocusClearHorizontalScrollView tableContainer = ViewBindings.findChildViewById(rootView, id);
    if (tableContainer == null) {
      break missingId;
    }

    // Reached only when all five lookups succeeded. The cast requires the layout's root to be a
    // ConstraintLayout.
    return new ChecklistTableInlineElementItemBinding((ConstraintLayout) rootView, addTableRow,
        detailInternalImage, label, table, tableContainer);
  }
  // getResourceName turns the id that was being searched when the block was left into its full
  // resource name, including package and type, for the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
