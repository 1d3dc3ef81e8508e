/*
 * Contract the host activity implements so that a tapped home screen favourite can open its
 * module.
 */
package com.galderel.android.home;

import androidx.annotation.NonNull;

import com.galderel.android.modules.homescreen.Modules;

public interface HomeFragmentWithFavouriteListener {
    void showModule(@NonNull Modules.Instance instance);
}
