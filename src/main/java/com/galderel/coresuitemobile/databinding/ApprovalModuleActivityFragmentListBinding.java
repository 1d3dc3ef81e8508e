/*
 * Holds typed references to the five child views of the approval_module_activity_fragment_list
 * layout, whose root is a CardView. Either inflate overload builds the tree detached, adds it to
 * parent only on request, and passes the root to bind. bind resolves the children in field order
 * and returns only when all five exist; otherwise it stops at the first gap and throws with that
 * view's resource name. getRoot returns the CardView root, not any of the children.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ApprovalModuleActivityFragmentListBinding implements ViewBinding {

  /**
   * The card itself; the RelativeLayout field below is a separate child found by id, not this
   * root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView approvalModuleFragmentListBpNameText;

  @NonNull
  public final CustomFontTextView approvalModuleFragmentListDescriptionText;

  @NonNull
  public final ImageView approvalModuleFragmentListImage;

  @NonNull
  public final RelativeLayout approvalModuleFragmentListRelativeLayout;

  @NonNull
  public final CustomFontTextView approvalModuleFragmentListTimeText;

  private ApprovalModuleActivityFragmentListBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView approvalModuleFragmentListBpNameText,
      @NonNull CustomFontTextView approvalModuleFragmentListDescriptionText,
      @NonNull ImageView approvalModuleFragmentListImage,
      @NonNull RelativeLayout approvalModuleFragmentListRelativeLayout,
      @NonNull CustomFontTextView approvalModuleFragmentListTimeText) {
    this.rootView = rootView;
    this.approvalModuleFragmentListBpNameText = approvalModuleFragmentListBpNameText;
    this.approvalModuleFragmentListDescriptionText = approvalModuleFragmentListDescriptionText;
    this.approvalModuleFragmentListImage = approvalModuleFragmentListImage;
    this.approvalModuleFragmentListRelativeLayout = approvalModuleFragmentListRelativeLayout;
    this.approvalModuleFragmentListTimeText = approvalModuleFragmentListTimeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalModuleActivityFragmentListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // For callers with no container at hand; without a parent, the layout_* attributes on the card
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalModuleActivityFragmentListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching waits for the check
    // below so that inflate still returns the CardView.
    View root = inflater.inflate(R.layout.approval_module_activity_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalModuleActivityFragmentListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in the same order as the fields: bp name, description, image, relative layout,
    // time. If both the image and the time text are absent, only the image is reported, because
    // the block is left at the first null.
    missingId: {
      id = R.id.approval_module_fragment_list_bp_name_text;
      CustomFontTextView approvalModuleFragmentListBpNameText = ViewBindings.findChildViewById(rootView, id);
      if (approvalModuleFragmentListBpNameText == null) {
        break missingId;
      }

      id = R.id.approval_module_fragment_list_description_text;
      CustomFontTextView approvalModuleFragmentListDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (approvalModuleFragmentListDescriptionText == null) {
        break missingId;
      }

      id = R.id.approval_module_fragment_list_image;
      ImageView approvalModuleFragmentListImage = ViewBindings.findChildViewById(rootView, id);
      if (approvalModuleFragmentListImage == null) {
        break missingId;
      }

      id = R.id.approval_module_fragment_list_relative_layout;
      RelativeLayout approvalModuleFragmentListRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (approvalModuleFragmentListRelativeLayout == null) {
        break missingId;
      }

      id = R.id.approval_module_fragment_list_time_text;
      CustomFontTextView approvalModuleFragmentListTimeText = ViewBindings.findChildViewById(rootView, id);
      if (approvalModuleFragmentListTimeText == null) {
        break missingId;
      }

      // The root is not cast until here, so a root that is not a CardView throws
      // ClassCastException even when all five children were found.
      return new ApprovalModuleActivityFragmentListBinding((CardView) rootView,
          approvalModuleFragmentListBpNameText, approvalModuleFragmentListDescriptionText,
          approvalModuleFragmentListImage, approvalModuleFragmentListRelativeLayout,
          approvalModuleFragmentListTimeText);
    }
    // getResourceName returns the package:type/entry form, so the message ends in
    // id/approval_module_fragment_list_time_text when that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
