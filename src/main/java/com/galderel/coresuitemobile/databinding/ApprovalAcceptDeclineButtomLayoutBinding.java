/*
 * Wraps the approval_accept_decline_buttom_layout view tree and exposes its accept and decline
 * buttons as non-null fields. inflate builds the tree detached, adds it to parent only on request,
 * and then calls bind, which checks both buttons and casts the root to LinearLayout.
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

public final class ApprovalAcceptDeclineButtomLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontButton approvalAcceptButton;

  @NonNull
  public final CustomFontButton approvalDeclineButton;

  private ApprovalAcceptDeclineButtomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton approvalAcceptButton,
      @NonNull CustomFontButton approvalDeclineButton) {
    this.rootView = rootView;
    this.approvalAcceptButton = approvalAcceptButton;
    this.approvalDeclineButton = approvalDeclineButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalAcceptDeclineButtomLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalAcceptDeclineButtomLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; with true, inflate would return
    // parent, and bind and its cast would then apply to parent instead.
    View root = inflater.inflate(R.layout.approval_accept_decline_buttom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalAcceptDeclineButtomLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.approval_accept_button;
      CustomFontButton approvalAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (approvalAcceptButton == null) {
        break missingId;
      }

      id = R.id.approval_decline_button;
      CustomFontButton approvalDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (approvalDeclineButton == null) {
        break missingId;
      }

      // Both lookups succeeded, so this is the only path that returns; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new ApprovalAcceptDeclineButtomLayoutBinding((LinearLayout) rootView,
          approvalAcceptButton, approvalDeclineButton);
    }
    // id still holds the value set just before the failed lookup, so the message names either
    // approval_accept_button or approval_decline_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
