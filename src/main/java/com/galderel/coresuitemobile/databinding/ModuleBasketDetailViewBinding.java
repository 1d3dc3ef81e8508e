/*
 * Binds the basket detail layout, a LinearLayout that contains one FrameLayout child, to typed
 * final fields. The inflate overloads inflate the layout and delegate to bind, and bind can also
 * be called on an existing view. bind searches for the single FrameLayout child, so any failure
 * names that child.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ModuleBasketDetailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mBasketFragmentContainer;

  private ModuleBasketDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mBasketFragmentContainer) {
    this.rootView = rootView;
    this.mBasketFragmentContainer = mBasketFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBasketDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBasketDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.module_basket_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBasketDetailViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // With a single required child, this is the only id that can reach the exception below.
      id = R.id.mBasketFragmentContainer;
      FrameLayout mBasketFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mBasketFragmentContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ModuleBasketDetailViewBinding((LinearLayout) rootView, mBasketFragmentContainer);
    }
    // The missing FrameLayout's resource name is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
