/*
 * Holds references to the views of one detail_overdue_or_upcoming_row layout: a nested background
 * RelativeLayout, two image views and one text label, beneath a RelativeLayout root. Both inflate
 * overloads funnel into bind, which resolves the four child ids in order and throws on the first
 * absent one. The private constructor runs only after all four resolve. The root is also exposed
 * as mRowRootLayout, so that field and getRoot return the same instance.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DetailOverdueOrUpcomingRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mBackgroundLayout;

  @NonNull
  public final ImageView mRowActionLabel;

  @NonNull
  public final ImageView mRowIconImg;

  @NonNull
  public final RelativeLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private DetailOverdueOrUpcomingRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mBackgroundLayout, @NonNull ImageView mRowActionLabel,
      @NonNull ImageView mRowIconImg, @NonNull RelativeLayout mRowRootLayout,
      @NonNull CustomFontTextView mRowTextLabel) {
    this.rootView = rootView;
    this.mBackgroundLayout = mBackgroundLayout;
    this.mRowActionLabel = mRowActionLabel;
    this.mRowIconImg = mRowIconImg;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowTextLabel = mRowTextLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailOverdueOrUpcomingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailOverdueOrUpcomingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only contributes layout params. The explicit
    // addView then attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_overdue_or_upcoming_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailOverdueOrUpcomingRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // mBackgroundLayout is checked first, so a layout missing it reports that id even if later
    // views are also absent.
    missingId: {
      id = R.id.mBackgroundLayout;
      RelativeLayout mBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (mBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.mRowActionLabel;
      ImageView mRowActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowActionLabel == null) {
        break missingId;
      }

      id = R.id.mRowIconImg;
      ImageView mRowIconImg = ViewBindings.findChildViewById(rootView, id);
      if (mRowIconImg == null) {
        break missingId;
      }

      // Reuses the root as mRowRootLayout by cast, not by lookup, so a root of another type throws
      // ClassCastException here.
      RelativeLayout mRowRootLayout = (RelativeLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      return new DetailOverdueOrUpcomingRowBinding((RelativeLayout) rootView, mBackgroundLayout,
          mRowActionLabel, mRowIconImg, mRowRootLayout, mRowTextLabel);
    }
    // id holds the resource of the view whose lookup broke out of the block, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
