/*
 * Binds the favourite_item layout by inflating it into a parent given by the caller and then
 * binding against that parent, so the binding's root is the parent. bind finds an ImageView
 * favouriteIcon and a CustomFontTextView favouriteText beneath the root, or throws naming the
 * first one missing.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FavouriteItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView favouriteIcon;

  @NonNull
  public final CustomFontTextView favouriteText;

  private FavouriteItemBinding(@NonNull View rootView, @NonNull ImageView favouriteIcon,
      @NonNull CustomFontTextView favouriteText) {
    this.rootView = rootView;
    this.favouriteIcon = favouriteIcon;
    this.favouriteText = favouriteText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but this check still makes a null parent fail at once
    // with a NullPointerException whose message is parent, before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind is then
    // called on parent rather than on a view of the layout. There is no overload without a parent.
    inflater.inflate(R.layout.favourite_item, parent);
    return bind(parent);
  }

  @NonNull
  public static FavouriteItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favouriteIcon;
      ImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.favouriteText;
      CustomFontTextView favouriteText = ViewBindings.findChildViewById(rootView, id);
      if (favouriteText == null) {
        break missingId;
      }

      // The stored root is whatever view was passed in, typed only as View, so getRoot() returns
      // that parent when called through inflate.
      return new FavouriteItemBinding(rootView, favouriteIcon, favouriteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
