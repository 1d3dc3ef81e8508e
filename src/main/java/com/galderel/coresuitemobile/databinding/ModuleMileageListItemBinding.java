/*
 * Gives typed access to a mileage list row built on a RelativeLayout root. It exposes text views
 * for approval status, the from/to text, distance and time, an inner RelativeLayout, and a nested
 * binding for the icon. inflate creates the views and calls bind. bind checks each required child
 * in a fixed order, throws on the first gap, and otherwise fills a holder whose fields are final.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleMileageListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView approvalStatus;

  @NonNull
  public final CustomFontTextView mMileageFromToLabel;

  @NonNull
  public final CustomFontTextView mMileageModuleDistanceLabel;

  @NonNull
  public final ChargeableImageWithIndicatorBinding mMileageModuleListIcon;

  @NonNull
  public final CustomFontTextView mMileageModuleTimeTextView;

  /**
   * A child RelativeLayout found by its own id; it is separate from the root, which has the same
   * type.
   */
  @NonNull
  public final RelativeLayout mMileageRelativeLayout;

  private ModuleMileageListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView approvalStatus,
      @NonNull CustomFontTextView mMileageFromToLabel,
      @NonNull CustomFontTextView mMileageModuleDistanceLabel,
      @NonNull ChargeableImageWithIndicatorBinding mMileageModuleListIcon,
      @NonNull CustomFontTextView mMileageModuleTimeTextView,
      @NonNull RelativeLayout mMileageRelativeLayout) {
    this.rootView = rootView;
    this.approvalStatus = approvalStatus;
    this.mMileageFromToLabel = mMileageFromToLabel;
    this.mMileageModuleDistanceLabel = mMileageModuleDistanceLabel;
    this.mMileageModuleListIcon = mMileageModuleListIcon;
    this.mMileageModuleTimeTextView = mMileageModuleTimeTextView;
    this.mMileageRelativeLayout = mMileageRelativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleMileageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form of the three-argument overload: no parent and no attachment, so layout
    // params from XML on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleMileageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the root is attached by addView below;
    // with attachToParent true and a null parent, that call fails.
    View root = inflater.inflate(R.layout.module_mileage_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleMileageListItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // The first null lookup sets id and leaves the block. Only views found before it are created,
    // and the constructor is never reached.
    missingId: {
      CustomFontTextView approvalStatus = ViewBindings.findChildViewById(rootView, R.id.approval_status);
      if (approvalStatus == null) {
        id = R.id.approval_status;
        break missingId;
      }

      CustomFontTextView mMileageFromToLabel = ViewBindings.findChildViewById(rootView, R.id.mMileageFromToLabel);
      if (mMileageFromToLabel == null) {
        id = R.id.mMileageFromToLabel;
        break missingId;
      }

      CustomFontTextView mMileageModuleDistanceLabel = ViewBindings.findChildViewById(rootView, R.id.mMileageModuleDistanceLabel);
      if (mMileageModuleDistanceLabel == null) {
        id = R.id.mMileageModuleDistanceLabel;
        break missingId;
      }

      View mMileageModuleListIcon = ViewBindings.findChildViewById(rootView, R.id.mMileageModuleListIcon);
      if (mMileageModuleListIcon == null) {
        id = R.id.mMileageModuleListIcon;
        break missingId;
      }
      // Runs after the icon view is known to be non-null; the nested binding then resolves that
      // icon layout's own children.
      ChargeableImageWithIndicatorBinding binding_mMileageModuleListIcon = ChargeableImageWithIndicatorBinding.bind(mMileageModuleListIcon);

      CustomFontTextView mMileageModuleTimeTextView = ViewBindings.findChildViewById(rootView, R.id.mMileageModuleTimeTextView);
      if (mMileageModuleTimeTextView == null) {
        id = R.id.mMileageModuleTimeTextView;
        break missingId;
      }

      RelativeLayout mMileageRelativeLayout = ViewBindings.findChildViewById(rootView, R.id.mMileageRelativeLayout);
      if (mMileageRelativeLayout == null) {
        id = R.id.mMileageRelativeLayout;
        break missingId;
      }

      // The root is cast to RelativeLayout; binding a view of another type throws
      // ClassCastException here.
      return new ModuleMileageListItemBinding((RelativeLayout) rootView, approvalStatus,
          mMileageFromToLabel, mMileageModuleDistanceLabel, binding_mMileageModuleListIcon,
          mMileageModuleTimeTextView, mMileageRelativeLayout);
    }
    // The resource name makes the failure readable; for a missing distance label, the message
    // names that id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
