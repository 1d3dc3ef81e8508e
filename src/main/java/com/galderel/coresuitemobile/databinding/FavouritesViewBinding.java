/*
 * Binds the favourites_view layout, which inflate always adds into the given parent. That parent
 * then serves as the binding's root. bind resolves a single CustomLinearLayout favouritesHolder
 * beneath it and throws a NullPointerException with the resource name if it is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomLinearLayout;
import com.galderel.coresuitemobile.R;

public final class FavouritesViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomLinearLayout favouritesHolder;

  private FavouritesViewBinding(@NonNull View rootView,
      @NonNull CustomLinearLayout favouritesHolder) {
    this.rootView = rootView;
    this.favouritesHolder = favouritesHolder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with a NullPointerException whose message is parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflation attaches to parent and bind searches from parent, so favouritesHolder is looked
    // for under parent, not under a separate inflated root.
    inflater.inflate(R.layout.favourites_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FavouritesViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favouritesHolder;
      CustomLinearLayout favouritesHolder = ViewBindings.findChildViewById(rootView, id);
      if (favouritesHolder == null) {
        break missingId;
      }

      return new FavouritesViewBinding(rootView, favouritesHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
