/*
 * Binds the detail_toggle_row layout: a LinearLayout row holding an icon image, a text label and a
 * CustomSwitch. The inflate overloads create the view and pass it to bind. bind resolves the three
 * children by id and returns a holder with direct references, or throws, naming the first id it
 * could not find. rootView and mRowRootLayout end up as the same object.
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

import com.galderel.android.widgets.CustomSwitch;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DetailToggleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSwitch mRowActionLabel;

  @NonNull
  public final ImageView mRowIconImg;

  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private DetailToggleRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSwitch mRowActionLabel, @NonNull ImageView mRowIconImg,
      @NonNull LinearLayout mRowRootLayout, @NonNull CustomFontTextView mRowTextLabel) {
    this.rootView = rootView;
    this.mRowActionLabel = mRowActionLabel;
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
  public static DetailToggleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailToggleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout params be built for that
    // container, while the returned view stays the row itself.
    View root = inflater.inflate(R.layout.detail_toggle_row, parent, false);
    // A null parent combined with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailToggleRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The switch is looked up first, then the icon, then the text label, and the first one
      // absent decides the id in the error.
      id = R.id.mRowActionLabel;
      CustomSwitch mRowActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowActionLabel == null) {
        break missingId;
      }

      id = R.id.mRowIconImg;
      ImageView mRowIconImg = ViewBindings.findChildViewById(rootView, id);
      if (mRowIconImg == null) {
        break missingId;
      }

      // The root is reused as mRowRootLayout instead of being looked up. This cast sits between
      // lookups, so a root that is not a LinearLayout throws a ClassCastException only after the
      // switch and icon were found.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      return new DetailToggleRowBinding((LinearLayout) rootView, mRowActionLabel, mRowIconImg,
          mRowRootLayout, mRowTextLabel);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
