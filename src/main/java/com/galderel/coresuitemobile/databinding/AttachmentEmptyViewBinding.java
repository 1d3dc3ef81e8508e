/*
 * Wraps the attachment empty-state view, whose root is a single CustomFontTextView and which has
 * no child lookups; bind only checks for null and casts.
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

public final class AttachmentEmptyViewBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  private AttachmentEmptyViewBinding(@NonNull CustomFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the text view itself rather than parent, so bind casts the right view; parent
    // still supplies layout params for the text view.
    View root = inflater.inflate(R.layout.attachment_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentEmptyViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is any type other than CustomFontTextView.
    return new AttachmentEmptyViewBinding((CustomFontTextView) rootView);
  }
}
