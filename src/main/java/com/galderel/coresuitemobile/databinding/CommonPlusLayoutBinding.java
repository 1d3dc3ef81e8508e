/*
 * Inflates common_plus_layout, a RelativeLayout that holds a ListView under the platform's
 * android.R.id.list id, and exposes that list. inflate hands the view to bind, which looks for the
 * list and throws when it is absent. A returned binding therefore always has a non-null list.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class CommonPlusLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  private CommonPlusLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPlusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPlusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_plus_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPlusLayoutBinding bind(@NonNull View rootView) {
    ListView list = (ListView) ViewBindings.findChildViewById(rootView, android.R.id.list);
    if (list == null) {
      // The message names the id by its resource name, such as android:id/list, so the layout that
      // lacks it can be found.
      String missingId = rootView.getResources().getResourceName(android.R.id.list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CommonPlusLayoutBinding((RelativeLayout) rootView, list);
  }
}
