/*
 * Binds the detail_horizontal_row layout, whose LinearLayout root holds two text labels, a text
 * label and a detail label. inflate builds the tree and passes it to bind, and bind returns a
 * binding only once both labels are found by id. The root is stored both as rootView and as
 * mRowRootLayout.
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

public final class DetailHorizontalRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mRowDetailTextLabel;

  /**
   * Same instance as rootView, cast from the root in bind.
   */
  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private DetailHorizontalRowBinding(@NonNull LinearLayout rootView,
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
  public static DetailHorizontalRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHorizontalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params. The
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_horizontal_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHorizontalRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // If the detail label is missing, the block exits with id still set to mRowDetailTextLabel and
    // the text label is never looked up.
    missingId: {
      id = R.id.mRowDetailTextLabel;
      CustomFontTextView mRowDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDetailTextLabel == null) {
        break missingId;
      }

      // The cast runs after the detail label check and before the text label check. A wrong root
      // type therefore throws ClassCastException before a missing text label could be reported.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      return new DetailHorizontalRowBinding((LinearLayout) rootView, mRowDetailTextLabel,
          mRowRootLayout, mRowTextLabel);
    }
    // Converts the id recorded at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
