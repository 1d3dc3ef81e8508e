/*
 * Holds the six child views of fragment_home_report under a RelativeLayout root. They are an
 * empty-state container using the platform android.R.id.empty id, a label, previous and next page
 * images, a separator view and a NoSwipeViewPager. Either inflate overload builds the tree and
 * delegates to bind. bind resolves every child before constructing the holder, so either all
 * public fields are set together or the call throws.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.NoSwipeViewPager;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentHomeReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final CustomFontTextView mBaseListEmptyLabelBtn;

  @NonNull
  public final ImageView nextPage;

  @NonNull
  public final ImageView previousPage;

  /**
   * Typed as a plain View, so any widget carrying the separater id satisfies the lookup.
   */
  @NonNull
  public final View separater;

  @NonNull
  public final NoSwipeViewPager viewPager;

  private FragmentHomeReportBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout empty,
      @NonNull CustomFontTextView mBaseListEmptyLabelBtn, @NonNull ImageView nextPage,
      @NonNull ImageView previousPage, @NonNull View separater,
      @NonNull NoSwipeViewPager viewPager) {
    this.rootView = rootView;
    this.empty = empty;
    this.mBaseListEmptyLabelBtn = mBaseListEmptyLabelBtn;
    this.nextPage = nextPage;
    this.previousPage = previousPage;
    this.separater = separater;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned View is the layout's own RelativeLayout.
    // Attaching here would make inflate return parent, and bind would then receive parent instead
    // of the layout root.
    View root = inflater.inflate(R.layout.fragment_home_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeReportBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups are checked one by one in field order. The first null sets id and leaves the
    // block. For example, a layout with every view except nextPage reports only R.id.nextPage's
    // name, and the lookups for previousPage, separater and viewPager never run.
    missingId: {
      RelativeLayout empty = ViewBindings.findChildViewById(rootView, android.R.id.empty);
      if (empty == null) {
        id = android.R.id.empty;
        break missingId;
      }

      CustomFontTextView mBaseListEmptyLabelBtn = ViewBindings.findChildViewById(rootView, R.id.mBaseListEmptyLabelBtn);
      if (mBaseListEmptyLabelBtn == null) {
        id = R.id.mBaseListEmptyLabelBtn;
        break missingId;
      }

      ImageView nextPage = ViewBindings.findChildViewById(rootView, R.id.nextPage);
      if (nextPage == null) {
        id = R.id.nextPage;
        break missingId;
      }

      ImageView previousPage = ViewBindings.findChildViewById(rootView, R.id.previousPage);
      if (previousPage == null) {
        id = R.id.previousPage;
        break missingId;
      }

      View separater = ViewBindings.findChildViewById(rootView, R.id.separater);
      if (separater == null) {
        id = R.id.separater;
        break missingId;
      }

      NoSwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        id = R.id.viewPager;
        break missingId;
      }

      return new FragmentHomeReportBinding((RelativeLayout) rootView, empty, mBaseListEmptyLabelBtn,
          nextPage, previousPage, separater, viewPager);
    }
    // getResourceName yields a package:type/entry string. When the platform id is absent, this
    // gives text such as "Missing required view with ID: android:id/empty".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
