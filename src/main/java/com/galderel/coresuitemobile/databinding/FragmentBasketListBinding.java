/*
 * Binds the fragment_basket_list layout, a RelativeLayout root holding two LinearLayout
 * containers, a ListView and four CustomFontTextView fields, to typed references. Callers reach it
 * through inflate, which creates the tree and delegates to bind, or through bind on an existing
 * tree. bind checks the seven children one at a time. It either returns a fully populated binding
 * or throws NullPointerException naming the first missing id. The constructor is private, so these
 * two static paths are the only way to obtain an instance.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentBasketListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout basketHeader;

  @NonNull
  public final LinearLayout headerContent;

  @NonNull
  public final ListView list;

  @NonNull
  public final CustomFontTextView mDiscount;

  @NonNull
  public final CustomFontTextView mMismatchCurrency;

  @NonNull
  public final CustomFontTextView mTotalAmountNet;

  @NonNull
  public final CustomFontTextView mTotalBeforeDiscount;

  private FragmentBasketListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout basketHeader, @NonNull LinearLayout headerContent,
      @NonNull ListView list, @NonNull CustomFontTextView mDiscount,
      @NonNull CustomFontTextView mMismatchCurrency, @NonNull CustomFontTextView mTotalAmountNet,
      @NonNull CustomFontTextView mTotalBeforeDiscount) {
    this.rootView = rootView;
    this.basketHeader = basketHeader;
    this.headerContent = headerContent;
    this.list = list;
    this.mDiscount = mDiscount;
    this.mMismatchCurrency = mMismatchCurrency;
    this.mTotalAmountNet = mTotalAmountNet;
    this.mTotalBeforeDiscount = mTotalBeforeDiscount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasketListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only to build layout parameters. attachToParent is handled
    // separately because passing true to LayoutInflater.inflate would return the parent instead of
    // the layout root.
    View root = inflater.inflate(R.layout.fragment_basket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasketListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // The order of the lookups below fixes which id the exception reports when more than one view
    // is absent. For example, if both mDiscount and mTotalAmountNet are missing, the block exits
    // at mDiscount and id names it.
    missingId: {
      id = R.id.basketHeader;
      LinearLayout basketHeader = ViewBindings.findChildViewById(rootView, id);
      if (basketHeader == null) {
        break missingId;
      }

      id = R.id.headerContent;
      LinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.mDiscount;
      CustomFontTextView mDiscount = ViewBindings.findChildViewById(rootView, id);
      if (mDiscount == null) {
        break missingId;
      }

      id = R.id.mMismatchCurrency;
      CustomFontTextView mMismatchCurrency = ViewBindings.findChildViewById(rootView, id);
      if (mMismatchCurrency == null) {
        break missingId;
      }

      id = R.id.mTotalAmountNet;
      CustomFontTextView mTotalAmountNet = ViewBindings.findChildViewById(rootView, id);
      if (mTotalAmountNet == null) {
        break missingId;
      }

      id = R.id.mTotalBeforeDiscount;
      CustomFontTextView mTotalBeforeDiscount = ViewBindings.findChildViewById(rootView, id);
      if (mTotalBeforeDiscount == null) {
        break missingId;
      }

      return new FragmentBasketListBinding((RelativeLayout) rootView, basketHeader, headerContent,
          list, mDiscount, mMismatchCurrency, mTotalAmountNet, mTotalBeforeDiscount);
    }
    // Throwing instead of returning null keeps the @NonNull contract of bind, so callers never
    // receive a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
