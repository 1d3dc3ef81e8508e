/*
 * Holds typed references to the views of the sync_attachment_list_item layout: a card, two images,
 * three text views and two progress bars under a ConstraintLayout root. inflate produces the view
 * tree and passes its root to bind. bind fetches the eight children by id in field order, throws
 * on the first absent one, and otherwise hands them to the private constructor. Each field is
 * final and assigned once, so lookups happen only in bind, and reading a field afterwards costs no
 * further search.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class SyncAttachmentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView syncAttachmentCardView;

  @NonNull
  public final ImageView syncAttachmentItemAction;

  @NonNull
  public final CustomFontTextView syncAttachmentItemFailedStatus;

  @NonNull
  public final CustomFontTextView syncAttachmentItemFileName;

  @NonNull
  public final ImageView syncAttachmentItemIcon;

  /**
   * The plain and error progress bars have distinct ids and are resolved independently, so both
   * must exist in the layout for bind to succeed.
   */
  @NonNull
  public final CustomProgressBar syncAttachmentItemProgressNormal;

  @NonNull
  public final CustomProgressBar syncAttachmentItemProgressNormalError;

  @NonNull
  public final CustomFontTextView syncAttachmentItemStatus;

  private SyncAttachmentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView syncAttachmentCardView, @NonNull ImageView syncAttachmentItemAction,
      @NonNull CustomFontTextView syncAttachmentItemFailedStatus,
      @NonNull CustomFontTextView syncAttachmentItemFileName,
      @NonNull ImageView syncAttachmentItemIcon,
      @NonNull CustomProgressBar syncAttachmentItemProgressNormal,
      @NonNull CustomProgressBar syncAttachmentItemProgressNormalError,
      @NonNull CustomFontTextView syncAttachmentItemStatus) {
    this.rootView = rootView;
    this.syncAttachmentCardView = syncAttachmentCardView;
    this.syncAttachmentItemAction = syncAttachmentItemAction;
    this.syncAttachmentItemFailedStatus = syncAttachmentItemFailedStatus;
    this.syncAttachmentItemFileName = syncAttachmentItemFileName;
    this.syncAttachmentItemIcon = syncAttachmentItemIcon;
    this.syncAttachmentItemProgressNormal = syncAttachmentItemProgressNormal;
    this.syncAttachmentItemProgressNormalError = syncAttachmentItemProgressNormalError;
    this.syncAttachmentItemStatus = syncAttachmentItemStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment; no layout params are built from the root's
   * layout_ attributes, so the container that later receives the view must supply them.
   */
  @NonNull
  public static SyncAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Giving parent to inflate with attachToRoot false lets the inflater create layout params suited
   * to parent while leaving the view detached. addView then attaches it only on request, so a
   * caller whose container adds children itself passes false.
   */
  @NonNull
  public static SyncAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sync_attachment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from the card down to the status text. The first null result ends the labeled
   * block with id still set to that view's id; for example, a layout lacking
   * sync_attachment_item_icon throws with that name even if later views are missing too.
   */
  @NonNull
  public static SyncAttachmentListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sync_attachment_card_view;
      CardView syncAttachmentCardView = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentCardView == null) {
        break missingId;
      }

      id = R.id.sync_attachment_item_action;
      ImageView syncAttachmentItemAction = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentItemAction == null) {
        break missingId;
      }

      id = R.id.sync_attachment_item_failed_status;
      CustomFontTextView syncAttachmentItemFailedStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentItemFailedStatus == null) {
        break missingId;
      }

      id = R.id.sync_attachment_item_file_name;
      CustomFontTextView syncAttachmentItemFileName = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentItemFileName == null) {
        break missingId;
      }

      id = R.id.sync_attachment_item_icon;
      ImageView syncAttachmentItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentItemIcon == null) {
        break missingId;
      }

      id = R.id.sync_attachment_Item_progress_normal;
      CustomProgressBar syncAttachmentItemProgressNormal = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentItemProgressNormal == null) {
        break missingId;
      }

      id = R.id.sync_attachment_Item_progress_normal_error;
      CustomProgressBar syncAttachmentItemProgressNormalError = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentItemProgressNormalError == null) {
        break missingId;
      }

      id = R.id.sync_attachment_item_status;
      CustomFontTextView syncAttachmentItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentItemStatus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight views are found.
      return new SyncAttachmentListItemBinding((ConstraintLayout) rootView, syncAttachmentCardView,
          syncAttachmentItemAction, syncAttachmentItemFailedStatus, syncAttachmentItemFileName,
          syncAttachmentItemIcon, syncAttachmentItemProgressNormal,
          syncAttachmentItemProgressNormalError, syncAttachmentItemStatus);
    }
    // The message carries the resource's package:type/entry name rather than the bare integer, so
    // the absent view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
