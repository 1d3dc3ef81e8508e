/*
 * Binds the fragment_attachment_unsupported layout, a LinearLayout root with three
 * CustomFontButton children, to typed fields. Callers either call inflate, which creates the view
 * tree and hands it to bind, or call bind on a tree they already have. bind resolves each button
 * by id and builds an instance only when all three are found. The fields are final and set once,
 * so a binding always refers to the tree it was built from.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class FragmentAttachmentUnsupportedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontButton continueButton;

  @NonNull
  public final CustomFontButton openInButton;

  @NonNull
  public final CustomFontButton sendAsEmailButton;

  private FragmentAttachmentUnsupportedBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton continueButton, @NonNull CustomFontButton openInButton,
      @NonNull CustomFontButton sendAsEmailButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.openInButton = openInButton;
    this.sendAsEmailButton = sendAsEmailButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentUnsupportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can derive layout parameters
    // from it without attaching the view. Attaching is done separately below, so a non-null parent
    // is required whenever attachToParent is true, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_attachment_unsupported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentUnsupportedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // If several buttons are missing, only the first in this order is reported. For example, with
    // open_in_button and send_as_email_button both absent, the break at open_in_button leaves id
    // set to that button.
    missingId: {
      id = R.id.continue_button;
      CustomFontButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.open_in_button;
      CustomFontButton openInButton = ViewBindings.findChildViewById(rootView, id);
      if (openInButton == null) {
        break missingId;
      }

      id = R.id.send_as_email_button;
      CustomFontButton sendAsEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (sendAsEmailButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAttachmentUnsupportedBinding((LinearLayout) rootView, continueButton,
          openInButton, sendAsEmailButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
