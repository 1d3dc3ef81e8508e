/*
 * Binds the attachment list-item layout, a RelativeLayout holding an image and two text labels for
 * name and type, to typed final fields. Either inflate overload inflates the layout and passes the
 * root to bind. bind finds each child by id in a fixed order and builds the holder only when all
 * three exist, otherwise it throws naming the first missing id.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleAttachmentListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mAttachmentImg;

  @NonNull
  public final CustomFontTextView mAttachmentNameLabel;

  @NonNull
  public final CustomFontTextView mAttachmentTypeLabel;

  private ModuleAttachmentListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mAttachmentImg, @NonNull CustomFontTextView mAttachmentNameLabel,
      @NonNull CustomFontTextView mAttachmentTypeLabel) {
    this.rootView = rootView;
    this.mAttachmentImg = mAttachmentImg;
    this.mAttachmentNameLabel = mAttachmentNameLabel;
    this.mAttachmentTypeLabel = mAttachmentTypeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the view the parent's layout parameters;
    // the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.module_attachment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleAttachmentListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The image is looked up first and the type label last, so a layout missing both labels
      // reports the name label.
      id = R.id.mAttachmentImg;
      ImageView mAttachmentImg = ViewBindings.findChildViewById(rootView, id);
      if (mAttachmentImg == null) {
        break missingId;
      }

      id = R.id.mAttachmentNameLabel;
      CustomFontTextView mAttachmentNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mAttachmentNameLabel == null) {
        break missingId;
      }

      id = R.id.mAttachmentTypeLabel;
      CustomFontTextView mAttachmentTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mAttachmentTypeLabel == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; every child argument is
      // non-null at this point.
      return new ModuleAttachmentListItemBinding((RelativeLayout) rootView, mAttachmentImg,
          mAttachmentNameLabel, mAttachmentTypeLabel);
    }
    // The id of the failed lookup is converted to its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
