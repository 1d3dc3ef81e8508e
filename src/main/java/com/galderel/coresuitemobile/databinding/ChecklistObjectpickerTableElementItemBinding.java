/*
 * Wraps the checklist_objectpicker_table_element_item layout, requiring a CustomFontTextView with
 * ID detail and an ImageView with ID object_picker_element_image under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind, which returns the holder or throws for the
 * first missing child.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistObjectpickerTableElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView detail;

  @NonNull
  public final ImageView objectPickerElementImage;

  private ChecklistObjectpickerTableElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView detail, @NonNull ImageView objectPickerElementImage) {
    this.rootView = rootView;
    this.detail = detail;
    this.objectPickerElementImage = objectPickerElementImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistObjectpickerTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistObjectpickerTableElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below with addView rather than here, so the inflater returns the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.checklist_objectpicker_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistObjectpickerTableElementItemBinding bind(@NonNull View rootView) {
    int id;
    // detail is checked before object_picker_element_image; if both are absent, the message names
    // only detail.
    missingId: {
      id = R.id.detail;
      CustomFontTextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.object_picker_element_image;
      ImageView objectPickerElementImage = ViewBindings.findChildViewById(rootView, id);
      if (objectPickerElementImage == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new ChecklistObjectpickerTableElementItemBinding((ConstraintLayout) rootView, detail,
          objectPickerElementImage);
    }
    // getResourceName yields the package-qualified form, e.g.
    // "com.galderel.coresuitemobile:id/detail" when detail is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
