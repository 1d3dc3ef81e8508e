/*
 * Binds a layout holding a single ImageView that is inflated directly into a required parent,
 * which then serves as the binding's root. Because bind needs only one lookup, it checks
 * target_view inline instead of using a labelled break block.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ViewEditFeatureDiscoveryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView targetView;

  private ViewEditFeatureDiscoveryBinding(@NonNull View rootView,
      @NonNull ImageView targetView) {
    this.rootView = rootView;
    this.targetView = targetView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditFeatureDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so an explicit check gives a named failure before
    // inflation adds children to nothing.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // Attaches the layout's children to parent immediately, which is why bind receives parent
    // rather than a new root view.
    inflater.inflate(R.layout.view_edit_feature_discovery, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditFeatureDiscoveryBinding bind(@NonNull View rootView) {
    // Searches beneath the supplied root; on failure, the id's resource name is put into the
    // NullPointerException message.
    ImageView targetView = ViewBindings.findChildViewById(rootView, R.id.target_view);
    if (targetView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.target_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewEditFeatureDiscoveryBinding(rootView, targetView);
  }
}
