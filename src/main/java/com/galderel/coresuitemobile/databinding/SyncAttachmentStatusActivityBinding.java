/*
 * Keeps typed references to the views of the sync_attachment_status_activity layout, so callers
 * reach them without repeated id lookups. Both inflate methods build the view tree from that
 * layout and hand its root to bind. bind looks up eleven views by id and stops with a
 * NullPointerException at the first one it cannot find. Only a fully successful bind reaches the
 * private constructor, so every public field of an instance is non-null. getRoot hands back the
 * ConstraintLayout that the fields were found under.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.modules.syncattachment.AttachmentSyncProgress;
import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.android.widgets.text.CustomBackgroundLayout;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class SyncAttachmentStatusActivityBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns the concrete ConstraintLayout type
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomBackgroundLayout syncAttachmentActivitySyncNowId;

  @NonNull
  public final CustomFontTextView syncAttachmentActivitySyncNowIdText;

  @NonNull
  public final CustomFontButton syncAttachmentActivityViewDetailsId;

  @NonNull
  public final CustomFontTextView syncAttachmentsCurrentlyInProgressId;

  @NonNull
  public final ConstraintLayout syncAttachmentsStatisticsAll;

  @NonNull
  public final AttachmentSyncProgress syncAttachmentsStatisticsDownload;

  @NonNull
  public final AttachmentSyncProgress syncAttachmentsStatisticsUpload;

  @NonNull
  public final CustomFontTextView syncBacgroundStepDescription;

  @NonNull
  public final ConstraintLayout syncBackgroundAttachmentPart;

  @NonNull
  public final CustomProgressBar syncBackgroundProgress;

  @NonNull
  public final ConstraintLayout syncBackgroundSyncPart;

  /**
   * Private, so an instance can only come from bind, which calls this after every lookup has
   * returned a view; the constructor itself checks nothing.
   */
  private SyncAttachmentStatusActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBackgroundLayout syncAttachmentActivitySyncNowId,
      @NonNull CustomFontTextView syncAttachmentActivitySyncNowIdText,
      @NonNull CustomFontButton syncAttachmentActivityViewDetailsId,
      @NonNull CustomFontTextView syncAttachmentsCurrentlyInProgressId,
      @NonNull ConstraintLayout syncAttachmentsStatisticsAll,
      @NonNull AttachmentSyncProgress syncAttachmentsStatisticsDownload,
      @NonNull AttachmentSyncProgress syncAttachmentsStatisticsUpload,
      @NonNull CustomFontTextView syncBacgroundStepDescription,
      @NonNull ConstraintLayout syncBackgroundAttachmentPart,
      @NonNull CustomProgressBar syncBackgroundProgress,
      @NonNull ConstraintLayout syncBackgroundSyncPart) {
    this.rootView = rootView;
    this.syncAttachmentActivitySyncNowId = syncAttachmentActivitySyncNowId;
    this.syncAttachmentActivitySyncNowIdText = syncAttachmentActivitySyncNowIdText;
    this.syncAttachmentActivityViewDetailsId = syncAttachmentActivityViewDetailsId;
    this.syncAttachmentsCurrentlyInProgressId = syncAttachmentsCurrentlyInProgressId;
    this.syncAttachmentsStatisticsAll = syncAttachmentsStatisticsAll;
    this.syncAttachmentsStatisticsDownload = syncAttachmentsStatisticsDownload;
    this.syncAttachmentsStatisticsUpload = syncAttachmentsStatisticsUpload;
    this.syncBacgroundStepDescription = syncBacgroundStepDescription;
    this.syncBackgroundAttachmentPart = syncBackgroundAttachmentPart;
    this.syncBackgroundProgress = syncBackgroundProgress;
    this.syncBackgroundSyncPart = syncBackgroundSyncPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params for the root, so the
   * root's layout attributes are dropped; callers that will add the view to a container should use
   * the three-argument form.
   */
  @NonNull
  public static SyncAttachmentStatusActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncAttachmentStatusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false because with true LayoutInflater returns parent
    // instead of the inflated root, and bind would then search and cast the wrong view; a non-null
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.sync_attachment_status_activity, parent, false);
    // The root is added only after inflation, so the child attached is the layout root; passing
    // true here needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncAttachmentStatusActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so when any check breaks out of this block, id still
    // holds the id that was not found and the code after the block can report it.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if
      // sync_attachments_statistics_all is absent, the download, upload and later views are never
      // searched, and the error names statistics_all.
      id = R.id.sync_attachment_activity_sync_now_id;
      CustomBackgroundLayout syncAttachmentActivitySyncNowId = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentActivitySyncNowId == null) {
        break missingId;
      }

      id = R.id.sync_attachment_activity_sync_now_id_text;
      CustomFontTextView syncAttachmentActivitySyncNowIdText = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentActivitySyncNowIdText == null) {
        break missingId;
      }

      id = R.id.sync_attachment_activity_view_details_id;
      CustomFontButton syncAttachmentActivityViewDetailsId = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentActivityViewDetailsId == null) {
        break missingId;
      }

      id = R.id.sync_attachments_currently_in_progress_id;
      CustomFontTextView syncAttachmentsCurrentlyInProgressId = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsCurrentlyInProgressId == null) {
        break missingId;
      }

      id = R.id.sync_attachments_statistics_all;
      ConstraintLayout syncAttachmentsStatisticsAll = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsStatisticsAll == null) {
        break missingId;
      }

      id = R.id.sync_attachments_statistics_download;
      AttachmentSyncProgress syncAttachmentsStatisticsDownload = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsStatisticsDownload == null) {
        break missingId;
      }

      id = R.id.sync_attachments_statistics_upload;
      AttachmentSyncProgress syncAttachmentsStatisticsUpload = ViewBindings.findChildViewById(rootView, id);
      if (syncAttachmentsStatisticsUpload == null) {
        break missingId;
      }

      id = R.id.sync_bacground_step_description;
      CustomFontTextView syncBacgroundStepDescription = ViewBindings.findChildViewById(rootView, id);
      if (syncBacgroundStepDescription == null) {
        break missingId;
      }

      id = R.id.sync_background_attachment_part;
      ConstraintLayout syncBackgroundAttachmentPart = ViewBindings.findChildViewById(rootView, id);
      if (syncBackgroundAttachmentPart == null) {
        break missingId;
      }

      id = R.id.sync_background_progress;
      CustomProgressBar syncBackgroundProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncBackgroundProgress == null) {
        break missingId;
      }

      id = R.id.sync_background_sync_part;
      ConstraintLayout syncBackgroundSyncPart = ViewBindings.findChildViewById(rootView, id);
      if (syncBackgroundSyncPart == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the cast needs rootView to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead of returning a binding.
      return new SyncAttachmentStatusActivityBinding((ConstraintLayout) rootView,
          syncAttachmentActivitySyncNowId, syncAttachmentActivitySyncNowIdText,
          syncAttachmentActivityViewDetailsId, syncAttachmentsCurrentlyInProgressId,
          syncAttachmentsStatisticsAll, syncAttachmentsStatisticsDownload,
          syncAttachmentsStatisticsUpload, syncBacgroundStepDescription,
          syncBackgroundAttachmentPart, syncBackgroundProgress, syncBackgroundSyncPart);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the layout entry; the failure surfaces as a NullPointerException, which is the
    // type callers must catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
