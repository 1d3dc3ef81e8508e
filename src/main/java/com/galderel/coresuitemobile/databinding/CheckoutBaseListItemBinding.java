/*
 * Holds typed references to the views of the checkout_base_list_item layout: two images (arrow and
 * icon) and two text views (counter and title) under a LinearLayout root. The inflate overloads
 * build the layout and hand it to bind. bind can also be called on an existing view. It resolves
 * each child by id and throws naming the first one it cannot find, so every returned binding has
 * all four children set.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class CheckoutBaseListItemBinding implements ViewBinding {
  /**
   * Private so that callers reach the root only through getRoot, which returns it as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CustomFontTextView counter;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomFontTextView title;

  private CheckoutBaseListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull CustomFontTextView counter, @NonNull ImageView icon,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.counter = counter;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutBaseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the item is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutBaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and the attach is done separately below. A non-null parent
    // still shapes the layout params, and attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.checkout_base_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutBaseListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup records its resource id before searching, so the break leaves id on the
      // failing view. Lookups run arrow, counter, icon, title and stop at the first miss.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.counter;
      CustomFontTextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new CheckoutBaseListItemBinding((LinearLayout) rootView, arrow, counter, icon, title);
    }
    // The failed id is turned into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
