/*
 * Binds the error-merge layout: a LinearLayout root with a header, a detail container and two
 * buttons, cloudButton and deviceButton. inflate creates the tree and passes the root to bind,
 * which looks up the four children in order and returns a binding only if every one is found. The
 * first missing ID ends the lookup and is reported by resource name in a NullPointerException.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ActivityErrorMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cloudButton;

  @NonNull
  public final AppCompatButton deviceButton;

  /**
   * Typed as LinearLayout, so the view found under R.id.header must be a LinearLayout. Any other
   * class fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout mDetailRootLayout;

  private ActivityErrorMergeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cloudButton, @NonNull AppCompatButton deviceButton,
      @NonNull LinearLayout header, @NonNull LinearLayout mDetailRootLayout) {
    this.rootView = rootView;
    this.cloudButton = cloudButton;
    this.deviceButton = deviceButton;
    this.header = header;
    this.mDetailRootLayout = mDetailRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. addView then attaches, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_error_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorMergeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The IDs cloud_button and device_button map to the camel-case fields cloudButton and
      // deviceButton, and each pair must stay in step.
      id = R.id.cloud_button;
      AppCompatButton cloudButton = ViewBindings.findChildViewById(rootView, id);
      if (cloudButton == null) {
        break missingId;
      }

      id = R.id.device_button;
      AppCompatButton deviceButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mDetailRootLayout;
      LinearLayout mDetailRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (mDetailRootLayout == null) {
        break missingId;
      }

      return new ActivityErrorMergeBinding((LinearLayout) rootView, cloudButton, deviceButton,
          header, mDetailRootLayout);
    }
    // Reached only by a break, so id holds the first ID in lookup order whose view was absent, for
    // example R.id.header when both buttons exist but the header does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
