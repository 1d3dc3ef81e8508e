/*
 * Binds home_screen_favs_view, whose single view is a HomeScreenFavouritesView, and exposes it
 * both as favouriteView and through getRoot. Callers can inflate it fresh, optionally attached to
 * a parent, or bind a view already built. Either way, bind performs the one cast that decides
 * whether the view fits.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.favourites.HomeScreenFavouritesView;
import com.galderel.coresuitemobile.R;

public final class HomeScreenFavsViewBinding implements ViewBinding {
  @NonNull
  private final HomeScreenFavouritesView rootView;

  @NonNull
  public final HomeScreenFavouritesView favouriteView;

  private HomeScreenFavsViewBinding(@NonNull HomeScreenFavouritesView rootView,
      @NonNull HomeScreenFavouritesView favouriteView) {
    this.rootView = rootView;
    this.favouriteView = favouriteView;
  }

  @Override
  @NonNull
  public HomeScreenFavouritesView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenFavsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenFavsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to parent,
    // even when the view is never attached.
    View root = inflater.inflate(R.layout.home_screen_favs_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenFavsViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Once the explicit null check has passed, a view of any other class throws ClassCastException
    // here.
    HomeScreenFavouritesView favouriteView = (HomeScreenFavouritesView) rootView;

    return new HomeScreenFavsViewBinding((HomeScreenFavouritesView) rootView, favouriteView);
  }
}
