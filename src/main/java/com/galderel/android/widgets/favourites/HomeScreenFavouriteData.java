/*
 * Icon drawable and display name shown in one favourite tile.
 */
package com.galderel.android.widgets.favourites;

import androidx.annotation.DrawableRes;

class HomeScreenFavouriteData {

  final int iconResource;
  public final String name;

  HomeScreenFavouriteData(@DrawableRes int iconResource, String name) {
    this.iconResource = iconResource;
    this.name = name;
  }
}
