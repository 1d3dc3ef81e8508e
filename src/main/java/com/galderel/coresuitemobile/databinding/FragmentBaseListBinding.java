/*
 * Binds the fragment_base_list layout, a RelativeLayout root containing a ListView, a FrameLayout,
 * an ImageView and two CustomFontTextView views, to typed fields. bind finds the five children by
 * id and fails fast with the name of the first absent one. It then stores the root itself twice:
 * as rootView for getRoot and as mFragmentBaseListRootLayout. The ListView and FrameLayout use the
 * platform ids android.R.id.list and android.R.id.empty, so the layout must declare them in the
 * android namespace rather than as app ids.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentBaseListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final CustomFontTextView listHeader;

  @NonNull
  public final ImageView mBaseListEmptyImg;

  @NonNull
  public final CustomFontTextView mBaseListEmptyLabel;

  /**
   * Holds the same object as rootView, exposed publicly under this name, while rootView is
   * reachable only through getRoot.
   */
  @NonNull
  public final RelativeLayout mFragmentBaseListRootLayout;

  private FragmentBaseListBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout empty,
      @NonNull ListView list, @NonNull CustomFontTextView listHeader,
      @NonNull ImageView mBaseListEmptyImg, @NonNull CustomFontTextView mBaseListEmptyLabel,
      @NonNull RelativeLayout mFragmentBaseListRootLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.listHeader = listHeader;
    this.mBaseListEmptyImg = mBaseListEmptyImg;
    this.mBaseListEmptyLabel = mBaseListEmptyLabel;
    this.mFragmentBaseListRootLayout = mFragmentBaseListRootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is a platform id, so the matching element in the layout must use @android:id/empty;
      // an app id of the same name would not be found.
      id = android.R.id.empty;
      FrameLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_header;
      CustomFontTextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.mBaseListEmptyImg;
      ImageView mBaseListEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyImg == null) {
        break missingId;
      }

      id = R.id.mBaseListEmptyLabel;
      CustomFontTextView mBaseListEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyLabel == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by findChildViewById, which searches only the
      // root's descendants and so would never match the root itself.
      RelativeLayout mFragmentBaseListRootLayout = (RelativeLayout) rootView;

      return new FragmentBaseListBinding((RelativeLayout) rootView, empty, list, listHeader,
          mBaseListEmptyImg, mBaseListEmptyLabel, mFragmentBaseListRootLayout);
    }
    // getResourceName returns a package-qualified name, so a missing android.R.id.list produces a
    // message ending in android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
