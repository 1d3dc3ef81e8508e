/*
 * Binds the address list-item layout, a LinearLayout with an info text view and a type text view,
 * to typed final fields. The inflate overloads create the views and call bind. bind searches the
 * root for each child by id and only then builds the holder.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleAddressListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mAddressModuleListInfoView;

  @NonNull
  public final CustomFontTextView mAddressModuleListTypeView;

  private ModuleAddressListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView mAddressModuleListInfoView,
      @NonNull CustomFontTextView mAddressModuleListTypeView) {
    this.rootView = rootView;
    this.mAddressModuleListInfoView = mAddressModuleListInfoView;
    this.mAddressModuleListTypeView = mAddressModuleListTypeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleAddressListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleAddressListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false keeps the parent's layout parameters but
    // leaves attachment to addView; attachToParent true therefore requires a parent.
    View root = inflater.inflate(R.layout.module_address_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleAddressListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The info view is checked before the type view, so if both are absent the message names the
      // info view's id.
      id = R.id.mAddressModuleListInfoView;
      CustomFontTextView mAddressModuleListInfoView = ViewBindings.findChildViewById(rootView, id);
      if (mAddressModuleListInfoView == null) {
        break missingId;
      }

      id = R.id.mAddressModuleListTypeView;
      CustomFontTextView mAddressModuleListTypeView = ViewBindings.findChildViewById(rootView, id);
      if (mAddressModuleListTypeView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; the two children were already checked for
      // null.
      return new ModuleAddressListItemBinding((LinearLayout) rootView,
          mAddressModuleListInfoView, mAddressModuleListTypeView);
    }
    // The id left by the failed lookup becomes a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
