/*
 * Holds typed references to the title, description, warehouse spinner and the two buttons of the
 * stock transfer warehouse selection layout, under a RelativeLayout root. Either inflate method
 * turns the layout resource into views and hands the root to bind. bind looks up each required
 * child by id and builds the holder only when all five are found. The holder cannot change after
 * construction, so callers read the public fields directly to wire listeners and fill the spinner.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentStockTransferWarehouseSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontButton stockTransferCancel;

  @NonNull
  public final CustomFontTextView stockTransferDescription;

  @NonNull
  public final CustomFontTextView stockTransferTitle;

  @NonNull
  public final CustomFontButton stockTransferTransfer;

  @NonNull
  public final AppCompatSpinner stockTransferWarehouseSpinner;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentStockTransferWarehouseSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontButton stockTransferCancel,
      @NonNull CustomFontTextView stockTransferDescription,
      @NonNull CustomFontTextView stockTransferTitle,
      @NonNull CustomFontButton stockTransferTransfer,
      @NonNull AppCompatSpinner stockTransferWarehouseSpinner) {
    this.rootView = rootView;
    this.stockTransferCancel = stockTransferCancel;
    this.stockTransferDescription = stockTransferDescription;
    this.stockTransferTitle = stockTransferTitle;
    this.stockTransferTransfer = stockTransferTransfer;
    this.stockTransferWarehouseSpinner = stockTransferWarehouseSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockTransferWarehouseSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockTransferWarehouseSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout parameters apply to the root, but attaching is always
    // left to the addView below; with attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_stock_transfer_warehouse_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockTransferWarehouseSelectionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, so only that one is
    // reported even if several are absent.
    missingId: {
      id = R.id.stock_transfer_cancel;
      CustomFontButton stockTransferCancel = ViewBindings.findChildViewById(rootView, id);
      if (stockTransferCancel == null) {
        break missingId;
      }

      id = R.id.stock_transfer_description;
      CustomFontTextView stockTransferDescription = ViewBindings.findChildViewById(rootView, id);
      if (stockTransferDescription == null) {
        break missingId;
      }

      id = R.id.stock_transfer_title;
      CustomFontTextView stockTransferTitle = ViewBindings.findChildViewById(rootView, id);
      if (stockTransferTitle == null) {
        break missingId;
      }

      id = R.id.stock_transfer_transfer;
      CustomFontButton stockTransferTransfer = ViewBindings.findChildViewById(rootView, id);
      if (stockTransferTransfer == null) {
        break missingId;
      }

      id = R.id.stock_transfer_warehouse_spinner;
      AppCompatSpinner stockTransferWarehouseSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stockTransferWarehouseSpinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all five children were found.
      return new FragmentStockTransferWarehouseSelectionBinding((RelativeLayout) rootView,
          stockTransferCancel, stockTransferDescription, stockTransferTitle, stockTransferTransfer,
          stockTransferWarehouseSpinner);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
