/*
 * Binds the loading_view layout, whose root is itself a CustomProgressBar. inflate creates the
 * view and optionally adds it to a parent, and bind wraps that one view, exposing it both as the
 * root and as loadingView, with no child lookup.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.coresuitemobile.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final CustomProgressBar rootView;

  @NonNull
  public final CustomProgressBar loadingView;

  private LoadingViewBinding(@NonNull CustomProgressBar rootView,
      @NonNull CustomProgressBar loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public CustomProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // A null root is the only failure checked, because there are no children to find.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loadingView and rootView are the same object; a root of another type throws
    // ClassCastException.
    CustomProgressBar loadingView = (CustomProgressBar) rootView;

    return new LoadingViewBinding((CustomProgressBar) rootView, loadingView);
  }
}
