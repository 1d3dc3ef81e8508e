/*
 * Binds constraint_row_inline_view_duration, a ConstraintLayout row with an icon, a label, a time
 * value with its own icon, a validation message and a bottom line. inflate delegates to bind,
 * which casts the root and then looks up six children in a fixed order. The first missing child
 * aborts bind with an exception that names it. The root is stored twice: as the private rootView
 * returned by getRoot and as the public root field.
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

public final class ConstraintRowInlineViewDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed as a public field. It is taken from the cast, not looked up
   * by id.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as a plain View, so any view class may carry the row_bottom_line id.
   */
  @NonNull
  public final View rowBottomLine;

  @NonNull
  public final CustomFontTextView rowDetailValidationMessage;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final CustomFontTextView rowLabel;

  @NonNull
  public final CustomFontTextView timeView;

  @NonNull
  public final ImageView timeViewIcon;

  private ConstraintRowInlineViewDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull View rowBottomLine,
      @NonNull CustomFontTextView rowDetailValidationMessage, @NonNull ImageView rowIcon,
      @NonNull CustomFontTextView rowLabel, @NonNull CustomFontTextView timeView,
      @NonNull ImageView timeViewIcon) {
    this.rootView = rootView;
    this.root = root;
    this.rowBottomLine = rowBottomLine;
    this.rowDetailValidationMessage = rowDetailValidationMessage;
    this.rowIcon = rowIcon;
    this.rowLabel = rowLabel;
    this.timeView = timeView;
    this.timeViewIcon = timeViewIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintRowInlineViewDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintRowInlineViewDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.constraint_row_inline_view_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintRowInlineViewDurationBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type throws ClassCastException instead
    // of the missing-id error.
    ConstraintLayout root1 = (ConstraintLayout) rootView;

    // A missing child leaves the block with its id for the error message.
    int id;
    // Each step sets id before its lookup, and later ids are never assigned after a break. When
    // several children are missing, the first in this order is the one reported. For example, if
    // row_icon is absent, the lookup never reaches row_label, and the message ends in a name like
    // package:id/row_icon.
    missingId: {
      id = R.id.row_bottom_line;
      View rowBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (rowBottomLine == null) {
        break missingId;
      }

      id = R.id.row_detail_validation_message;
      CustomFontTextView rowDetailValidationMessage =
          (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (rowDetailValidationMessage == null) {
        break missingId;
      }

      id = R.id.row_icon;
      ImageView rowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.row_label;
      CustomFontTextView rowLabel = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null) {
        break missingId;
      }

      id = R.id.time_view;
      CustomFontTextView timeView = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.time_view_icon;
      ImageView timeViewIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (timeViewIcon == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view, so every field of the binding is non-null.
      return new ConstraintRowInlineViewDurationBinding(root1, root1,
          rowBottomLine, rowDetailValidationMessage, rowIcon, rowLabel, timeView, timeViewIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
