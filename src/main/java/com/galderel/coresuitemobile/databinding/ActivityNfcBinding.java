/*
 * Binds the activity_nfc layout, whose root view is a LoadingView and which has no child views.
 * bind checks for null and casts the root, and both fields of the binding refer to that single
 * view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.loading.LoadingView;
import com.galderel.coresuitemobile.R;

public final class ActivityNfcBinding implements ViewBinding {
  @NonNull
  private final LoadingView rootView;

  /**
   * The same object as rootView, exposed under the root's own id. Either field can be used.
   */
  @NonNull
  public final LoadingView loadingView;

  private ActivityNfcBinding(@NonNull LoadingView rootView, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind casts the layout's own root.
    View root = inflater.inflate(R.layout.activity_nfc, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcBinding bind(@NonNull View rootView) {
    // There is no lookup, so this check is the only guard against a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout's root is not a LoadingView.
    LoadingView loadingView = (LoadingView) rootView;

    return new ActivityNfcBinding((LoadingView) rootView, loadingView);
  }
}
