/*
 * Binds the fragment_base_list_recycler layout, a LinearLayout root with two ScrollFabButton
 * views, a RecyclerViewWithEmptyState and a CustomFontTextView, to typed fields. bind looks up the
 * four children in a fixed order and constructs the binding only if every one is found. inflate
 * produces the tree and passes it to bind, so both entry points share the same checks.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.RecyclerViewWithEmptyState;
import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentBaseListRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollFabButton createFab;

  @NonNull
  public final ScrollFabButton filterFab;

  @NonNull
  public final RecyclerViewWithEmptyState list;

  @NonNull
  public final CustomFontTextView messageView;

  private FragmentBaseListRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollFabButton createFab, @NonNull ScrollFabButton filterFab,
      @NonNull RecyclerViewWithEmptyState list, @NonNull CustomFontTextView messageView) {
    this.rootView = rootView;
    this.createFab = createFab;
    this.filterFab = filterFab;
    this.list = list;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseListRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseListRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root get layout parameters suited
    // to that parent. addView below then attaches it only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_base_list_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseListRecyclerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.createFab;
      ScrollFabButton createFab = ViewBindings.findChildViewById(rootView, id);
      if (createFab == null) {
        break missingId;
      }

      id = R.id.filterFab;
      ScrollFabButton filterFab = ViewBindings.findChildViewById(rootView, id);
      if (filterFab == null) {
        break missingId;
      }

      // The list uses the platform id android.R.id.list while its neighbours use app ids, so a
      // layout that gives it an app id fails this lookup.
      id = android.R.id.list;
      RecyclerViewWithEmptyState list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // messageView is looked up last, so the exception names it only when the three views before
      // it were all found.
      id = R.id.messageView;
      CustomFontTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // Every argument is non-null here, because each lookup above breaks out of the block on
      // null.
      return new FragmentBaseListRecyclerBinding((LinearLayout) rootView, createFab, filterFab,
          list, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
