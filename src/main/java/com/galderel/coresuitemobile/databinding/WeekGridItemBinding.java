/*
 * Wraps the week_grid_item layout, whose root is a single ImageView, so callers get that view as a
 * typed field. Both inflate overloads end in bind, which casts the view and builds the holder.
 * bind can also be called directly on a view that was inflated elsewhere.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class WeekGridItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView: the layout root is itself the image, so both fields point at one
   * view.
   */
  @NonNull
  public final ImageView weekHolder;

  private WeekGridItemBinding(@NonNull ImageView rootView, @NonNull ImageView weekHolder) {
    this.rootView = rootView;
    this.weekHolder = weekHolder;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.week_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekGridItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView weekHolder = (ImageView) rootView;

    return new WeekGridItemBinding((ImageView) rootView, weekHolder);
  }
}
