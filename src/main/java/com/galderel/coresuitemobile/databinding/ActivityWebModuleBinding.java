/*
 * Binds the activity_web_module layout, a DrawerLayout root containing a WebView, to typed fields.
 * inflate builds the view tree and forwards its root to bind, which returns a binding only when
 * the WebView is present and otherwise throws a NullPointerException with the missing resource
 * name.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ActivityWebModuleBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Refers to the same object as the private root; it exists because the root element itself
     * carries the drawerLayout id.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final WebView mWebModuleWebView;

    private ActivityWebModuleBinding(@NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawerLayout,
            @NonNull WebView mWebModuleWebView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.mWebModuleWebView = mWebModuleWebView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebModuleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebModuleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only provides layout parameters; attaching happens below, so the
        // binding always wraps the layout root.
        View root = inflater.inflate(R.layout.activity_web_module, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebModuleBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // No null check is needed: the root is the drawer, so a cast replaces the child
            // search, and a root of another type fails here with ClassCastException.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            WebView mWebModuleWebView = ViewBindings.findChildViewById(rootView, R.id.mWebModuleWebView);
            if (mWebModuleWebView == null) {
                id = R.id.mWebModuleWebView;
                break missingId;
            }

            return new ActivityWebModuleBinding((DrawerLayout) rootView, drawerLayout,
                    mWebModuleWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
