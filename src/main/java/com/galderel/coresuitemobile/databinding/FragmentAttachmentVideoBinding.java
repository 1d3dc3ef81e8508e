/*
 * Binds the fragment_attachment_video layout, a RelativeLayout root holding a FullScreenVideoView
 * and a CustomFontButton, to two typed fields. inflate builds the tree and delegates to bind. bind
 * looks up both children by id and throws NullPointerException naming the first one absent. An
 * instance is created only when both children are present.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.FullScreenVideoView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class FragmentAttachmentVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FullScreenVideoView mAttachmentVideoView;

  @NonNull
  public final CustomFontButton mVideoPlay;

  private FragmentAttachmentVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull FullScreenVideoView mAttachmentVideoView, @NonNull CustomFontButton mVideoPlay) {
    this.rootView = rootView;
    this.mAttachmentVideoView = mAttachmentVideoView;
    this.mVideoPlay = mVideoPlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the single-argument inflate passes a null parent. With attachToParent true the caller
    // must supply a parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_attachment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentVideoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The video view is checked first, so if both views are missing the message names
      // R.id.mAttachmentVideoView.
      id = R.id.mAttachmentVideoView;
      FullScreenVideoView mAttachmentVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mAttachmentVideoView == null) {
        break missingId;
      }

      id = R.id.mVideoPlay;
      CustomFontButton mVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (mVideoPlay == null) {
        break missingId;
      }

      return new FragmentAttachmentVideoBinding((RelativeLayout) rootView, mAttachmentVideoView,
          mVideoPlay);
    }
    // getResourceName turns the numeric id left by the break into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
