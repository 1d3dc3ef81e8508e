/*
 * Binds a layout that is just an ImageView, so icon and the root point to that one view. Both
 * inflate overloads end in bind, which checks that the root is non-null and casts it without
 * searching for children.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class ViewExpandContractBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView icon;

  private ViewExpandContractBinding(@NonNull ImageView rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandContractBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpandContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here plus the addView below means the parent still supplies layout params;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_expand_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpandContractBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so without this check a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException for a root that is not an ImageView.
    ImageView icon = (ImageView) rootView;

    return new ViewExpandContractBinding((ImageView) rootView, icon);
  }
}
