/*
 * Binds a summary row: a FrameLayout root with a label text and a value text, each found by id.
 * inflate builds the row and hands it to bind, which looks up the label first and then the value.
 * It throws a NullPointerException carrying the resource name of the first missing id. Both views
 * are required, so a binding that is returned always holds both.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewExpenseListSummaryRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomFontTextView rowLabel;

  @NonNull
  public final CustomFontTextView rowValue;

  private ViewExpenseListSummaryRowBinding(@NonNull FrameLayout rootView,
      @NonNull CustomFontTextView rowLabel, @NonNull CustomFontTextView rowValue) {
    this.rootView = rootView;
    this.rowLabel = rowLabel;
    this.rowValue = rowValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpenseListSummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpenseListSummaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.view_expense_list_summary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpenseListSummaryRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each break skips the constructor; for example, a layout with rowLabel but no rowValue leaves
    // id at R.id.rowValue, which the message then names.
    missingId: {
      id = R.id.rowLabel;
      CustomFontTextView rowLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null) {
        break missingId;
      }

      id = R.id.rowValue;
      CustomFontTextView rowValue = ViewBindings.findChildViewById(rootView, id);
      if (rowValue == null) {
        break missingId;
      }

      // The FrameLayout cast happens last, after both text views are found, so a wrong root type
      // throws ClassCastException only here.
      return new ViewExpenseListSummaryRowBinding((FrameLayout) rootView, rowLabel, rowValue);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
