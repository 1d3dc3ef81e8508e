/*
 * Binds the double_line_list_item layout, a LinearLayout with a first-line and a second-line text
 * view. Both inflate paths end in bind, which requires both ids and otherwise throws naming the
 * first one missing. A holder that is returned therefore always has both lines set.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DoubleLineListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView listItemFirstLine;

  @NonNull
  public final CustomFontTextView listItemSecondLine;

  private DoubleLineListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView listItemFirstLine,
      @NonNull CustomFontTextView listItemSecondLine) {
    this.rootView = rootView;
    this.listItemFirstLine = listItemFirstLine;
    this.listItemSecondLine = listItemSecondLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleLineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleLineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only, so the returned root is the list item itself even
    // when attachToParent asks for it to be added below.
    View root = inflater.inflate(R.layout.double_line_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleLineListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // list_item_first_line is checked before list_item_second_line. With only the second line
      // present, the error names list_item_first_line.
      id = R.id.list_item_first_line;
      CustomFontTextView listItemFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (listItemFirstLine == null) {
        break missingId;
      }

      id = R.id.list_item_second_line;
      CustomFontTextView listItemSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (listItemSecondLine == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed.
      return new DoubleLineListItemBinding((LinearLayout) rootView, listItemFirstLine,
          listItemSecondLine);
    }
    // Converts the id left over from the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
