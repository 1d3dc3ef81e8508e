/*
 * Binds the message_descriptor_item layout, whose root is a single CustomFontTextView also exposed
 * as message. bind checks for null and casts, with no child lookups, so the only failures are a
 * null or wrongly typed root.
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

public final class MessageDescriptorItemBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView message;

  private MessageDescriptorItemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDescriptorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDescriptorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_descriptor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDescriptorItemBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only missing-view guard, reported with the
    // label "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view is stored as both root and message. A root that is not a CustomFontTextView
    // throws ClassCastException here.
    CustomFontTextView message = (CustomFontTextView) rootView;

    return new MessageDescriptorItemBinding((CustomFontTextView) rootView, message);
  }
}
