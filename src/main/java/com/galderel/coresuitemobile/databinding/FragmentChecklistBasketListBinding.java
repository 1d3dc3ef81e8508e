/*
 * Wraps the inflated fragment_checklist_basket_list layout, a LinearLayout root holding the
 * platform list view and two CustomFontTextView labels, so callers reach those views through final
 * fields instead of repeated lookups. Either inflate overload creates the view tree and passes its
 * root to bind, which resolves each child once and builds the instance. bind can also be called
 * directly on a root inflated elsewhere. The constructor is private and is only reached after all
 * three children are found, so every public field is non-null for the holder's whole lifetime.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentChecklistBasketListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final CustomFontTextView mChecklistBasketItemLabel;

  @NonNull
  public final CustomFontTextView mChecklistBasketItemQuantity;

  private FragmentChecklistBasketListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView list, @NonNull CustomFontTextView mChecklistBasketItemLabel,
      @NonNull CustomFontTextView mChecklistBasketItemQuantity) {
    this.rootView = rootView;
    this.list = list;
    this.mChecklistBasketItemLabel = mChecklistBasketItemLabel;
    this.mChecklistBasketItemQuantity = mChecklistBasketItemQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistBasketListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistBasketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach forced to false still lets parent supply layout parameters for the
    // root, and makes inflate return the layout's own root rather than parent. The explicit
    // addView then attaches it. A true flag with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_checklist_basket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistBasketListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first absent id breaks out of the labelled block,
    // so only that id is reported. For example, a layout lacking android.R.id.list fails with
    // "Missing required view with ID: android:id/list" even if the labels are also absent.
    missingId: {
      ListView list = ViewBindings.findChildViewById(rootView, android.R.id.list);
      if (list == null) {
        id = android.R.id.list;
        break missingId;
      }

      CustomFontTextView mChecklistBasketItemLabel = ViewBindings.findChildViewById(rootView, R.id.mChecklistBasketItemLabel);
      if (mChecklistBasketItemLabel == null) {
        id = R.id.mChecklistBasketItemLabel;
        break missingId;
      }

      CustomFontTextView mChecklistBasketItemQuantity = ViewBindings.findChildViewById(rootView, R.id.mChecklistBasketItemQuantity);
      if (mChecklistBasketItemQuantity == null) {
        id = R.id.mChecklistBasketItemQuantity;
        break missingId;
      }

      return new FragmentChecklistBasketListBinding((LinearLayout) rootView, list,
          mChecklistBasketItemLabel, mChecklistBasketItemQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
