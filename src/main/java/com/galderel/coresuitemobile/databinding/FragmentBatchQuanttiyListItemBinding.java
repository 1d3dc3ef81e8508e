/*
 * Binds the fragment_batch_quanttiy_list_item layout, a CardView root with three
 * CustomFontTextView children, to typed fields. inflate creates the card and passes it to bind.
 * bind resolves the three text views by id and builds the binding only when all are present;
 * otherwise it throws NullPointerException naming the first missing id. The fields are final, so
 * each instance holds references into one inflated card.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentBatchQuanttiyListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView batchQuantityListItemCode;

  @NonNull
  public final CustomFontTextView batchQuantityListItemQuantity;

  @NonNull
  public final CustomFontTextView batchQuantityListItemWarehouse;

  /**
   * Fields are assigned once here and are final, so a binding never points at a different card
   * than the one it was bound to.
   */
  private FragmentBatchQuanttiyListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView batchQuantityListItemCode,
      @NonNull CustomFontTextView batchQuantityListItemQuantity,
      @NonNull CustomFontTextView batchQuantityListItemWarehouse) {
    this.rootView = rootView;
    this.batchQuantityListItemCode = batchQuantityListItemCode;
    this.batchQuantityListItemQuantity = batchQuantityListItemQuantity;
    this.batchQuantityListItemWarehouse = batchQuantityListItemWarehouse;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatchQuanttiyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatchQuanttiyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the card's layout attributes be resolved against it even when the
    // card is not attached. With attachToParent true, a null parent causes NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_batch_quanttiy_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatchQuanttiyListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // After a break, id holds the view that returned null. For example, it is
    // R.id.batch_quantity_list_item_quantity when the code view is found but the quantity view is
    // not, and the warehouse view is never searched.
    missingId: {
      id = R.id.batch_quantity_list_item_code;
      CustomFontTextView batchQuantityListItemCode = ViewBindings.findChildViewById(rootView, id);
      if (batchQuantityListItemCode == null) {
        break missingId;
      }

      id = R.id.batch_quantity_list_item_quantity;
      CustomFontTextView batchQuantityListItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (batchQuantityListItemQuantity == null) {
        break missingId;
      }

      id = R.id.batch_quantity_list_item_warehouse;
      CustomFontTextView batchQuantityListItemWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (batchQuantityListItemWarehouse == null) {
        break missingId;
      }

      // The CardView cast relies on the layout root being a CardView; any other root throws
      // ClassCastException.
      return new FragmentBatchQuanttiyListItemBinding((CardView) rootView,
          batchQuantityListItemCode, batchQuantityListItemQuantity,
          batchQuantityListItemWarehouse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
