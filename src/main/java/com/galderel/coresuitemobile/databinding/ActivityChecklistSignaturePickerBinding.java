/*
 * Keeps typed references to the views of the checklist signature picker layout: the paint panel
 * and paint view, the clear icon, the signature name field, the download-or-warning icon and text,
 * and the sign-here label. Either inflate overload inflates the layout and passes its root to
 * bind. bind resolves nine children by ID and builds the object only when all of them are found,
 * so every public field is non-null.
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

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.FingerPaintView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityChecklistSignaturePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final RelativeLayout mChecklistSignatureDetailLayout;

  @NonNull
  public final ImageView mImageDetail;

  @NonNull
  public final ImageView mImageDownloadOrWarning;

  @NonNull
  public final RelativeLayout mPaintPanel;

  @NonNull
  public final FingerPaintView mPaintView;

  @NonNull
  public final CSEditTextView mSignatureName;

  @NonNull
  public final CustomFontTextView mTextDownloadOrWarning;

  @NonNull
  public final CustomFontTextView signHereLabel;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked for null.
   */
  private ActivityChecklistSignaturePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView clear, @NonNull RelativeLayout mChecklistSignatureDetailLayout,
      @NonNull ImageView mImageDetail, @NonNull ImageView mImageDownloadOrWarning,
      @NonNull RelativeLayout mPaintPanel, @NonNull FingerPaintView mPaintView,
      @NonNull CSEditTextView mSignatureName, @NonNull CustomFontTextView mTextDownloadOrWarning,
      @NonNull CustomFontTextView signHereLabel) {
    this.rootView = rootView;
    this.clear = clear;
    this.mChecklistSignatureDetailLayout = mChecklistSignatureDetailLayout;
    this.mImageDetail = mImageDetail;
    this.mImageDownloadOrWarning = mImageDownloadOrWarning;
    this.mPaintPanel = mPaintPanel;
    this.mPaintView = mPaintView;
    this.mSignatureName = mSignatureName;
    this.mTextDownloadOrWarning = mTextDownloadOrWarning;
    this.signHereLabel = signHereLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChecklistSignaturePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChecklistSignaturePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only shapes the root's layout params. addView
    // below does the attaching, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_checklist_signature_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChecklistSignaturePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a null result breaks out with id naming
    // that view. For example, if mPaintView is absent, five lookups succeed, id holds
    // R.id.mPaintView, and only that name is reported even when later views are missing too.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.mChecklistSignatureDetailLayout;
      RelativeLayout mChecklistSignatureDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (mChecklistSignatureDetailLayout == null) {
        break missingId;
      }

      id = R.id.mImageDetail;
      ImageView mImageDetail = ViewBindings.findChildViewById(rootView, id);
      if (mImageDetail == null) {
        break missingId;
      }

      id = R.id.mImageDownloadOrWarning;
      ImageView mImageDownloadOrWarning = ViewBindings.findChildViewById(rootView, id);
      if (mImageDownloadOrWarning == null) {
        break missingId;
      }

      id = R.id.mPaintPanel;
      RelativeLayout mPaintPanel = ViewBindings.findChildViewById(rootView, id);
      if (mPaintPanel == null) {
        break missingId;
      }

      id = R.id.mPaintView;
      FingerPaintView mPaintView = ViewBindings.findChildViewById(rootView, id);
      if (mPaintView == null) {
        break missingId;
      }

      id = R.id.mSignatureName;
      CSEditTextView mSignatureName = ViewBindings.findChildViewById(rootView, id);
      if (mSignatureName == null) {
        break missingId;
      }

      id = R.id.mTextDownloadOrWarning;
      CustomFontTextView mTextDownloadOrWarning = ViewBindings.findChildViewById(rootView, id);
      if (mTextDownloadOrWarning == null) {
        break missingId;
      }

      // The layout ID is sign_here_label while the field is signHereLabel, so the two must be kept
      // in step.
      id = R.id.sign_here_label;
      CustomFontTextView signHereLabel = ViewBindings.findChildViewById(rootView, id);
      if (signHereLabel == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityChecklistSignaturePickerBinding((RelativeLayout) rootView, clear,
          mChecklistSignatureDetailLayout, mImageDetail, mImageDownloadOrWarning, mPaintPanel,
          mPaintView, mSignatureName, mTextDownloadOrWarning, signHereLabel);
    }
    // Only reached by a break, so id holds the ID whose lookup returned null. It is turned here
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
