/*
 * Binds the module_item_list_item layout, whose CardView root holds four ImageView children and
 * four CustomFontTextView children. Both inflate overloads create the tree and delegate to bind,
 * which resolves all eight children by id before calling the private constructor. The public
 * fields are therefore never null on a returned binding. The first id that cannot be found stops
 * the lookups and becomes a NullPointerException carrying that id's resource name.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleItemListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView externalId;

  @NonNull
  public final ImageView itemAttachmentIcon;

  @NonNull
  public final CustomFontTextView mItemCodeLabel;

  @NonNull
  public final ImageView mItemFavImg;

  @NonNull
  public final ImageView mItemImg;

  @NonNull
  public final CustomFontTextView mItemNameLabel;

  @NonNull
  public final ImageView mItemPlusButton;

  @NonNull
  public final CustomFontTextView mItemStockLevelLabel;

  /**
   * Takes the views bind has already resolved; only bind calls it. The parameter order matches the
   * field order.
   */
  private ModuleItemListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView externalId, @NonNull ImageView itemAttachmentIcon,
      @NonNull CustomFontTextView mItemCodeLabel, @NonNull ImageView mItemFavImg,
      @NonNull ImageView mItemImg, @NonNull CustomFontTextView mItemNameLabel,
      @NonNull ImageView mItemPlusButton, @NonNull CustomFontTextView mItemStockLevelLabel) {
    this.rootView = rootView;
    this.externalId = externalId;
    this.itemAttachmentIcon = itemAttachmentIcon;
    this.mItemCodeLabel = mItemCodeLabel;
    this.mItemFavImg = mItemFavImg;
    this.mItemImg = mItemImg;
    this.mItemNameLabel = mItemNameLabel;
    this.mItemPlusButton = mItemPlusButton;
    this.mItemStockLevelLabel = mItemStockLevelLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach because, with attaching on, it would return the parent
    // rather than this layout's root. The flag is applied by the addView after it instead.
    View root = inflater.inflate(R.layout.module_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleItemListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom in this block. A layout lacking mItemPlusButton, for example,
    // fails only after the first six lookups succeed, and id then holds R.id.mItemPlusButton.
    missingId: {
      // The field externalId is bound to the resource R.id.external_id, so renaming either side
      // means updating this lookup. The other ids match their field names exactly.
      id = R.id.external_id;
      CustomFontTextView externalId = ViewBindings.findChildViewById(rootView, id);
      if (externalId == null) {
        break missingId;
      }

      id = R.id.itemAttachmentIcon;
      ImageView itemAttachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.mItemCodeLabel;
      CustomFontTextView mItemCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mItemCodeLabel == null) {
        break missingId;
      }

      id = R.id.mItemFavImg;
      ImageView mItemFavImg = ViewBindings.findChildViewById(rootView, id);
      if (mItemFavImg == null) {
        break missingId;
      }

      id = R.id.mItemImg;
      ImageView mItemImg = ViewBindings.findChildViewById(rootView, id);
      if (mItemImg == null) {
        break missingId;
      }

      id = R.id.mItemNameLabel;
      CustomFontTextView mItemNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mItemNameLabel == null) {
        break missingId;
      }

      id = R.id.mItemPlusButton;
      ImageView mItemPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (mItemPlusButton == null) {
        break missingId;
      }

      id = R.id.mItemStockLevelLabel;
      CustomFontTextView mItemStockLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (mItemStockLevelLabel == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root is cast to CardView, so bind must
      // be given this layout's top-level view.
      return new ModuleItemListItemBinding((CardView) rootView, externalId, itemAttachmentIcon,
          mItemCodeLabel, mItemFavImg, mItemImg, mItemNameLabel, mItemPlusButton,
          mItemStockLevelLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
