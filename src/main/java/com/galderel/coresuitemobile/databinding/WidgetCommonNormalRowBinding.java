/*
 * Binds the widget_common_normal_row layout, a RelativeLayout root containing an ImageView
 * mRowArrow and a CustomFontTextView mRowLabel. inflate creates the view tree and hands it to
 * bind. bind searches for the arrow first and the label second, and only when both are present
 * does it cast the root and construct the holder.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class WidgetCommonNormalRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mRowArrow;

  @NonNull
  public final CustomFontTextView mRowLabel;

  private WidgetCommonNormalRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mRowArrow, @NonNull CustomFontTextView mRowLabel) {
    this.rootView = rootView;
    this.mRowArrow = mRowArrow;
    this.mRowLabel = mRowLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCommonNormalRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCommonNormalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_common_normal_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCommonNormalRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out leaves id at the failed lookup. For example, if the arrow is present but the
    // label is absent, the message is built from the resource name of R.id.mRowLabel, obtained
    // through the root's Resources.
    missingId: {
      id = R.id.mRowArrow;
      ImageView mRowArrow = ViewBindings.findChildViewById(rootView, id);
      if (mRowArrow == null) {
        break missingId;
      }

      id = R.id.mRowLabel;
      // The result type is inferred from the variable, so a child with this ID that is not a
      // CustomFontTextView fails with ClassCastException at this assignment rather than being
      // skipped.
      CustomFontTextView mRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowLabel == null) {
        break missingId;
      }

      return new WidgetCommonNormalRowBinding((RelativeLayout) rootView, mRowArrow, mRowLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
