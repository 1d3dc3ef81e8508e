/*
 * Holds typed references to the checkout_preview_header_list_item layout: a title and a
 * description text view under a LinearLayout root. The inflate overloads create the layout and
 * pass it to bind, which can also wrap an existing view. bind looks up both text views by id,
 * throws naming the first one it does not find, and keeps the root in both rootView and root.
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

public final class CheckoutPreviewHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView description;

  /**
   * Same LinearLayout as rootView, taken by a cast rather than an id lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontTextView title;

  private CheckoutPreviewHeaderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView description, @NonNull LinearLayout root,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPreviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutPreviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and the attach happens below; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.checkout_preview_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutPreviewHeaderListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report exactly which view was
      // absent.
      id = R.id.description;
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A missing description is reported before the root
      // type is checked, and a wrong root type throws ClassCastException before title is looked
      // up.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CheckoutPreviewHeaderListItemBinding((LinearLayout) rootView, description, root,
          title);
    }
    // The failed id becomes a package:type/entry resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
