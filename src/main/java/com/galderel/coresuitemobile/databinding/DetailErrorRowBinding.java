/*
 * Binds the detail_error_row layout to typed fields: four text labels for an error code and an
 * error message, each with a detail label, plus an ImageView named mErrorRowActionLabel. inflate
 * produces the view tree, can attach it to a parent, and then calls bind. bind resolves each child
 * by id and builds the binding only when all of them exist. The LinearLayout root is exposed both
 * through getRoot and as mRowRootLayout.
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

public final class DetailErrorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mErrorCodeRowDetailLabel;

  @NonNull
  public final CustomFontTextView mErrorCodeRowLabel;

  @NonNull
  public final CustomFontTextView mErrorMessageRowDetailLabel;

  @NonNull
  public final CustomFontTextView mErrorMessageRowLabel;

  /**
   * Typed as ImageView, not a text view, despite the Label suffix. bind looks it up with that
   * type.
   */
  @NonNull
  public final ImageView mErrorRowActionLabel;

  /**
   * Same instance as rootView. bind gets it by casting the root after every child has been found.
   */
  @NonNull
  public final LinearLayout mRowRootLayout;

  private DetailErrorRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView mErrorCodeRowDetailLabel,
      @NonNull CustomFontTextView mErrorCodeRowLabel,
      @NonNull CustomFontTextView mErrorMessageRowDetailLabel,
      @NonNull CustomFontTextView mErrorMessageRowLabel, @NonNull ImageView mErrorRowActionLabel,
      @NonNull LinearLayout mRowRootLayout) {
    this.rootView = rootView;
    this.mErrorCodeRowDetailLabel = mErrorCodeRowDetailLabel;
    this.mErrorCodeRowLabel = mErrorCodeRowLabel;
    this.mErrorMessageRowDetailLabel = mErrorMessageRowDetailLabel;
    this.mErrorMessageRowLabel = mErrorMessageRowLabel;
    this.mErrorRowActionLabel = mErrorRowActionLabel;
    this.mRowRootLayout = mRowRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailErrorRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach. The caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailErrorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. The inflater uses parent only for
    // layout params, and addView below attaches, which needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_error_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailErrorRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // Lookups run in declaration order, and the first null breaks out with id still holding that
    // child's id. For example, if both message labels are absent, the error names
    // mErrorMessageRowDetailLabel.
    missingId: {
      id = R.id.mErrorCodeRowDetailLabel;
      CustomFontTextView mErrorCodeRowDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mErrorCodeRowDetailLabel == null) {
        break missingId;
      }

      id = R.id.mErrorCodeRowLabel;
      CustomFontTextView mErrorCodeRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (mErrorCodeRowLabel == null) {
        break missingId;
      }

      id = R.id.mErrorMessageRowDetailLabel;
      CustomFontTextView mErrorMessageRowDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mErrorMessageRowDetailLabel == null) {
        break missingId;
      }

      id = R.id.mErrorMessageRowLabel;
      CustomFontTextView mErrorMessageRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (mErrorMessageRowLabel == null) {
        break missingId;
      }

      id = R.id.mErrorRowActionLabel;
      // The lookup is generic, so the result is assigned as an ImageView. A view of another type
      // under this id would fail with ClassCastException, not the missing-view error.
      ImageView mErrorRowActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mErrorRowActionLabel == null) {
        break missingId;
      }

      // Unlike the row layouts that cast midway, this cast comes after all lookups. A root that is
      // not a LinearLayout is reported only once every child was found.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      return new DetailErrorRowBinding((LinearLayout) rootView, mErrorCodeRowDetailLabel,
          mErrorCodeRowLabel, mErrorMessageRowDetailLabel, mErrorMessageRowLabel,
          mErrorRowActionLabel, mRowRootLayout);
    }
    // Runs only after a break. It converts id to its resource name so the NullPointerException
    // message identifies which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
