/*
 * Binds the swipe_listview layout, whose root is itself the SwipeRefreshLayout, to a ListView
 * found by id inside it. The inflate methods build the tree and pass its root to bind, which looks
 * up the list and casts the root; the private constructor then stores both.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class SwipeListviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ListView listview;

  /**
   * Refers to the same object as rootView, since bind fills both from the one cast of the root.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private SwipeListviewBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ListView listview,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.listview = listview;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.swipe_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeListviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only listview is searched for; the refresh layout is taken from the root directly. A missing
    // listview is therefore the only case that reaches the exception, while a root of another
    // class fails at the cast with ClassCastException instead.
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView;

      return new SwipeListviewBinding((SwipeRefreshLayout) rootView, listview, swiperefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
