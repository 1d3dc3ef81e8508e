/*
 * Binds the activity_map_detail layout, whose FrameLayout root holds two ViewStub children. bind
 * requires both stubs, in the order autonaviLayout then mMapLayout, and throws on the first one
 * missing. screenRootLayout is the root view itself and is not looked up.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ActivityMapDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ViewStub that is still unexpanded when the binding is built. Calling inflate() on it
   * replaces the stub in the hierarchy, so after that this field points at the detached stub, and
   * the view that inflate() returns is the one to use.
   */
  @NonNull
  public final ViewStub autonaviLayout;

  /**
   * The second stub, with the same rule as autonaviLayout: keep the view returned by its
   * inflate(), not this field.
   */
  @NonNull
  public final ViewStub mMapLayout;

  /**
   * The same object as the one getRoot returns, exposed under the root's own id.
   */
  @NonNull
  public final FrameLayout screenRootLayout;

  private ActivityMapDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub autonaviLayout, @NonNull ViewStub mMapLayout,
      @NonNull FrameLayout screenRootLayout) {
    this.rootView = rootView;
    this.autonaviLayout = autonaviLayout;
    this.mMapLayout = mMapLayout;
    this.screenRootLayout = screenRootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root.
    View root = inflater.inflate(R.layout.activity_map_detail, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.autonaviLayout;
      ViewStub autonaviLayout = ViewBindings.findChildViewById(rootView, id);
      if (autonaviLayout == null) {
        break missingId;
      }

      id = R.id.mMapLayout;
      ViewStub mMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mMapLayout == null) {
        break missingId;
      }

      // Taken from rootView rather than found by lookup, so this view can never be the missing
      // one. The cast fails if the root is not a FrameLayout.
      FrameLayout screenRootLayout = (FrameLayout) rootView;

      return new ActivityMapDetailBinding((FrameLayout) rootView, autonaviLayout, mMapLayout,
          screenRootLayout);
    }
    // Names whichever stub lookup failed. If autonaviLayout is absent, mMapLayout is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
