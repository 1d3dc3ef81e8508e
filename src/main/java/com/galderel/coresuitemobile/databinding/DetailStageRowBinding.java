/*
 * Binds the detail_stage_row layout, a LinearLayout root with two CustomFontTextView children,
 * mRowTextLabel and mRowDetailTextLabel. inflate builds the tree and calls bind. bind resolves
 * mRowDetailTextLabel before mRowTextLabel and calls the constructor only when both are found. The
 * root is kept both as rootView and as mRowRootLayout.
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

public final class DetailStageRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mRowDetailTextLabel;

  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private DetailStageRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView mRowDetailTextLabel, @NonNull LinearLayout mRowRootLayout,
      @NonNull CustomFontTextView mRowTextLabel) {
    this.rootView = rootView;
    this.mRowDetailTextLabel = mRowDetailTextLabel;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowTextLabel = mRowTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailStageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no parent and no layout params
    // taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailStageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView call below, so a true flag with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.detail_stage_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailStageRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Order matters for reporting: when both labels are missing, the exception names
    // mRowDetailTextLabel.
    missingId: {
      id = R.id.mRowDetailTextLabel;
      CustomFontTextView mRowDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDetailTextLabel == null) {
        break missingId;
      }

      // Taken from the root by cast, so a root that is not a LinearLayout throws
      // ClassCastException after the first label was found.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      return new DetailStageRowBinding((LinearLayout) rootView, mRowDetailTextLabel,
          mRowRootLayout, mRowTextLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
