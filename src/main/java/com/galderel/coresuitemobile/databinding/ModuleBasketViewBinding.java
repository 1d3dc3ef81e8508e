/*
 * Binds the views of the module_basket_view layout, whose root is a CoordinatorLayout, to typed
 * final fields: a ScrollFabButton, a TabLayout, a ViewPager, two FrameLayout containers and two
 * LinearLayout areas. inflate builds the tree and passes it to bind. bind looks up the seven child
 * ids in a fixed order and builds the instance only when every one is present; otherwise it
 * throws, naming the first missing id. The fields are assigned once in the private constructor.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.coresuitemobile.R;
import com.google.android.material.tabs.TabLayout;

public final class ModuleBasketViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollFabButton createFab;

  /**
   * This class does not connect the TabLayout to the ViewPager; it only holds references to both.
   */
  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final LinearLayout listArea;

  @NonNull
  public final FrameLayout mBasketFragmentContainer;

  @NonNull
  public final FrameLayout mFragmentContainer;

  @NonNull
  public final LinearLayout mItemPickLayout;

  @NonNull
  public final ViewPager pager;

  private ModuleBasketViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollFabButton createFab, @NonNull TabLayout indicator,
      @NonNull LinearLayout listArea, @NonNull FrameLayout mBasketFragmentContainer,
      @NonNull FrameLayout mFragmentContainer, @NonNull LinearLayout mItemPickLayout,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.createFab = createFab;
    this.indicator = indicator;
    this.listArea = listArea;
    this.mBasketFragmentContainer = mBasketFragmentContainer;
    this.mFragmentContainer = mFragmentContainer;
    this.mItemPickLayout = mItemPickLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBasketViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBasketViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; the root is attached on the next
    // lines, so the return value is always the inflated root.
    View root = inflater.inflate(R.layout.module_basket_view, parent, false);
    if (attachToParent) {
      // parent is not checked, so passing true with a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBasketViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      // If createFab and indicator are found but listArea is not, id holds R.id.listArea at the
      // break, so the message names listArea, and no ids after it are looked up.
      id = R.id.createFab;
      ScrollFabButton createFab = ViewBindings.findChildViewById(rootView, id);
      if (createFab == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.listArea;
      LinearLayout listArea = ViewBindings.findChildViewById(rootView, id);
      if (listArea == null) {
        break missingId;
      }

      id = R.id.mBasketFragmentContainer;
      FrameLayout mBasketFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mBasketFragmentContainer == null) {
        break missingId;
      }

      id = R.id.mFragmentContainer;
      FrameLayout mFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mFragmentContainer == null) {
        break missingId;
      }

      id = R.id.mItemPickLayout;
      LinearLayout mItemPickLayout = ViewBindings.findChildViewById(rootView, id);
      if (mItemPickLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the bound root is not a CoordinatorLayout, even
      // after all seven lookups have succeeded.
      return new ModuleBasketViewBinding((CoordinatorLayout) rootView, createFab, indicator,
          listArea, mBasketFragmentContainer, mFragmentContainer, mItemPickLayout, pager);
    }
    // Turns the failing int id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
