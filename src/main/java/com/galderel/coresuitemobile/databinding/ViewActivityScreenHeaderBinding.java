/*
 * Wraps a layout whose single top-level view is an ActivityHeaderViewInline, exposing it both as
 * the root and as the root field. inflate creates the view and attaches it only on request, then
 * bind casts it.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.modules.act.header.ActivityHeaderViewInline;
import com.galderel.coresuitemobile.R;

public final class ViewActivityScreenHeaderBinding implements ViewBinding {

  @NonNull
  private final ActivityHeaderViewInline rootView;

  @NonNull
  public final ActivityHeaderViewInline root;

  private ViewActivityScreenHeaderBinding(@NonNull ActivityHeaderViewInline rootView,
      @NonNull ActivityHeaderViewInline root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public ActivityHeaderViewInline getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityScreenHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityScreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new view itself, taking layout parameters
    // from parent when one is given. It is added by hand only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_activity_screen_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActivityScreenHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed here. The cast throws ClassCastException when the root is any
    // other view type, and otherwise rootView and root end up as the same object.
    ActivityHeaderViewInline root = (ActivityHeaderViewInline) rootView;

    return new ViewActivityScreenHeaderBinding((ActivityHeaderViewInline) rootView, root);
  }
}
