/*
 * Binds the module_checklist_basket_list_item layout, a RelativeLayout root holding two required
 * CustomFontTextViews for an item label and a quantity. inflate builds the tree and passes it to
 * bind. bind looks up both ids in order and builds the instance only when both exist; otherwise it
 * throws, naming the first missing one.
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

public final class ModuleChecklistBasketListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mChecklistBasketItemLabel;

  @NonNull
  public final CustomFontTextView mChecklistBasketItemQuantity;

  private ModuleChecklistBasketListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mChecklistBasketItemLabel,
      @NonNull CustomFontTextView mChecklistBasketItemQuantity) {
    this.rootView = rootView;
    this.mChecklistBasketItemLabel = mChecklistBasketItemLabel;
    this.mChecklistBasketItemQuantity = mChecklistBasketItemQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleChecklistBasketListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleChecklistBasketListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is attached on the next lines, so a null
    // parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.module_checklist_basket_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleChecklistBasketListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      // The label is looked up first, so if both views are missing, the error names
      // mChecklistBasketItemLabel; if only the quantity is missing, id has moved on to its id by
      // the break.
      id = R.id.mChecklistBasketItemLabel;
      CustomFontTextView mChecklistBasketItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (mChecklistBasketItemLabel == null) {
        break missingId;
      }

      id = R.id.mChecklistBasketItemQuantity;
      CustomFontTextView mChecklistBasketItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (mChecklistBasketItemQuantity == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new ModuleChecklistBasketListItemBinding((RelativeLayout) rootView,
          mChecklistBasketItemLabel, mChecklistBasketItemQuantity);
    }
    // Turns the failing int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
