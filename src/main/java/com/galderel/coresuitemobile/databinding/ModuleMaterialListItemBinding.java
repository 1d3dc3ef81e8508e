/*
 * Gives typed access to a card-shaped material list row: a CardView root with text views for
 * approval status, quantity, time, item code and item name, an inner RelativeLayout, and a nested
 * binding for the icon. The inflate overloads create the view tree and hand it to bind. bind
 * resolves each child by id in field order and stops at the first one that is absent. Only when
 * all are found does it build the holder, whose final fields never change afterwards.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleMaterialListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView approvalStatus;

  @NonNull
  public final ChargeableImageWithIndicatorBinding mMaterialModuleListIcon;

  @NonNull
  public final CustomFontTextView mMaterialModuleQuantityLabel;

  @NonNull
  public final CustomFontTextView mMaterialModuleTimeTextView;

  @NonNull
  public final RelativeLayout mMaterialRelativeLayout;

  @NonNull
  public final CustomFontTextView materialItemCode;

  @NonNull
  public final CustomFontTextView materialItemName;

  private ModuleMaterialListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView approvalStatus,
      @NonNull ChargeableImageWithIndicatorBinding mMaterialModuleListIcon,
      @NonNull CustomFontTextView mMaterialModuleQuantityLabel,
      @NonNull CustomFontTextView mMaterialModuleTimeTextView,
      @NonNull RelativeLayout mMaterialRelativeLayout,
      @NonNull CustomFontTextView materialItemCode, @NonNull CustomFontTextView materialItemName) {
    this.rootView = rootView;
    this.approvalStatus = approvalStatus;
    this.mMaterialModuleListIcon = mMaterialModuleListIcon;
    this.mMaterialModuleQuantityLabel = mMaterialModuleQuantityLabel;
    this.mMaterialModuleTimeTextView = mMaterialModuleTimeTextView;
    this.mMaterialRelativeLayout = mMaterialRelativeLayout;
    this.materialItemCode = materialItemCode;
    this.materialItemName = materialItemName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleMaterialListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML are not turned into layout params, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleMaterialListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; when
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.module_material_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleMaterialListItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups run in field order, so if several views are absent, the exception names only the
    // first, for example approval_status before material_item_name.
    missingId: {
      CustomFontTextView approvalStatus = ViewBindings.findChildViewById(rootView, R.id.approval_status);
      if (approvalStatus == null) {
        id = R.id.approval_status;
        break missingId;
      }

      View mMaterialModuleListIcon = ViewBindings.findChildViewById(rootView, R.id.mMaterialModuleListIcon);
      if (mMaterialModuleListIcon == null) {
        id = R.id.mMaterialModuleListIcon;
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a real view, and it
      // resolves the icon layout's children itself.
      ChargeableImageWithIndicatorBinding binding_mMaterialModuleListIcon = ChargeableImageWithIndicatorBinding.bind(mMaterialModuleListIcon);

      CustomFontTextView mMaterialModuleQuantityLabel = ViewBindings.findChildViewById(rootView, R.id.mMaterialModuleQuantityLabel);
      if (mMaterialModuleQuantityLabel == null) {
        id = R.id.mMaterialModuleQuantityLabel;
        break missingId;
      }

      CustomFontTextView mMaterialModuleTimeTextView = ViewBindings.findChildViewById(rootView, R.id.mMaterialModuleTimeTextView);
      if (mMaterialModuleTimeTextView == null) {
        id = R.id.mMaterialModuleTimeTextView;
        break missingId;
      }

      RelativeLayout mMaterialRelativeLayout = ViewBindings.findChildViewById(rootView, R.id.mMaterialRelativeLayout);
      if (mMaterialRelativeLayout == null) {
        id = R.id.mMaterialRelativeLayout;
        break missingId;
      }

      CustomFontTextView materialItemCode = ViewBindings.findChildViewById(rootView, R.id.material_item_code);
      if (materialItemCode == null) {
        id = R.id.material_item_code;
        break missingId;
      }

      CustomFontTextView materialItemName = ViewBindings.findChildViewById(rootView, R.id.material_item_name);
      if (materialItemName == null) {
        id = R.id.material_item_name;
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws ClassCastException
      // before a holder exists.
      return new ModuleMaterialListItemBinding((CardView) rootView, approvalStatus,
          binding_mMaterialModuleListIcon, mMaterialModuleQuantityLabel, mMaterialModuleTimeTextView,
          mMaterialRelativeLayout, materialItemCode, materialItemName);
    }
    // getResourceName turns the integer id into its readable resource name, so the message shows
    // the view's id name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
