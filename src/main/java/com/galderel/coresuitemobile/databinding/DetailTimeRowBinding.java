/*
 * Holds typed references to the views of the detail_time_row layout, which has a RelativeLayout
 * root with a top label and content pair and bottom-left and bottom-right label and content pairs.
 * Both inflate overloads end in bind, and callers can also call bind on a view they inflated
 * themselves. bind looks up all six children by id and builds the holder only when each one is
 * found; otherwise it throws. Every field is final, so a holder keeps the same views for its whole
 * life.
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

public final class DetailTimeRowBinding implements ViewBinding {
  /**
   * Same object as mRowRootLayout, because both are taken from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mWTBottomLeftLabel;

  @NonNull
  public final CustomFontTextView mWTBottomLeftLabelContent;

  @NonNull
  public final CustomFontTextView mWTBottomRightLabel;

  @NonNull
  public final CustomFontTextView mWTBottomRightLabelContent;

  @NonNull
  public final CustomFontTextView mWTTopLabel;

  @NonNull
  public final CustomFontTextView mWTTopLabelContent;

  private DetailTimeRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mRowRootLayout, @NonNull CustomFontTextView mWTBottomLeftLabel,
      @NonNull CustomFontTextView mWTBottomLeftLabelContent,
      @NonNull CustomFontTextView mWTBottomRightLabel,
      @NonNull CustomFontTextView mWTBottomRightLabelContent,
      @NonNull CustomFontTextView mWTTopLabel, @NonNull CustomFontTextView mWTTopLabelContent) {
    this.rootView = rootView;
    this.mRowRootLayout = mRowRootLayout;
    this.mWTBottomLeftLabel = mWTBottomLeftLabel;
    this.mWTBottomLeftLabelContent = mWTBottomLeftLabelContent;
    this.mWTBottomRightLabel = mWTBottomRightLabel;
    this.mWTBottomRightLabelContent = mWTBottomRightLabelContent;
    this.mWTTopLabel = mWTTopLabel;
    this.mWTTopLabelContent = mWTTopLabelContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailTimeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be applied against, and
    // the row comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailTimeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root. Attachment is
    // done by hand below, so bind always gets the row root, not the parent that inflate(..., true)
    // would return.
    View root = inflater.inflate(R.layout.detail_time_row, parent, false);
    // If attachToParent is true and parent is null, addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailTimeRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is reused as the row layout rather than looked up. A root that is not a
      // RelativeLayout fails this cast with a ClassCastException before any child is checked.
      RelativeLayout mRowRootLayout = (RelativeLayout) rootView;

      // Lookups run in a fixed order and stop at the first miss. For example, if
      // mWTBottomRightLabel is absent, the two bottom-left views are found, id still holds
      // R.id.mWTBottomRightLabel at the break, and the error names that resource; the top views
      // are never checked.
      id = R.id.mWTBottomLeftLabel;
      CustomFontTextView mWTBottomLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (mWTBottomLeftLabel == null) {
        break missingId;
      }

      id = R.id.mWTBottomLeftLabelContent;
      CustomFontTextView mWTBottomLeftLabelContent = ViewBindings.findChildViewById(rootView, id);
      if (mWTBottomLeftLabelContent == null) {
        break missingId;
      }

      id = R.id.mWTBottomRightLabel;
      CustomFontTextView mWTBottomRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (mWTBottomRightLabel == null) {
        break missingId;
      }

      id = R.id.mWTBottomRightLabelContent;
      CustomFontTextView mWTBottomRightLabelContent = ViewBindings.findChildViewById(rootView, id);
      if (mWTBottomRightLabelContent == null) {
        break missingId;
      }

      id = R.id.mWTTopLabel;
      CustomFontTextView mWTTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (mWTTopLabel == null) {
        break missingId;
      }

      id = R.id.mWTTopLabelContent;
      CustomFontTextView mWTTopLabelContent = ViewBindings.findChildViewById(rootView, id);
      if (mWTTopLabelContent == null) {
        break missingId;
      }

      // Reached only when all six lookups have succeeded.
      return new DetailTimeRowBinding((RelativeLayout) rootView, mRowRootLayout,
          mWTBottomLeftLabel, mWTBottomLeftLabelContent, mWTBottomRightLabel,
          mWTBottomRightLabelContent, mWTTopLabel, mWTTopLabelContent);
    }
    // Turns the numeric id into its resource name, so the message shows a readable layout id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
