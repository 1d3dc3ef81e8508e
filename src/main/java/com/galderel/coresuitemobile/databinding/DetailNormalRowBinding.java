/*
 * Wraps one inflated detail_normal_row layout and exposes its views as final fields, so callers
 * reach the row's two image views and five text labels without repeated id lookups. Callers either
 * inflate a fresh row through one of the two inflate methods or pass an existing root to bind.
 * Both routes end in bind, which checks each required child id in turn and only then calls the
 * private constructor. The root LinearLayout is stored twice, as rootView for getRoot and as
 * mRowRootLayout, so both names point at the same object.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DetailNormalRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mRowActionLabel;

  @NonNull
  public final CustomFontTextView mRowDetailTextLabel;

  @NonNull
  public final ImageView mRowIconImg;

  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  @NonNull
  public final CustomFontTextView rowDetailValidationMessage;

  @NonNull
  public final CustomFontTextView rowRightDetailTextLabel;

  @NonNull
  public final CustomFontTextView rowRightTextLabel;

  /**
   * Only bind calls this, after every lookup succeeded, so each argument is non-null as annotated.
   */
  private DetailNormalRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView mRowActionLabel,
      @NonNull CustomFontTextView mRowDetailTextLabel, @NonNull ImageView mRowIconImg,
      @NonNull LinearLayout mRowRootLayout, @NonNull CustomFontTextView mRowTextLabel,
      @NonNull CustomFontTextView rowDetailValidationMessage,
      @NonNull CustomFontTextView rowRightDetailTextLabel,
      @NonNull CustomFontTextView rowRightTextLabel) {
    this.rootView = rootView;
    this.mRowActionLabel = mRowActionLabel;
    this.mRowDetailTextLabel = mRowDetailTextLabel;
    this.mRowIconImg = mRowIconImg;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowTextLabel = mRowTextLabel;
    this.rowDetailValidationMessage = rowDetailValidationMessage;
    this.rowRightDetailTextLabel = rowRightDetailTextLabel;
    this.rowRightTextLabel = rowRightTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailNormalRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no layout params from a parent are applied to the new root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailNormalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params for
    // the root. Attaching is done by addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.detail_normal_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailNormalRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookups run in a fixed order and each one sets id first, so a row lacking both
    // mRowIconImg and mRowTextLabel reports only mRowIconImg.
    missingId: {
      id = R.id.mRowActionLabel;
      ImageView mRowActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowActionLabel == null) {
        break missingId;
      }

      id = R.id.mRowDetailTextLabel;
      CustomFontTextView mRowDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDetailTextLabel == null) {
        break missingId;
      }

      id = R.id.mRowIconImg;
      ImageView mRowIconImg = ViewBindings.findChildViewById(rootView, id);
      if (mRowIconImg == null) {
        break missingId;
      }

      // The root itself serves as mRowRootLayout, with no id lookup. A root that is not a
      // LinearLayout fails here with ClassCastException rather than with the missing-view message.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      id = R.id.row_detail_validation_message;
      CustomFontTextView rowDetailValidationMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowDetailValidationMessage == null) {
        break missingId;
      }

      id = R.id.rowRightDetailTextLabel;
      CustomFontTextView rowRightDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowRightDetailTextLabel == null) {
        break missingId;
      }

      id = R.id.rowRightTextLabel;
      CustomFontTextView rowRightTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowRightTextLabel == null) {
        break missingId;
      }

      return new DetailNormalRowBinding((LinearLayout) rootView, mRowActionLabel,
          mRowDetailTextLabel, mRowIconImg, mRowRootLayout, mRowTextLabel,
          rowDetailValidationMessage, rowRightDetailTextLabel, rowRightTextLabel);
    }
    // Example: if rootView has no view with id mRowDetailTextLabel, id still holds
    // R.id.mRowDetailTextLabel, and the message ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
