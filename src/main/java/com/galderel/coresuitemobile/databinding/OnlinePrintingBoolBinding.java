/*
 * Wraps the online_printing_bool layout, a RelativeLayout holding a CustomFontTextView label and
 * an ImageView, and exposes both as final fields. Callers either inflate the layout, optionally
 * attaching it to a parent, or bind an existing view tree. Both paths end in bind, which looks up
 * each child by id and builds the instance only when every one is found.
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

public final class OnlinePrintingBoolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mPrintingBooleanLabel;

  @NonNull
  public final ImageView mRowActionLabel;

  private OnlinePrintingBoolBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mPrintingBooleanLabel, @NonNull ImageView mRowActionLabel) {
    this.rootView = rootView;
    this.mPrintingBooleanLabel = mPrintingBooleanLabel;
    this.mRowActionLabel = mRowActionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlinePrintingBoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlinePrintingBoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can supply layout parameters, with attaching
    // forced off; addView below does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.online_printing_bool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlinePrintingBoolBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any failed lookup leaves this block before the constructor runs, and lookups stop at the
    // first absent view. If the label exists but mRowActionLabel does not, the message ends with a
    // name of the form package:id/mRowActionLabel.
    missingId: {
      id = R.id.mPrintingBooleanLabel;
      CustomFontTextView mPrintingBooleanLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPrintingBooleanLabel == null) {
        break missingId;
      }

      id = R.id.mRowActionLabel;
      ImageView mRowActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowActionLabel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and the cast throws ClassCastException if the
      // given view is not a RelativeLayout.
      return new OnlinePrintingBoolBinding((RelativeLayout) rootView, mPrintingBooleanLabel,
          mRowActionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
