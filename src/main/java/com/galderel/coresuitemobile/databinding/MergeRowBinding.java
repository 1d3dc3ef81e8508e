/*
 * Binds the merge_row layout, a LinearLayout root with two CustomFontTextViews, one for the label
 * and one for the detail. The root is also exposed as mRowRootLayout. bind finds the two labels by
 * id, reusing the root for the layout field, and throws with the resource name of the first label
 * not found.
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

public final class MergeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mRowDetailTextLabel;

  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private MergeRowBinding(@NonNull LinearLayout rootView,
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
  public static MergeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches on its own. When attachToParent is true, the view is added with
    // addView, so parent must be present.
    View root = inflater.inflate(R.layout.merge_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mRowDetailTextLabel;
      CustomFontTextView mRowDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDetailTextLabel == null) {
        break missingId;
      }

      // The root layout field is the root view cast to LinearLayout, not a lookup. It sits between
      // the two label lookups and does not change id.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      // id moves on to the main label only here. A missing main label is reported correctly even
      // though the root cast happened in between.
      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      return new MergeRowBinding((LinearLayout) rootView, mRowDetailTextLabel, mRowRootLayout,
          mRowTextLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
