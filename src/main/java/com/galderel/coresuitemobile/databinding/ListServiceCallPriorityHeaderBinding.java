/*
 * Binds the list_service_call_priority_header layout, whose root is a single CustomFontTextView.
 * inflate creates the view and optionally adds it to a parent, and bind checks for null and
 * exposes that one view both as the root and as titleView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ListServiceCallPriorityHeaderBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView titleView;

  private ListServiceCallPriorityHeaderBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListServiceCallPriorityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListServiceCallPriorityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_service_call_priority_header, parent, false);
    // Only a non-null parent can be attached; the inflater was told not to attach so the layout
    // root is what comes back.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListServiceCallPriorityHeaderBinding bind(@NonNull View rootView) {
    // The null check is the only validation, since the layout has no children to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // titleView is the root itself, cast once; any other root type throws ClassCastException.
    CustomFontTextView titleView = (CustomFontTextView) rootView;

    return new ListServiceCallPriorityHeaderBinding((CustomFontTextView) rootView, titleView);
  }
}
