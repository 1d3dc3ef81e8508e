/*
 * Binds a report row that exposes only a forward image under a RelativeLayout root. With a single
 * required child, bind skips the labeled-block pattern and throws straight away when the image is
 * absent. Otherwise the inflate overloads and bind return a binding holding the root and that
 * image.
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

import com.galderel.coresuitemobile.R;

public final class FragmentReportdataListItemOnlinereportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mItemForwardImg;

  private FragmentReportdataListItemOnlinereportBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mItemForwardImg) {
    this.rootView = rootView;
    this.mItemForwardImg = mItemForwardImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportdataListItemOnlinereportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportdataListItemOnlinereportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // bind needs the row's own root for its RelativeLayout cast, so inflate is not allowed to
    // attach and return the parent instead.
    View root = inflater.inflate(R.layout.fragment_reportdata_list_item_onlinereport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportdataListItemOnlinereportBinding bind(@NonNull View rootView) {
    int id = R.id.mItemForwardImg;
    ImageView mItemForwardImg = ViewBindings.findChildViewById(rootView, id);
    if (mItemForwardImg == null) {
      // The message is built only on this failure path, so the resource name lookup costs nothing
      // when the image is present.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new FragmentReportdataListItemOnlinereportBinding((RelativeLayout) rootView,
        mItemForwardImg);
  }
}
