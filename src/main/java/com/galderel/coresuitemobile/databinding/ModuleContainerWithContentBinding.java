/*
 * Wraps a layout whose only bound view is its DrawerLayout root, so bind needs no child lookups:
 * it checks for null, casts the root and builds the instance, with drawerLayout and getRoot()
 * returning the same object.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

/**
 * {@link ViewBinding} class for the {@code R.layout.module_container_with_content} layout file.
 *
 * @see ViewBinding
 */
public final class ModuleContainerWithContentBinding implements ViewBinding {

    /**
     * The root view of this binding instance.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * The root drawer layout of the layout.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * rootView and drawerLayout always receive the same DrawerLayout.
     */
    private ModuleContainerWithContentBinding(@NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawerLayout) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleContainerWithContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleContainerWithContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the DrawerLayout itself; attachToParent true
        // needs a non-null parent for addView.
        final View root = inflater.inflate(R.layout.module_container_with_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleContainerWithContentBinding bind(@NonNull View rootView) {
        // With no children to look up, a null root is reported directly with the parameter name
        // instead of a resource name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a DrawerLayout fails here with ClassCastException.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;

        return new ModuleContainerWithContentBinding((DrawerLayout) rootView, drawerLayout);
    }
}
