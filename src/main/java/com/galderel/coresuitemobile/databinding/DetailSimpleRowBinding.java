/*
 * Binds the detail_simple_row layout, a LinearLayout root holding one image view and one text
 * label, to typed fields. inflate builds the view tree and hands it to bind. bind looks up the two
 * children by id and constructs the binding only when both exist; otherwise it throws with the
 * missing id's name. mRowRootLayout is the root itself, the same object getRoot returns.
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

public final class DetailSimpleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mRowIconImg;

  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private DetailSimpleRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView mRowIconImg,
      @NonNull LinearLayout mRowRootLayout, @NonNull CustomFontTextView mRowTextLabel) {
    this.rootView = rootView;
    this.mRowIconImg = mRowIconImg;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowTextLabel = mRowTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailSimpleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailSimpleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. addView below attaches instead, so a true
    // flag with a null parent fails there.
    View root = inflater.inflate(R.layout.detail_simple_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailSimpleRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mRowIconImg;
      ImageView mRowIconImg = ViewBindings.findChildViewById(rootView, id);
      if (mRowIconImg == null) {
        break missingId;
      }

      // The cast sits between the two lookups. It needs the root to be a LinearLayout and does not
      // change id.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      return new DetailSimpleRowBinding((LinearLayout) rootView, mRowIconImg, mRowRootLayout,
          mRowTextLabel);
    }
    // Reached only through a break, so id names mRowIconImg or mRowTextLabel, whichever was found
    // missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
