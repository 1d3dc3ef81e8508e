/*
 * Binds a layout whose root is an ActivityStaticHeaderView and exposes that same view both through
 * getRoot and through the public field root. bind does no child lookups: it only rejects null and
 * casts. The inflate overloads feed it the freshly inflated view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.modules.act.header.ActivityStaticHeaderView;
import com.galderel.coresuitemobile.R;

public final class ViewActivityDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final ActivityStaticHeaderView rootView;

  /**
   * Refers to the very object stored in rootView, so either reference reaches the same header
   * view.
   */
  @NonNull
  public final ActivityStaticHeaderView root;

  private ViewActivityDetailsHeaderBinding(@NonNull ActivityStaticHeaderView rootView,
      @NonNull ActivityStaticHeaderView root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public ActivityStaticHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_activity_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActivityDetailsHeaderBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because casting null succeeds silently and would otherwise
    // produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ActivityStaticHeaderView root = (ActivityStaticHeaderView) rootView;

    return new ViewActivityDetailsHeaderBinding((ActivityStaticHeaderView) rootView, root);
  }
}
