/*
 * Binds the module_invoice_list_item layout, whose root is a CardView containing a RelativeLayout,
 * an ImageView and four CustomFontTextView labels. Inflation always ends in bind, which finds the
 * six children by id in a set order and passes them, with the cast root, to the private
 * constructor. Every field is final and set only there, so a binding either holds all six views or
 * is never created. The first missing id becomes a NullPointerException naming that resource.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleInvoiceListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView mSalesOrderModuleBPNameLabel;

  @NonNull
  public final CustomFontTextView mSalesOrderModuleCodeLabel;

  @NonNull
  public final CustomFontTextView mSalesOrderModuleCurrencyLabel;

  @NonNull
  public final CustomFontTextView mSalesOrderModuleTimeLabel;

  @NonNull
  public final ImageView mSalesOrderModuleTypeImg;

  @NonNull
  public final RelativeLayout mSalesOrderRelativeLayout;

  /**
   * Only bind calls this, after each argument has been checked for null.
   */
  private ModuleInvoiceListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView mSalesOrderModuleBPNameLabel,
      @NonNull CustomFontTextView mSalesOrderModuleCodeLabel,
      @NonNull CustomFontTextView mSalesOrderModuleCurrencyLabel,
      @NonNull CustomFontTextView mSalesOrderModuleTimeLabel,
      @NonNull ImageView mSalesOrderModuleTypeImg,
      @NonNull RelativeLayout mSalesOrderRelativeLayout) {
    this.rootView = rootView;
    this.mSalesOrderModuleBPNameLabel = mSalesOrderModuleBPNameLabel;
    this.mSalesOrderModuleCodeLabel = mSalesOrderModuleCodeLabel;
    this.mSalesOrderModuleCurrencyLabel = mSalesOrderModuleCurrencyLabel;
    this.mSalesOrderModuleTimeLabel = mSalesOrderModuleTimeLabel;
    this.mSalesOrderModuleTypeImg = mSalesOrderModuleTypeImg;
    this.mSalesOrderRelativeLayout = mSalesOrderRelativeLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleInvoiceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleInvoiceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflation use it for the root's layout parameters. The false keeps
    // the view detached until the explicit addView below.
    View root = inflater.inflate(R.layout.module_invoice_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleInvoiceListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is a single exit for every failed lookup: each break lands after the
    // return, where id is the last value assigned. For example, if the BP name, code and currency
    // labels are found but mSalesOrderModuleTimeLabel is not, id equals
    // R.id.mSalesOrderModuleTimeLabel and the image and layout are skipped.
    missingId: {
      id = R.id.mSalesOrderModuleBPNameLabel;
      CustomFontTextView mSalesOrderModuleBPNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mSalesOrderModuleBPNameLabel == null) {
        break missingId;
      }

      id = R.id.mSalesOrderModuleCodeLabel;
      CustomFontTextView mSalesOrderModuleCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mSalesOrderModuleCodeLabel == null) {
        break missingId;
      }

      id = R.id.mSalesOrderModuleCurrencyLabel;
      CustomFontTextView mSalesOrderModuleCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (mSalesOrderModuleCurrencyLabel == null) {
        break missingId;
      }

      id = R.id.mSalesOrderModuleTimeLabel;
      CustomFontTextView mSalesOrderModuleTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mSalesOrderModuleTimeLabel == null) {
        break missingId;
      }

      id = R.id.mSalesOrderModuleTypeImg;
      ImageView mSalesOrderModuleTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (mSalesOrderModuleTypeImg == null) {
        break missingId;
      }

      id = R.id.mSalesOrderRelativeLayout;
      RelativeLayout mSalesOrderRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSalesOrderRelativeLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must receive the CardView at the top of
      // this layout, not one of its children.
      return new ModuleInvoiceListItemBinding((CardView) rootView, mSalesOrderModuleBPNameLabel,
          mSalesOrderModuleCodeLabel, mSalesOrderModuleCurrencyLabel, mSalesOrderModuleTimeLabel,
          mSalesOrderModuleTypeImg, mSalesOrderRelativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
