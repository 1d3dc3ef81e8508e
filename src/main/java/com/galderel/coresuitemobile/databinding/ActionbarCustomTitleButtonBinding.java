/*
 * Wraps a layout whose root is a single CustomFontTextView and exposes that same view a second
 * time as actionbarCustomTitleText. inflate passes the inflated root to bind, which needs no child
 * lookups.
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

public final class ActionbarCustomTitleButtonBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView actionbarCustomTitleText;

  private ActionbarCustomTitleButtonBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView actionbarCustomTitleText) {
    this.rootView = rootView;
    this.actionbarCustomTitleText = actionbarCustomTitleText;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarCustomTitleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCustomTitleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.actionbar_custom_title_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCustomTitleButtonBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check stops a binding with null fields from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title field is the root itself, so getRoot and actionbarCustomTitleText refer to one
    // view. A root of another type throws ClassCastException.
    CustomFontTextView customFontTextView = (CustomFontTextView) rootView;

    return new ActionbarCustomTitleButtonBinding((CustomFontTextView) rootView, customFontTextView);
  }
}
