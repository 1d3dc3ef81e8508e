/*
 * Binds a header layout rooted in a LinearLayout, exposing a FrameLayout, a text label, a button,
 * a RelativeLayout and two image views. inflate reads module_effort_list_header and forwards the
 * view to bind. bind checks all six children by ID in declaration order before building the
 * object. If any is absent, the lookup stops at the first gap and a NullPointerException reports
 * its resource name, so a partially bound header is never returned.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleEffortListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CustomFontTextView mCurrentDayLabel;

  /**
   * The layout must declare this ID as a CustomFontButton. findChildViewById casts to the assigned
   * type, so a different view class fails with a ClassCastException in bind.
   */
  @NonNull
  public final CustomFontButton mCurrentWeekLabel;

  @NonNull
  public final RelativeLayout mEffortListHeaderLayout;

  @NonNull
  public final ImageView mNextBtn;

  @NonNull
  public final ImageView mPreviousBtn;

  private ModuleEffortListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull CustomFontTextView mCurrentDayLabel,
      @NonNull CustomFontButton mCurrentWeekLabel,
      @NonNull RelativeLayout mEffortListHeaderLayout, @NonNull ImageView mNextBtn,
      @NonNull ImageView mPreviousBtn) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.mCurrentDayLabel = mCurrentDayLabel;
    this.mCurrentWeekLabel = mCurrentWeekLabel;
    this.mEffortListHeaderLayout = mEffortListHeaderLayout;
    this.mNextBtn = mNextBtn;
    this.mPreviousBtn = mPreviousBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleEffortListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent, leaving the header detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleEffortListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that the returned view is the header's own
    // root, not the parent. addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.module_effort_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleEffortListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves it pointing at the first child that
    // was not found. For example, it is R.id.mNextBtn when every view before it exists but that
    // image view does not.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, R.id.contentFrame);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.mCurrentDayLabel;
      CustomFontTextView mCurrentDayLabel = ViewBindings.findChildViewById(rootView, R.id.mCurrentDayLabel);
      if (mCurrentDayLabel == null) {
        break missingId;
      }

      id = R.id.mCurrentWeekLabel;
      CustomFontButton mCurrentWeekLabel = ViewBindings.findChildViewById(rootView, R.id.mCurrentWeekLabel);
      if (mCurrentWeekLabel == null) {
        break missingId;
      }

      id = R.id.mEffortListHeaderLayout;
      RelativeLayout mEffortListHeaderLayout = ViewBindings.findChildViewById(rootView, R.id.mEffortListHeaderLayout);
      if (mEffortListHeaderLayout == null) {
        break missingId;
      }

      id = R.id.mNextBtn;
      ImageView mNextBtn = ViewBindings.findChildViewById(rootView, R.id.mNextBtn);
      if (mNextBtn == null) {
        break missingId;
      }

      id = R.id.mPreviousBtn;
      ImageView mPreviousBtn = ViewBindings.findChildViewById(rootView, R.id.mPreviousBtn);
      if (mPreviousBtn == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout root is not a LinearLayout.
      return new ModuleEffortListHeaderBinding((LinearLayout) rootView, contentFrame,
          mCurrentDayLabel, mCurrentWeekLabel, mEffortListHeaderLayout, mNextBtn, mPreviousBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
