/*
 * Binds detail_bool_row, a RelativeLayout row with a text label, an icon and an action icon. bind
 * looks up the two images and the label, and uses the root itself as mRowRootLayout, so that field
 * and getRoot return the same object. The first missing child ends bind with a
 * NullPointerException that names its id.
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

public final class DetailBoolRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mBoolRowActionIcon;

  @NonNull
  public final ImageView mBoolRowIconImg;

  /**
   * Not found by id but taken from the root cast, so it is always present once bind returns.
   */
  @NonNull
  public final RelativeLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private DetailBoolRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mBoolRowActionIcon, @NonNull ImageView mBoolRowIconImg,
      @NonNull RelativeLayout mRowRootLayout, @NonNull CustomFontTextView mRowTextLabel) {
    this.rootView = rootView;
    this.mBoolRowActionIcon = mBoolRowActionIcon;
    this.mBoolRowIconImg = mBoolRowIconImg;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowTextLabel = mRowTextLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBoolRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBoolRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_bool_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBoolRowBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.mBoolRowActionIcon;
      ImageView mBoolRowActionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mBoolRowActionIcon == null) {
        break missingId;
      }

      id = R.id.mBoolRowIconImg;
      ImageView mBoolRowIconImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mBoolRowIconImg == null) {
        break missingId;
      }

      // This cast does not change id. A root that is not a RelativeLayout throws
      // ClassCastException here, but only after both icons were found.
      RelativeLayout mRowRootLayout = (RelativeLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      // mRowRootLayout is passed twice, once as the private root and once as the public field.
      return new DetailBoolRowBinding(mRowRootLayout, mBoolRowActionIcon, mBoolRowIconImg,
          mRowRootLayout, mRowTextLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
