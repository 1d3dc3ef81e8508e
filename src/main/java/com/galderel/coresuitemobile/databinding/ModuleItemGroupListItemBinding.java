/*
 * Binds the module_item_group_list_item layout: a RelativeLayout root with one ImageView and one
 * CustomFontTextView. inflate passes the new root to bind, which looks both children up by id. It
 * builds the binding only when both exist and otherwise throws with the missing view's resource
 * name.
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

public final class ModuleItemGroupListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mItemForwardImg;

  @NonNull
  public final CustomFontTextView mItemNameLabel;

  private ModuleItemGroupListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mItemForwardImg, @NonNull CustomFontTextView mItemNameLabel) {
    this.rootView = rootView;
    this.mItemForwardImg = mItemForwardImg;
    this.mItemNameLabel = mItemNameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleItemGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleItemGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to true the inflater would return the parent instead of this layout's root.
    // Attaching is therefore done separately, and bind always gets the layout's own root view.
    View root = inflater.inflate(R.layout.module_item_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleItemGroupListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If mItemForwardImg is absent, the block is left with id at R.id.mItemForwardImg and
    // mItemNameLabel is never searched.
    missingId: {
      id = R.id.mItemForwardImg;
      ImageView mItemForwardImg = ViewBindings.findChildViewById(rootView, id);
      if (mItemForwardImg == null) {
        break missingId;
      }

      id = R.id.mItemNameLabel;
      CustomFontTextView mItemNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mItemNameLabel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new ModuleItemGroupListItemBinding((RelativeLayout) rootView, mItemForwardImg, mItemNameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
