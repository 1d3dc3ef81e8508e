/*
 * Binds the double_line_text_right_item layout: a RelativeLayout with two text lines and a third
 * text view for the first line's right side. bind finds the three children by id and constructs
 * the holder only when all are present, and both inflate overloads share that path. Lookups are
 * scoped to the given root, so ids that also appear in other row layouts resolve within this tree
 * only.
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

public final class DoubleLineTextRightItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView listItemFirstLine;

  @NonNull
  public final CustomFontTextView listItemFirstLineRight;

  @NonNull
  public final CustomFontTextView listItemSecondLine;

  private DoubleLineTextRightItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView listItemFirstLine,
      @NonNull CustomFontTextView listItemFirstLineRight,
      @NonNull CustomFontTextView listItemSecondLine) {
    this.rootView = rootView;
    this.listItemFirstLine = listItemFirstLine;
    this.listItemFirstLineRight = listItemFirstLineRight;
    this.listItemSecondLine = listItemSecondLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleLineTextRightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleLineTextRightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params but is not attached by the inflater, so bind gets the
    // RelativeLayout rather than the parent.
    View root = inflater.inflate(R.layout.double_line_text_right_item, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleLineTextRightItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The checks run in this order: first line, right-side text, second line. For example, with
      // only list_item_first_line_right missing, the first line passes and the exception names
      // that right-side id.
      id = R.id.list_item_first_line;
      CustomFontTextView listItemFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (listItemFirstLine == null) {
        break missingId;
      }

      id = R.id.list_item_first_line_right;
      CustomFontTextView listItemFirstLineRight = ViewBindings.findChildViewById(rootView, id);
      if (listItemFirstLineRight == null) {
        break missingId;
      }

      id = R.id.list_item_second_line;
      CustomFontTextView listItemSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (listItemSecondLine == null) {
        break missingId;
      }

      // The RelativeLayout cast happens after all three lookups succeed.
      return new DoubleLineTextRightItemBinding((RelativeLayout) rootView, listItemFirstLine,
          listItemFirstLineRight, listItemSecondLine);
    }
    // Maps the missing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
