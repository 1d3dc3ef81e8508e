/*
 * Wraps the send-magic-link layout and exposes its two buttons, plus the RelativeLayout root as a
 * container field. inflate passes the new tree to bind, which finds both buttons by ID and reuses
 * the root as the container. If either button is missing, bind throws a NullPointerException
 * naming the absent ID.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class LayoutSendMagicLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontButton enterPasswordButtonSendMagicLink;

  @NonNull
  public final CustomFontButton sendMagicLinkButton;

  @NonNull
  public final RelativeLayout sendMagicLinkContainer;

  private LayoutSendMagicLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontButton enterPasswordButtonSendMagicLink,
      @NonNull CustomFontButton sendMagicLinkButton,
      @NonNull RelativeLayout sendMagicLinkContainer) {
    this.rootView = rootView;
    this.enterPasswordButtonSendMagicLink = enterPasswordButtonSendMagicLink;
    this.sendMagicLinkButton = sendMagicLinkButton;
    this.sendMagicLinkContainer = sendMagicLinkContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendMagicLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSendMagicLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through addView so that bind gets
    // the layout root, which means a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_send_magic_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSendMagicLinkBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path knows which ID was missing.
    int id;
    missingId: {
      id = R.id.enterPasswordButtonSendMagicLink;
      CustomFontButton enterPasswordButtonSendMagicLink = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordButtonSendMagicLink == null) {
        break missingId;
      }

      id = R.id.sendMagicLinkButton;
      CustomFontButton sendMagicLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMagicLinkButton == null) {
        break missingId;
      }

      // The container is the root cast directly, with no lookup, so it never causes the
      // missing-view error. If the root has the wrong type, the cast throws a ClassCastException.
      RelativeLayout sendMagicLinkContainer = (RelativeLayout) rootView;

      return new LayoutSendMagicLinkBinding((RelativeLayout) rootView,
          enterPasswordButtonSendMagicLink, sendMagicLinkButton, sendMagicLinkContainer);
    }
    // For example, if enterPasswordButtonSendMagicLink exists but sendMagicLinkButton does not, id
    // holds R.id.sendMagicLinkButton, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
