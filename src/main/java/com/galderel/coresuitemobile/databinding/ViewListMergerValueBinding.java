/*
 * Wraps view_list_merger_value, whose root RecyclerView is the whole layout. The binding keeps no
 * child fields, so callers reach the list only through getRoot. inflate creates the view and hands
 * it to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class ViewListMergerValueBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private ViewListMergerValueBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListMergerValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListMergerValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is done below on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_list_merger_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListMergerValueBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root is the only check; a root of another type fails with ClassCastException.
    return new ViewListMergerValueBinding((RecyclerView) rootView);
  }
}
