/*
 * Wraps a RelativeLayout root holding two ImageView children, mChecklistAttachmentBtn and
 * mChecklistClearBtn. Either inflate overload inflates the layout and passes the root to bind,
 * which checks that both children exist before building the binding.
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

import com.galderel.coresuitemobile.R;

public final class ActionbarCamearImageviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mChecklistAttachmentBtn;

  @NonNull
  public final ImageView mChecklistClearBtn;

  private ActionbarCamearImageviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mChecklistAttachmentBtn, @NonNull ImageView mChecklistClearBtn) {
    this.rootView = rootView;
    this.mChecklistAttachmentBtn = mChecklistAttachmentBtn;
    this.mChecklistClearBtn = mChecklistClearBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarCamearImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCamearImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself. Attaching is done
    // afterwards by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.actionbar_camear_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCamearImageviewBinding bind(@NonNull View rootView) {
    int id;
    // The attachment button is looked up first, so if both children are missing, the error names
    // only the attachment button's ID.
    missingId: {
      id = R.id.mChecklistAttachmentBtn;
      ImageView mChecklistAttachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (mChecklistAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.mChecklistClearBtn;
      ImageView mChecklistClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (mChecklistClearBtn == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, and any other root type throws ClassCastException.
      return new ActionbarCamearImageviewBinding((RelativeLayout) rootView,
          mChecklistAttachmentBtn, mChecklistClearBtn);
    }
    // id still holds the ID whose lookup returned null, and its resource name makes the
    // NullPointerException message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
