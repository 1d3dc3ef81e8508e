/*
 * Inflates or wraps the item_expense_list_summary layout, exposing its LinearLayout root, a label
 * text view and a second LinearLayout found by the id rows. bind resolves the label before rows
 * and throws with the name of the first id it cannot find. Callers therefore get either a complete
 * binding or an exception.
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

/**
 * View binding for {@code R.layout.item_expense_list_summary}.
 */
public final class ItemExpenseListSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView internalExternalLabel;

  /**
   * rows is a child found beneath the root. It is a different view from rootView even though both
   * are LinearLayout.
   */
  @NonNull
  public final LinearLayout rows;

  private ItemExpenseListSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView internalExternalLabel, @NonNull LinearLayout rows) {
    this.rootView = rootView;
    this.internalExternalLabel = internalExternalLabel;
    this.rows = rows;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpenseListSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpenseListSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_expense_list_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpenseListSummaryBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with the id of that child for the error below.
    int id;
    missingId: {
      // If both children are missing, only internalExternalLabel is named in the error, because it
      // is checked first.
      id = R.id.internalExternalLabel;
      CustomFontTextView internalExternalLabel = ViewBindings.findChildViewById(rootView, id);
      if (internalExternalLabel == null) {
        break missingId;
      }

      id = R.id.rows;
      LinearLayout rows = ViewBindings.findChildViewById(rootView, id);
      if (rows == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top-level view is a LinearLayout. Otherwise it
      // throws ClassCastException after both lookups have passed.
      return new ItemExpenseListSummaryBinding((LinearLayout) rootView, internalExternalLabel, rows);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
