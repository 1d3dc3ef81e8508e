/*
 * Gives typed access to the views of the position_editor layout, whose root is a ScrollView.
 * Callers either inflate the layout through one of the two inflate methods or pass an already
 * inflated view to bind. Both routes end in bind, which resolves every child by its ID before the
 * private constructor stores them. A binding therefore exists only when all nineteen child views
 * were found; otherwise bind throws with the name of the first ID it could not resolve. All fields
 * are final and set once in the constructor.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * Implements ViewBinding so generic code can get the root through getRoot without knowing the
 * concrete layout.
 */
public final class PositionEditorBinding implements ViewBinding {
  /**
   * The inflated layout root. It is kept private and exposed through getRoot, which narrows the
   * return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is final. Because bind refuses to build an instance when any lookup
   * returns null, none of them is null in a constructed binding.
   */
  @NonNull
  public final CSEditTextView mPEBasePrice;

  @NonNull
  public final CustomFontTextView mPEBasePriceTextView;

  @NonNull
  public final CustomFontButton mPEDeleteBtn;

  @NonNull
  public final CSEditTextView mPEDiscount;

  @NonNull
  public final CustomFontTextView mPEDiscountPercentageTextView;

  @NonNull
  public final CustomFontTextView mPEDiscountTextView;

  @NonNull
  public final CSEditTextView mPEName;

  @NonNull
  public final CustomFontTextView mPENameTextView;

  @NonNull
  public final CustomFontTextView mPEPriceTypeTextView;

  @NonNull
  public final CSEditTextView mPEQuantity;

  @NonNull
  public final CustomFontTextView mPEQuantityTextView;

  @NonNull
  public final CustomFontButton mPESaveBtn;

  @NonNull
  public final CustomFontTextView mPETotalContentTextView;

  @NonNull
  public final CustomFontTextView mPETotalTextView;

  @NonNull
  public final CSEditTextView mPEUsage;

  @NonNull
  public final CustomFontTextView mPEUsageTextView;

  @NonNull
  public final CSEditTextView mPEWarehouse;

  @NonNull
  public final CustomFontTextView mPEWarehouseTextView;

  /**
   * Found by ID below the root. The ScrollView root itself is held separately in rootView.
   */
  @NonNull
  public final RelativeLayout mRowRootLayout;

  /**
   * Private so that instances come only from bind, which has already resolved every argument. The
   * constructor performs no checks of its own and only stores the references.
   */
  private PositionEditorBinding(@NonNull ScrollView rootView, @NonNull CSEditTextView mPEBasePrice,
      @NonNull CustomFontTextView mPEBasePriceTextView, @NonNull CustomFontButton mPEDeleteBtn,
      @NonNull CSEditTextView mPEDiscount, @NonNull CustomFontTextView mPEDiscountPercentageTextView,
      @NonNull CustomFontTextView mPEDiscountTextView, @NonNull CSEditTextView mPEName,
      @NonNull CustomFontTextView mPENameTextView, @NonNull CustomFontTextView mPEPriceTypeTextView,
      @NonNull CSEditTextView mPEQuantity, @NonNull CustomFontTextView mPEQuantityTextView,
      @NonNull CustomFontButton mPESaveBtn, @NonNull CustomFontTextView mPETotalContentTextView,
      @NonNull CustomFontTextView mPETotalTextView, @NonNull CSEditTextView mPEUsage,
      @NonNull CustomFontTextView mPEUsageTextView, @NonNull CSEditTextView mPEWarehouse,
      @NonNull CustomFontTextView mPEWarehouseTextView, @NonNull RelativeLayout mRowRootLayout) {
    this.rootView = rootView;
    this.mPEBasePrice = mPEBasePrice;
    this.mPEBasePriceTextView = mPEBasePriceTextView;
    this.mPEDeleteBtn = mPEDeleteBtn;
    this.mPEDiscount = mPEDiscount;
    this.mPEDiscountPercentageTextView = mPEDiscountPercentageTextView;
    this.mPEDiscountTextView = mPEDiscountTextView;
    this.mPEName = mPEName;
    this.mPENameTextView = mPENameTextView;
    this.mPEPriceTypeTextView = mPEPriceTypeTextView;
    this.mPEQuantity = mPEQuantity;
    this.mPEQuantityTextView = mPEQuantityTextView;
    this.mPESaveBtn = mPESaveBtn;
    this.mPETotalContentTextView = mPETotalContentTextView;
    this.mPETotalTextView = mPETotalTextView;
    this.mPEUsage = mPEUsage;
    this.mPEUsageTextView = mPEUsageTextView;
    this.mPEWarehouse = mPEWarehouse;
    this.mPEWarehouseTextView = mPEWarehouseTextView;
    this.mRowRootLayout = mRowRootLayout;
  }

  /**
   * Returns the same ScrollView passed to the constructor; the covariant return type saves callers
   * a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static PositionEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added to it
   * directly. When attachToParent is false, parent is used only to build layout parameters for the
   * root.
   */
  @NonNull
  public static PositionEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller asked to attach. This makes inflate
    // return the layout root itself rather than the parent, and attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.position_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the view goes through the same bind path, so inflate fails in the
    // same way as bind when a required child is absent.
    return bind(root);
  }

  /**
   * Can wrap any view inflated from this layout elsewhere. Lookups run in the order the fields are
   * declared, and nothing is stored until all of them succeed.
   */
  @NonNull
  public static PositionEditorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path, with id
    // still holding the ID that failed. For example, if the first three lookups succeed and the
    // discount field is absent, id is R.id.mPEDiscount when the break runs, and the message names
    // that resource.
    missingId: {
      // id is assigned before each lookup, not after, because the error path reads it to name the
      // missing view.
      id = R.id.mPEBasePrice;
      CSEditTextView mPEBasePrice = ViewBindings.findChildViewById(rootView, id);
      if (mPEBasePrice == null) {
        break missingId;
      }

      id = R.id.mPEBasePriceTextView;
      CustomFontTextView mPEBasePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPEBasePriceTextView == null) {
        break missingId;
      }

      id = R.id.mPEDeleteBtn;
      CustomFontButton mPEDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (mPEDeleteBtn == null) {
        break missingId;
      }

      id = R.id.mPEDiscount;
      CSEditTextView mPEDiscount = ViewBindings.findChildViewById(rootView, id);
      if (mPEDiscount == null) {
        break missingId;
      }

      id = R.id.mPEDiscountPercentageTextView;
      CustomFontTextView mPEDiscountPercentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPEDiscountPercentageTextView == null) {
        break missingId;
      }

      id = R.id.mPEDiscountTextView;
      CustomFontTextView mPEDiscountTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPEDiscountTextView == null) {
        break missingId;
      }

      id = R.id.mPEName;
      CSEditTextView mPEName = ViewBindings.findChildViewById(rootView, id);
      if (mPEName == null) {
        break missingId;
      }

      id = R.id.mPENameTextView;
      CustomFontTextView mPENameTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPENameTextView == null) {
        break missingId;
      }

      id = R.id.mPEPriceTypeTextView;
      CustomFontTextView mPEPriceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPEPriceTypeTextView == null) {
        break missingId;
      }

      id = R.id.mPEQuantity;
      CSEditTextView mPEQuantity = ViewBindings.findChildViewById(rootView, id);
      if (mPEQuantity == null) {
        break missingId;
      }

      id = R.id.mPEQuantityTextView;
      CustomFontTextView mPEQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPEQuantityTextView == null) {
        break missingId;
      }

      id = R.id.mPESaveBtn;
      CustomFontButton mPESaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (mPESaveBtn == null) {
        break missingId;
      }

      id = R.id.mPETotalContentTextView;
      CustomFontTextView mPETotalContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPETotalContentTextView == null) {
        break missingId;
      }

      id = R.id.mPETotalTextView;
      CustomFontTextView mPETotalTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPETotalTextView == null) {
        break missingId;
      }

      id = R.id.mPEUsage;
      CSEditTextView mPEUsage = ViewBindings.findChildViewById(rootView, id);
      if (mPEUsage == null) {
        break missingId;
      }

      id = R.id.mPEUsageTextView;
      CustomFontTextView mPEUsageTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPEUsageTextView == null) {
        break missingId;
      }

      id = R.id.mPEWarehouse;
      CSEditTextView mPEWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (mPEWarehouse == null) {
        break missingId;
      }

      id = R.id.mPEWarehouseTextView;
      CustomFontTextView mPEWarehouseTextView = ViewBindings.findChildViewById(rootView, id);
      if (mPEWarehouseTextView == null) {
        break missingId;
      }

      id = R.id.mRowRootLayout;
      RelativeLayout mRowRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (mRowRootLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The root is cast here without a check,
      // so a root of another type fails with ClassCastException instead of the missing-view
      // message.
      return new PositionEditorBinding((ScrollView) rootView, mPEBasePrice, mPEBasePriceTextView,
          mPEDeleteBtn, mPEDiscount, mPEDiscountPercentageTextView, mPEDiscountTextView, mPEName,
          mPENameTextView, mPEPriceTypeTextView, mPEQuantity, mPEQuantityTextView, mPESaveBtn,
          mPETotalContentTextView, mPETotalTextView, mPEUsage, mPEUsageTextView, mPEWarehouse,
          mPEWarehouseTextView, mRowRootLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which can be
    // matched against the layout file more easily than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the NonNull contract of bind and of both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
