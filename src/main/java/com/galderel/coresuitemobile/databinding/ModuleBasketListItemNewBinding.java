/*
 * Binds the views of the module_basket_list_item_new layout, whose root is a CardView, to typed
 * final fields, so callers can reach each label, layout, image and separator without their own id
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind looks up every
 * required child id in a fixed order and creates the instance only when all of them are found;
 * otherwise it throws, naming the first id that was missing. bind can also be called directly on a
 * view inflated elsewhere, as long as its root is a CardView and every id exists beneath it.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CheckableLinearLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleBasketListItemNewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed from View to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final CheckableLinearLayout itemLayout;

  @NonNull
  public final ImageView mBasketArrowImg;

  @NonNull
  public final CustomFontTextView mBasketBasePriceLabel;

  @NonNull
  public final CustomFontTextView mBasketDesLabel;

  @NonNull
  public final CustomFontTextView mBasketDiscountCodeLabel;

  @NonNull
  public final CustomFontTextView mBasketItemCodeLabel;

  @NonNull
  public final CustomFontTextView mBasketItemCountLabel;

  @NonNull
  public final CustomFontTextView mBasketItemLabel;

  @NonNull
  public final LinearLayout mBasketLeftLayout;

  @NonNull
  public final LinearLayout mBasketMiddleLayout;

  @NonNull
  public final RelativeLayout mBasketRightLayout;

  @NonNull
  public final LinearLayout priceLayout;

  /**
   * Typed as plain View, so bind accepts whatever view class the layout uses for the two separator
   * ids.
   */
  @NonNull
  public final View sepLineLeft;

  @NonNull
  public final View sepLineRight;

  private ModuleBasketListItemNewBinding(@NonNull CardView rootView,
      @NonNull LinearLayout countLayout, @NonNull CheckableLinearLayout itemLayout,
      @NonNull ImageView mBasketArrowImg, @NonNull CustomFontTextView mBasketBasePriceLabel,
      @NonNull CustomFontTextView mBasketDesLabel,
      @NonNull CustomFontTextView mBasketDiscountCodeLabel,
      @NonNull CustomFontTextView mBasketItemCodeLabel,
      @NonNull CustomFontTextView mBasketItemCountLabel,
      @NonNull CustomFontTextView mBasketItemLabel, @NonNull LinearLayout mBasketLeftLayout,
      @NonNull LinearLayout mBasketMiddleLayout, @NonNull RelativeLayout mBasketRightLayout,
      @NonNull LinearLayout priceLayout, @NonNull View sepLineLeft, @NonNull View sepLineRight) {
    this.rootView = rootView;
    this.countLayout = countLayout;
    this.itemLayout = itemLayout;
    this.mBasketArrowImg = mBasketArrowImg;
    this.mBasketBasePriceLabel = mBasketBasePriceLabel;
    this.mBasketDesLabel = mBasketDesLabel;
    this.mBasketDiscountCodeLabel = mBasketDiscountCodeLabel;
    this.mBasketItemCodeLabel = mBasketItemCodeLabel;
    this.mBasketItemCountLabel = mBasketItemCountLabel;
    this.mBasketItemLabel = mBasketItemLabel;
    this.mBasketLeftLayout = mBasketLeftLayout;
    this.mBasketMiddleLayout = mBasketMiddleLayout;
    this.mBasketRightLayout = mBasketRightLayout;
    this.priceLayout = priceLayout;
    this.sepLineLeft = sepLineLeft;
    this.sepLineRight = sepLineRight;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBasketListItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBasketListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout params for the root's
    // layout attributes. Attaching separately below means the returned view is the inflated item
    // itself, not the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.module_basket_list_item_new, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException,
      // because parent is not checked first.
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ModuleBasketListItemNewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      // id is updated before each lookup. If countLayout is found but itemLayout is not, id still
      // holds R.id.itemLayout at the break, so the error names that view, and no later ids are
      // looked up.
      id = R.id.countLayout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      CheckableLinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.mBasketArrowImg;
      ImageView mBasketArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (mBasketArrowImg == null) {
        break missingId;
      }

      id = R.id.mBasketBasePriceLabel;
      CustomFontTextView mBasketBasePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBasketBasePriceLabel == null) {
        break missingId;
      }

      id = R.id.mBasketDesLabel;
      CustomFontTextView mBasketDesLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBasketDesLabel == null) {
        break missingId;
      }

      id = R.id.mBasketDiscountCodeLabel;
      CustomFontTextView mBasketDiscountCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBasketDiscountCodeLabel == null) {
        break missingId;
      }

      id = R.id.mBasketItemCodeLabel;
      CustomFontTextView mBasketItemCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBasketItemCodeLabel == null) {
        break missingId;
      }

      id = R.id.mBasketItemCountLabel;
      CustomFontTextView mBasketItemCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBasketItemCountLabel == null) {
        break missingId;
      }

      id = R.id.mBasketItemLabel;
      CustomFontTextView mBasketItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBasketItemLabel == null) {
        break missingId;
      }

      id = R.id.mBasketLeftLayout;
      LinearLayout mBasketLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (mBasketLeftLayout == null) {
        break missingId;
      }

      id = R.id.mBasketMiddleLayout;
      LinearLayout mBasketMiddleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mBasketMiddleLayout == null) {
        break missingId;
      }

      id = R.id.mBasketRightLayout;
      RelativeLayout mBasketRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (mBasketRightLayout == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.sepLineLeft;
      View sepLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (sepLineLeft == null) {
        break missingId;
      }

      id = R.id.sepLineRight;
      View sepLineRight = ViewBindings.findChildViewById(rootView, id);
      if (sepLineRight == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the bound root is not a CardView, even after
      // every child lookup has succeeded.
      return new ModuleBasketListItemNewBinding((CardView) rootView, countLayout, itemLayout,
          mBasketArrowImg, mBasketBasePriceLabel, mBasketDesLabel, mBasketDiscountCodeLabel,
          mBasketItemCodeLabel, mBasketItemCountLabel, mBasketItemLabel, mBasketLeftLayout,
          mBasketMiddleLayout, mBasketRightLayout, priceLayout, sepLineLeft, sepLineRight);
    }
    // getResourceName turns the int id back into its package:type/entry name, such as the
    // id/itemLayout entry in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
