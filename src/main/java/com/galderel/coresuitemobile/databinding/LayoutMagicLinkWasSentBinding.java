/*
 * Wraps the magic-link-sent layout, a RelativeLayout root holding an image, a title, body text and
 * two buttons, and exposes them as final fields. inflate builds the view tree and passes it to
 * bind, which looks up five children in the order they are declared. The first missing child stops
 * bind with a NullPointerException naming it. The container field needs no lookup because it is
 * the root itself, so getRoot and magicLinkWasSentContainer return the same object.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class LayoutMagicLinkWasSentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontButton enterPasswordButtonMagicLinkSent;

  @NonNull
  public final ImageView magicLinkSentIcon;

  @NonNull
  public final CustomFontTextView magicLinkSentText;

  @NonNull
  public final CustomFontTextView magicLinkSentTitle;

  @NonNull
  public final RelativeLayout magicLinkWasSentContainer;

  @NonNull
  public final CustomFontButton openMailAppButton;

  private LayoutMagicLinkWasSentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontButton enterPasswordButtonMagicLinkSent,
      @NonNull ImageView magicLinkSentIcon, @NonNull CustomFontTextView magicLinkSentText,
      @NonNull CustomFontTextView magicLinkSentTitle,
      @NonNull RelativeLayout magicLinkWasSentContainer,
      @NonNull CustomFontButton openMailAppButton) {
    this.rootView = rootView;
    this.enterPasswordButtonMagicLinkSent = enterPasswordButtonMagicLinkSent;
    this.magicLinkSentIcon = magicLinkSentIcon;
    this.magicLinkSentText = magicLinkSentText;
    this.magicLinkSentTitle = magicLinkSentTitle;
    this.magicLinkWasSentContainer = magicLinkWasSentContainer;
    this.openMailAppButton = openMailAppButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMagicLinkWasSentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller is responsible for attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMagicLinkWasSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done through addView rather than by the inflater, so bind always receives the
    // layout root and never the parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_magic_link_was_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMagicLinkWasSentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, which becomes the ID reported if the block is left
    // early.
    int id;
    missingId: {
      id = R.id.enterPasswordButtonMagicLinkSent;
      CustomFontButton enterPasswordButtonMagicLinkSent = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordButtonMagicLinkSent == null) {
        break missingId;
      }

      id = R.id.magicLinkSentIcon;
      ImageView magicLinkSentIcon = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkSentIcon == null) {
        break missingId;
      }

      id = R.id.magicLinkSentText;
      CustomFontTextView magicLinkSentText = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkSentText == null) {
        break missingId;
      }

      id = R.id.magicLinkSentTitle;
      CustomFontTextView magicLinkSentTitle = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkSentTitle == null) {
        break missingId;
      }

      // Neither a lookup nor a change to id happens here. If the root is not a RelativeLayout,
      // this cast throws a ClassCastException instead of the missing-view error.
      RelativeLayout magicLinkWasSentContainer = (RelativeLayout) rootView;

      id = R.id.openMailAppButton;
      CustomFontButton openMailAppButton = ViewBindings.findChildViewById(rootView, id);
      if (openMailAppButton == null) {
        break missingId;
      }

      // rootView and magicLinkWasSentContainer are passed the same object, so getRoot and
      // magicLinkWasSentContainer refer to one view.
      return new LayoutMagicLinkWasSentBinding((RelativeLayout) rootView,
          enterPasswordButtonMagicLinkSent, magicLinkSentIcon, magicLinkSentText,
          magicLinkSentTitle, magicLinkWasSentContainer, openMailAppButton);
    }
    // For example, if only openMailAppButton is absent, the four lookups before it succeed, id
    // last held R.id.openMailAppButton, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
