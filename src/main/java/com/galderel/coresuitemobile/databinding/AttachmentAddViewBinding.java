/*
 * Wraps the attachment add view, a layout whose root is a single CustomFontTextView, so getRoot
 * returns that text view directly and the binding has no further fields.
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

public final class AttachmentAddViewBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  private AttachmentAddViewBinding(@NonNull CustomFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentAddViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentAddViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the text view rather than parent, which bind needs for its cast;
    // attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.attachment_add_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentAddViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CustomFontTextView, since there is no child
    // to look up and the root is the whole layout.
    return new AttachmentAddViewBinding((CustomFontTextView) rootView);
  }
}
