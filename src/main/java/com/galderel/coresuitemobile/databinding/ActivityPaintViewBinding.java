/*
 * Binds the activity_paint_view layout, whose root is a LinearLayout, to typed fields for its nine
 * required child views, including a FingerPaintView, a CSEditTextView and a view with the
 * framework empty id. Both inflate overloads end in bind, which looks the children up in a fixed
 * order and builds the binding only when all are present. The first missing view stops the
 * lookups, and its resource name goes into a NullPointerException.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.FingerPaintView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityPaintViewBinding implements ViewBinding {
  /**
   * The same object bind received, typed as LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final ImageView mBaseListEmptyImg;

  @NonNull
  public final CustomFontTextView mBaseListEmptyLabel;

  @NonNull
  public final ImageView mImageDetail;

  @NonNull
  public final RelativeLayout mPaintPanel;

  @NonNull
  public final FingerPaintView mPaintView;

  @NonNull
  public final CSEditTextView mSignatureName;

  @NonNull
  public final LinearLayout smilyGroupContainer;

  /**
   * Private, so bind is the only way to get an instance, and every child view it receives has
   * already been checked non-null.
   */
  private ActivityPaintViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView clear,
      @NonNull RelativeLayout empty, @NonNull ImageView mBaseListEmptyImg,
      @NonNull CustomFontTextView mBaseListEmptyLabel, @NonNull ImageView mImageDetail,
      @NonNull RelativeLayout mPaintPanel, @NonNull FingerPaintView mPaintView,
      @NonNull CSEditTextView mSignatureName, @NonNull LinearLayout smilyGroupContainer) {
    this.rootView = rootView;
    this.clear = clear;
    this.empty = empty;
    this.mBaseListEmptyImg = mBaseListEmptyImg;
    this.mBaseListEmptyLabel = mBaseListEmptyLabel;
    this.mImageDetail = mImageDetail;
    this.mPaintPanel = mPaintPanel;
    this.mPaintView = mPaintView;
    this.mSignatureName = mSignatureName;
    this.smilyGroupContainer = smilyGroupContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaintViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is left unattached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done separately below, so bind
    // always receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_paint_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaintViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, and a null result breaks out of the labeled block with
    // id still naming that view. For example, if mPaintView is absent, the break leaves id as
    // R.id.mPaintView, and mSignatureName and smilyGroupContainer are never looked up.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the layout must give this
      // view that framework id.
      id = android.R.id.empty;
      RelativeLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.mBaseListEmptyImg;
      ImageView mBaseListEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyImg == null) {
        break missingId;
      }

      id = R.id.mBaseListEmptyLabel;
      CustomFontTextView mBaseListEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyLabel == null) {
        break missingId;
      }

      id = R.id.mImageDetail;
      ImageView mImageDetail = ViewBindings.findChildViewById(rootView, id);
      if (mImageDetail == null) {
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

      id = R.id.smilyGroupContainer;
      LinearLayout smilyGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (smilyGroupContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityPaintViewBinding((LinearLayout) rootView, clear, empty, mBaseListEmptyImg,
          mBaseListEmptyLabel, mImageDetail, mPaintPanel, mPaintView, mSignatureName,
          smilyGroupContainer);
    }
    // Converts the failing numeric id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
