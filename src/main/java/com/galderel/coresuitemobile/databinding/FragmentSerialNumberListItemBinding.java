/*
 * Binds a serial-number list item whose root is a CardView holding an icon, a name label and a
 * serial-number label. inflate produces the card, optionally attached to a parent. bind resolves
 * the three children in order and either returns a binding that keeps direct references to them or
 * throws on the first one absent.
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

public final class FragmentSerialNumberListItemBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that class; getRoot returns it with that
   * type, so callers can set card properties without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView serialNumberListItemIcon;

  @NonNull
  public final CustomFontTextView serialNumberListItemName;

  @NonNull
  public final CustomFontTextView serialNumberListItemSerialNumber;

  private FragmentSerialNumberListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView serialNumberListItemIcon,
      @NonNull CustomFontTextView serialNumberListItemName,
      @NonNull CustomFontTextView serialNumberListItemSerialNumber) {
    this.rootView = rootView;
    this.serialNumberListItemIcon = serialNumberListItemIcon;
    this.serialNumberListItemName = serialNumberListItemName;
    this.serialNumberListItemSerialNumber = serialNumberListItemSerialNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSerialNumberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSerialNumberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here but attaching later means a card inflated for a list picks up that
    // list's layout params without being added to it when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_serial_number_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSerialNumberListItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each required child so a missing one can be named in the exception.
    int id;
    // Lookups go icon, name, serial number; if the name label is missing, the icon has already
    // been found but is dropped, and the message names serial_number_list_item_name.
    missingId: {
      id = R.id.serial_number_list_item_icon;
      ImageView serialNumberListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberListItemIcon == null) {
        break missingId;
      }

      id = R.id.serial_number_list_item_name;
      CustomFontTextView serialNumberListItemName = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberListItemName == null) {
        break missingId;
      }

      id = R.id.serial_number_list_item_serial_number;
      CustomFontTextView serialNumberListItemSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberListItemSerialNumber == null) {
        break missingId;
      }

      return new FragmentSerialNumberListItemBinding((CardView) rootView, serialNumberListItemIcon,
          serialNumberListItemName, serialNumberListItemSerialNumber);
    }
    // Built from the last id assigned before the break, giving for example a name ending in
    // id/serial_number_list_item_serial_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
