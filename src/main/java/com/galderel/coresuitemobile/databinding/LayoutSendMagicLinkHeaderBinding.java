/*
 * Wraps the send-magic-link header layout, a LinearLayout root containing an image and two text
 * views, and exposes them as final fields. Both inflate overloads end in bind. bind checks the
 * three children in a fixed order and stops at the first missing one with a NullPointerException
 * that carries its resource name. Only a complete binding is ever built, because the constructor
 * is private and bind is its one caller.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class LayoutSendMagicLinkHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sendMagicLinkIcon;

  @NonNull
  public final CustomFontTextView sendMagicLinkText;

  @NonNull
  public final CustomFontTextView sendMagicLinkTitle;

  private LayoutSendMagicLinkHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sendMagicLinkIcon, @NonNull CustomFontTextView sendMagicLinkText,
      @NonNull CustomFontTextView sendMagicLinkTitle) {
    this.rootView = rootView;
    this.sendMagicLinkIcon = sendMagicLinkIcon;
    this.sendMagicLinkText = sendMagicLinkText;
    this.sendMagicLinkTitle = sendMagicLinkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendMagicLinkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent and no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSendMagicLinkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the header root itself, which bind
    // expects. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_send_magic_link_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSendMagicLinkHeaderBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so after a break it names the missing view.
    int id;
    // A break jumps past the return to the exception. Falling through to the return needs all
    // three lookups to succeed.
    missingId: {
      id = R.id.sendMagicLinkIcon;
      ImageView sendMagicLinkIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendMagicLinkIcon == null) {
        break missingId;
      }

      id = R.id.sendMagicLinkText;
      CustomFontTextView sendMagicLinkText = ViewBindings.findChildViewById(rootView, id);
      if (sendMagicLinkText == null) {
        break missingId;
      }

      id = R.id.sendMagicLinkTitle;
      CustomFontTextView sendMagicLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendMagicLinkTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws a ClassCastException otherwise.
      return new LayoutSendMagicLinkHeaderBinding((LinearLayout) rootView, sendMagicLinkIcon,
          sendMagicLinkText, sendMagicLinkTitle);
    }
    // For example, if sendMagicLinkIcon is missing, the first lookup breaks at once, and the
    // message names that ID even if the other two views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
