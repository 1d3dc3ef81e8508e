/*
 * Inflates the sync_attachment_progress layout into a caller's container and treats that container
 * as the binding's root. inflate requires the parent, inflates into it with attachment, and calls
 * bind on the parent rather than on a separate inflated view. bind then finds the eight views by
 * id under that parent. No cast of the root is made, so any View type works as root, and this
 * class offers no inflate overload without a parent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class SyncAttachmentProgressBinding implements ViewBinding {
  /**
   * Typed only as View because it is the view passed to bind; through inflate, that is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout syncAttachmentCircleProgressGroup;

  @NonNull
  public final ProgressBar syncAttachmentProgressBackground;

  @NonNull
  public final ProgressBar syncAttachmentProgressRound;

  @NonNull
  public final CustomFontTextView syncAttachmentsNumberToFailedTextId;

  @NonNull
  public final CustomFontTextView syncAttachmentsNumberToWaitingForWifi;

  @NonNull
  public final CustomFontTextView syncAttachmentsNumberValueId;

  @NonNull
  public final LottieAnimationView syncAttachmentsSyncIcon;

  @NonNull
  public final CustomFontTextView syncAttachmentsSyncType;

  private SyncAttachmentProgressBinding(@NonNull View rootView,
      @NonNull ConstraintLayout syncAttachmentCircleProgressGroup,
      @NonNull ProgressBar syncAttachmentProgressBackground,
      @NonNull ProgressBar syncAttachmentProgressRound,
      @NonNull CustomFontTextView syncAttachmentsNumberToFailedTextId,
      @NonNull CustomFontTextView syncAttachmentsNumberToWaitingForWifi,
      @NonNull CustomFontTextView syncAttachmentsNumberValueId,
      @NonNull LottieAnimationView syncAttachmentsSyncIcon,
      @NonNull CustomFontTextView syncAttachmentsSyncType) {
    this.rootView = rootView;
    this.syncAttachmentCircleProgressGroup = syncAttachmentCircleProgressGroup;
    this.syncAttachmentProgressBackground = syncAttachmentProgressBackground;
    this.syncAttachmentProgressRound = syncAttachmentProgressRound;
    this.syncAttachmentsNumberToFailedTextId = syncAttachmentsNumberToFailedTextId;
    this.syncAttachmentsNumberToWaitingForWifi = syncAttachmentsNumberToWaitingForWifi;
    this.syncAttachmentsNumberValueId = syncAttachmentsNumberValueId;
    this.syncAttachmentsSyncIcon = syncAttachmentsSyncIcon;
    this.syncAttachmentsSyncType = syncAttachmentsSyncType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the two-argument LayoutInflater.inflate attaches the inflated
   * views to a non-null root, and bind is then run on parent so its lookups cover what was just
   * added.
   */
  @NonNull
  public static SyncAttachmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a Java caller from passing null, so this check fails fast
    // with the message parent before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored: with a non-null root this inflate call returns that root, which
    // is parent itself, so passing parent to bind is equivalent.
    inflater.inflate(R.layout.sync_attachment_progress, parent);
    return bind(parent);
  }

  /**
   * Fetches the eight views in field order, from the circle progress group to the sync type text.
   * The first missing one ends the labeled block, and the exception names only that id, for
   * example sync_attachments_sync_icon if the animation view is absent.
   */
  @NonNull
  public static SyncAttachmentProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sync_attachment_circle_progress_group;
      ConstraintLayout syncAttachmentCircleProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentCircleProgressGroup == null) {
        break missingId;
      }

      id = R.id.sync_attachment_progress_background;
      ProgressBar syncAttachmentProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentProgressBackground == null) {
        break missingId;
      }

      id = R.id.sync_attachment_progress_round;
      ProgressBar syncAttachmentProgressRound = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentProgressRound == null) {
        break missingId;
      }

      id = R.id.sync_attachments_number_to_failed_text_id;
      CustomFontTextView syncAttachmentsNumberToFailedTextId = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsNumberToFailedTextId == null) {
        break missingId;
      }

      id = R.id.sync_attachments_number_to_waiting_for_wifi;
      CustomFontTextView syncAttachmentsNumberToWaitingForWifi = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsNumberToWaitingForWifi == null) {
        break missingId;
      }

      id = R.id.sync_attachments_number_value_id;
      CustomFontTextView syncAttachmentsNumberValueId = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsNumberValueId == null) {
        break missingId;
      }

      id = R.id.sync_attachments_sync_icon;
      LottieAnimationView syncAttachmentsSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsSyncIcon == null) {
        break missingId;
      }

      id = R.id.sync_attachments_sync_type;
      CustomFontTextView syncAttachmentsSyncType = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsSyncType == null) {
        break missingId;
      }

      // rootView is passed through uncast, so getRoot returns exactly the view given, and bind can
      // be called on a container that already holds these children without inflating again.
      return new SyncAttachmentProgressBinding(rootView, syncAttachmentCircleProgressGroup,
          syncAttachmentProgressBackground, syncAttachmentProgressRound,
          syncAttachmentsNumberToFailedTextId, syncAttachmentsNumberToWaitingForWifi,
          syncAttachmentsNumberValueId, syncAttachmentsSyncIcon, syncAttachmentsSyncType);
    }
    // The same readable resource-name message is used here; id was last set from an R.id constant,
    // so getResourceName has a real resource to name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
