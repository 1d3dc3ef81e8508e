/*
 * Gives typed access to an activity row in the opportunity layout, rooted in a RelativeLayout. It
 * exposes a LinearLayout, text views for the BP, subject, object and end date, two image views and
 * a plain separator view. inflate builds the tree from the layout and delegates to bind. bind
 * resolves all eight children in a fixed order and only then constructs the holder through the
 * private constructor. If any child is absent, no holder is returned and an exception naming the
 * first missing id is thrown instead.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleOpportinuityActivityListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mActivity;

  @NonNull
  public final CustomFontTextView mActivityBPLabel;

  @NonNull
  public final ImageView mActivityModuleListIcon;

  @NonNull
  public final CustomFontTextView mActivityModuleSubjectTextView;

  @NonNull
  public final CustomFontTextView mActivityObjectLabel;

  @NonNull
  public final CustomFontTextView mOpportunityEndDateLabel;

  /**
   * Typed only as View, so callers get no widget-specific methods for the separator; the lookup
   * needs just a view with that id.
   */
  @NonNull
  public final View mOpportunitySeparatorLine;

  /**
   * Despite its name, this field is an ImageView, not a text view.
   */
  @NonNull
  public final ImageView mRowActionLabel;

  private ModuleOpportinuityActivityListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout mActivity, @NonNull CustomFontTextView mActivityBPLabel,
      @NonNull ImageView mActivityModuleListIcon,
      @NonNull CustomFontTextView mActivityModuleSubjectTextView,
      @NonNull CustomFontTextView mActivityObjectLabel,
      @NonNull CustomFontTextView mOpportunityEndDateLabel,
      @NonNull View mOpportunitySeparatorLine, @NonNull ImageView mRowActionLabel) {
    this.rootView = rootView;
    this.mActivity = mActivity;
    this.mActivityBPLabel = mActivityBPLabel;
    this.mActivityModuleListIcon = mActivityModuleListIcon;
    this.mActivityModuleSubjectTextView = mActivityModuleSubjectTextView;
    this.mActivityObjectLabel = mActivityObjectLabel;
    this.mOpportunityEndDateLabel = mOpportunityEndDateLabel;
    this.mOpportunitySeparatorLine = mOpportunitySeparatorLine;
    this.mRowActionLabel = mRowActionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleOpportinuityActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleOpportinuityActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater but passing false keeps layout params from the parent while
    // deferring attachment; a true flag requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.module_opportinuity_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleOpportinuityActivityListItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookup order matches field order: if both mActivity and mRowActionLabel are absent, the
    // exception reports mActivity.
    missingId: {
      LinearLayout mActivity = ViewBindings.findChildViewById(rootView, R.id.mActivity);
      if (mActivity == null) {
        id = R.id.mActivity;
        break missingId;
      }

      CustomFontTextView mActivityBPLabel = ViewBindings.findChildViewById(rootView, R.id.mActivityBPLabel);
      if (mActivityBPLabel == null) {
        id = R.id.mActivityBPLabel;
        break missingId;
      }

      ImageView mActivityModuleListIcon = ViewBindings.findChildViewById(rootView, R.id.mActivityModuleListIcon);
      if (mActivityModuleListIcon == null) {
        id = R.id.mActivityModuleListIcon;
        break missingId;
      }

      CustomFontTextView mActivityModuleSubjectTextView = ViewBindings.findChildViewById(rootView, R.id.mActivityModuleSubjectTextView);
      if (mActivityModuleSubjectTextView == null) {
        id = R.id.mActivityModuleSubjectTextView;
        break missingId;
      }

      CustomFontTextView mActivityObjectLabel = ViewBindings.findChildViewById(rootView, R.id.mActivityObjectLabel);
      if (mActivityObjectLabel == null) {
        id = R.id.mActivityObjectLabel;
        break missingId;
      }

      CustomFontTextView mOpportunityEndDateLabel = ViewBindings.findChildViewById(rootView, R.id.mOpportunityEndDateLabel);
      if (mOpportunityEndDateLabel == null) {
        id = R.id.mOpportunityEndDateLabel;
        break missingId;
      }

      View mOpportunitySeparatorLine = ViewBindings.findChildViewById(rootView, R.id.mOpportunitySeparatorLine);
      if (mOpportunitySeparatorLine == null) {
        id = R.id.mOpportunitySeparatorLine;
        break missingId;
      }

      ImageView mRowActionLabel = ViewBindings.findChildViewById(rootView, R.id.mRowActionLabel);
      if (mRowActionLabel == null) {
        id = R.id.mRowActionLabel;
        break missingId;
      }

      // All eight lookups succeeded at this point; the cast requires the root itself to be a
      // RelativeLayout.
      return new ModuleOpportinuityActivityListItemBinding((RelativeLayout) rootView, mActivity,
          mActivityBPLabel, mActivityModuleListIcon, mActivityModuleSubjectTextView,
          mActivityObjectLabel, mOpportunityEndDateLabel, mOpportunitySeparatorLine,
          mRowActionLabel);
    }
    // The integer id stored before the break is turned into its resource name for the message,
    // which the exception then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
