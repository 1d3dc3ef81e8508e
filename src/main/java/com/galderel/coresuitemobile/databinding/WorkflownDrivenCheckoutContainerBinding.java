/*
 * Holds typed references to the views of the workflown_driven_checkout_container layout, whose
 * root is a DrawerLayout. inflate inflates the layout, attaches it to the parent when asked, and
 * passes the root to bind. bind finds each required child by id and builds the holder only when
 * all of them exist; otherwise it throws, naming the first missing id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;
import com.google.android.material.tabs.TabLayout;

public final class WorkflownDrivenCheckoutContainerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CustomFontButton actionButton;

  @NonNull
  public final CustomFontButton backButton;

  @NonNull
  public final ScrollFabButton createFab;

  /**
   * This is the same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final LinearLayout listArea;

  @NonNull
  public final FrameLayout mFragmentContainer;

  @NonNull
  public final ViewPager pager;

  private WorkflownDrivenCheckoutContainerBinding(@NonNull DrawerLayout rootView,
      @NonNull CustomFontButton actionButton, @NonNull CustomFontButton backButton,
      @NonNull ScrollFabButton createFab, @NonNull DrawerLayout drawerLayout,
      @NonNull TabLayout indicator, @NonNull LinearLayout listArea,
      @NonNull FrameLayout mFragmentContainer, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.createFab = createFab;
    this.drawerLayout = drawerLayout;
    this.indicator = indicator;
    this.listArea = listArea;
    this.mFragmentContainer = mFragmentContainer;
    this.pager = pager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkflownDrivenCheckoutContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkflownDrivenCheckoutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.workflown_driven_checkout_container, parent, false);
    if (attachToParent) {
      // parent is declared nullable, but passing attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflownDrivenCheckoutContainerBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when one fails and breaks out of the
    // block, the error names exactly that view.
    int id;
    missingId: {
      id = R.id.action_button;
      CustomFontButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      CustomFontButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.createFab;
      ScrollFabButton createFab = ViewBindings.findChildViewById(rootView, id);
      if (createFab == null) {
        break missingId;
      }

      // The drawer is the root itself and needs no lookup; a root of another class throws
      // ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.mFragmentContainer;
      FrameLayout mFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mFragmentContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new WorkflownDrivenCheckoutContainerBinding((DrawerLayout) rootView, actionButton,
          backButton, createFab, drawerLayout, indicator, listArea, mFragmentContainer, pager);
    }
    // Reached only through a break. getResourceName returns the id in package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
