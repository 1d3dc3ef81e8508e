/*
 * Binds the views of the detail_checkable_row layout to typed fields. inflate builds the view
 * tree, can add it to a parent, and passes the root to bind. bind looks up each required child by
 * id and hands them all to the private constructor. The root must be a LinearLayout. It is held
 * twice, as the private root that getRoot returns and as the public mRowRootLayout. A missing
 * child makes bind throw, so a binding can only be built with every field set.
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

import com.galderel.android.widgets.text.CustomFontCheckbox;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DetailCheckableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontCheckbox mRowCheckbox;

  @NonNull
  public final CustomFontTextView mRowDetailLeftLabel;

  @NonNull
  public final CustomFontTextView mRowDetailRightLabel;

  /**
   * This is the same object as rootView. It comes from casting the root, not from an id lookup.
   */
  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLeftLabel;

  @NonNull
  public final CustomFontTextView mRowTextRightLabel;

  private DetailCheckableRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontCheckbox mRowCheckbox, @NonNull CustomFontTextView mRowDetailLeftLabel,
      @NonNull CustomFontTextView mRowDetailRightLabel, @NonNull LinearLayout mRowRootLayout,
      @NonNull CustomFontTextView mRowTextLeftLabel,
      @NonNull CustomFontTextView mRowTextRightLabel) {
    this.rootView = rootView;
    this.mRowCheckbox = mRowCheckbox;
    this.mRowDetailLeftLabel = mRowDetailLeftLabel;
    this.mRowDetailRightLabel = mRowDetailRightLabel;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowTextLeftLabel = mRowTextLeftLabel;
    this.mRowTextRightLabel = mRowTextRightLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCheckableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCheckableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params that fit parent's
    // type, and the next line does the actual attach. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_checkable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCheckableRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // A break leaves this block with id set to the first child not found, in lookup order.
    // Reaching the return means all five children were found.
    missingId: {
      id = R.id.mRowCheckbox;
      CustomFontCheckbox mRowCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mRowCheckbox == null) {
        break missingId;
      }

      id = R.id.mRowDetailLeftLabel;
      CustomFontTextView mRowDetailLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDetailLeftLabel == null) {
        break missingId;
      }

      id = R.id.mRowDetailRightLabel;
      CustomFontTextView mRowDetailRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDetailRightLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout. That happens
      // before the two text labels below are looked up.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      id = R.id.mRowTextLeftLabel;
      CustomFontTextView mRowTextLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLeftLabel == null) {
        break missingId;
      }

      id = R.id.mRowTextRightLabel;
      CustomFontTextView mRowTextRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextRightLabel == null) {
        break missingId;
      }

      return new DetailCheckableRowBinding((LinearLayout) rootView, mRowCheckbox,
          mRowDetailLeftLabel, mRowDetailRightLabel, mRowRootLayout, mRowTextLeftLabel,
          mRowTextRightLabel);
    }
    // Turns the id into its full resource name. For example, a missing detail-left label gives
    // "Missing required view with ID: " followed by the package name and
    // ":id/mRowDetailLeftLabel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
