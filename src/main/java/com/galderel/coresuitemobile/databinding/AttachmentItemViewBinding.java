/*
 * Binds an attachment list item: a RelativeLayout root with a description text, an overflow menu
 * image and a preview image. inflate creates the layout and calls bind. bind looks up the three
 * children in order, throwing with the resource name of the first one missing, and then casts the
 * root.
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

public final class AttachmentItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView descriptionTextView;

  @NonNull
  public final ImageView menuMoreView;

  @NonNull
  public final ImageView previewImageView;

  private AttachmentItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView descriptionTextView, @NonNull ImageView menuMoreView,
      @NonNull ImageView previewImageView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.menuMoreView = menuMoreView;
    this.previewImageView = previewImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the item's RelativeLayout instead of parent; parent only supplies layout
    // params before the optional addView.
    View root = inflater.inflate(R.layout.attachment_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // A break leaves id at the failed lookup. For example, with the description found but no
    // menu_more_view, id is R.id.menu_more_view and the error names it.
    missingId: {
      id = R.id.description_text_view;
      CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.menu_more_view;
      ImageView menuMoreView = ViewBindings.findChildViewById(rootView, id);
      if (menuMoreView == null) {
        break missingId;
      }

      id = R.id.preview_image_view;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all three children are found, so a wrong root
      // type that is also missing a child reports the missing id instead.
      return new AttachmentItemViewBinding((RelativeLayout) rootView, descriptionTextView,
          menuMoreView, previewImageView);
    }
    // Only reached by a break; the message is the fixed prefix plus the full resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
