/*
 * Keeps typed references to the image and label of the sync_handle_merge_object_item layout, whose
 * root is a RelativeLayout. The inflate methods build the layout and pass its root to bind. bind
 * looks up the image first and then the label, and throws a NullPointerException naming the first
 * id it cannot find. Only when both are found does the private constructor run, so neither public
 * field of an instance is null.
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

public final class SyncHandleMergeObjectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mSyncHandleMergeObjectItemImg;

  @NonNull
  public final CustomFontTextView mSyncHandleMergeObjectItemLabel;

  private SyncHandleMergeObjectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mSyncHandleMergeObjectItemImg,
      @NonNull CustomFontTextView mSyncHandleMergeObjectItemLabel) {
    this.rootView = rootView;
    this.mSyncHandleMergeObjectItemImg = mSyncHandleMergeObjectItemImg;
    this.mSyncHandleMergeObjectItemLabel = mSyncHandleMergeObjectItemLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncHandleMergeObjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params for the root; pass the target container to the
    // three-argument form to keep the row's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncHandleMergeObjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the row's own root and not parent.
    View root = inflater.inflate(R.layout.sync_handle_merge_object_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncHandleMergeObjectItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so a break leaves it on the id that failed: if the image
    // is missing, the label is never searched and the message names mSyncHandleMergeObjectItemImg.
    missingId: {
      id = R.id.mSyncHandleMergeObjectItemImg;
      ImageView mSyncHandleMergeObjectItemImg = ViewBindings.findChildViewById(rootView, id);
      if (mSyncHandleMergeObjectItemImg == null) {
        break missingId;
      }

      id = R.id.mSyncHandleMergeObjectItemLabel;
      CustomFontTextView mSyncHandleMergeObjectItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (mSyncHandleMergeObjectItemLabel == null) {
        break missingId;
      }

      // Runs only when both views were found; the cast requires the layout root to be a
      // RelativeLayout.
      return new SyncHandleMergeObjectItemBinding((RelativeLayout) rootView,
          mSyncHandleMergeObjectItemImg, mSyncHandleMergeObjectItemLabel);
    }
    // The numeric id is resolved to its resource name so the exception message identifies which
    // layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
