/*
 * Binds the home layout: a DrawerLayout root, also exposed as drawerLayout, holding a ViewPager2
 * found under viewPager. Both inflate overloads hand their tree to bind. bind makes a single
 * lookup and throws a NullPointerException naming viewPager if that lookup fails. Drawer control
 * and page switching both go through the fields this binding holds.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galderel.coresuitemobile.R;

@SuppressWarnings("ALL")
public final class ActivityHomeBinding implements ViewBinding {

    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityHomeBinding(
            @NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawerLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        // The return type is narrowed to DrawerLayout, so callers can open or close the drawer
        // without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; a true flag then needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root is taken by cast because the child lookup below never matches the root
            // itself; any other root type throws ClassCastException here.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager != null) {
                return new ActivityHomeBinding((DrawerLayout) rootView, drawerLayout, viewPager);
            }
            break missingId;
        }
        // viewPager is the only lookup, so any message from this path names viewPager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
