/*
 * Wraps the checklist_location_picker_table_element_item layout, whose ConstraintLayout root must
 * contain a CustomFontTextView with ID detail. The inflate overloads build the view tree and
 * delegate to bind, which either returns the holder or throws naming the missing ID.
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

public final class ChecklistLocationPickerTableElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView detail;

  private ChecklistLocationPickerTableElementItemBinding(@NonNull ConstraintLayout rootView,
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
  public static ChecklistLocationPickerTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistLocationPickerTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies LayoutParams, and addView attaches
    // afterwards so that root stays the layout root passed to bind.
    View root = inflater.inflate(R.layout.checklist_location_picker_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistLocationPickerTableElementItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only ID this block can report as missing is R.id.detail.
    missingId: {
      id = R.id.detail;
      CustomFontTextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      return new ChecklistLocationPickerTableElementItemBinding((ConstraintLayout) rootView, detail);
    }
    // The message ends with the full resource name of detail, read from the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
