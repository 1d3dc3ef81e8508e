/*
 * Inflates or wraps the item_date_separator_rv layout, exposing its ConstraintLayout root and its
 * single required child, group_separator_tv. Both inflate overloads end in bind. If that child
 * cannot be found, bind fails at once with a NullPointerException naming the id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

/**
 * View binding for {@code R.layout.item_date_separator_rv}.
 */
public final class ItemDateSeparatorRvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupSeparatorTv;

  private ItemDateSeparatorRvBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView groupSeparatorTv) {
    this.rootView = rootView;
    this.groupSeparatorTv = groupSeparatorTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateSeparatorRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateSeparatorRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be built from it. The view is attached separately
    // so that bind receives the inflated root itself.
    View root = inflater.inflate(R.layout.item_date_separator_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateSeparatorRvBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with the id of that child for the error below.
    int id;
    missingId: {
      // id is set before the lookup so that, on a break, the error below reports exactly this
      // child.
      id = R.id.group_separator_tv;
      TextView groupSeparatorTv = ViewBindings.findChildViewById(rootView, id);
      if (groupSeparatorTv == null) {
        break missingId;
      }

      return new ItemDateSeparatorRvBinding((ConstraintLayout) rootView, groupSeparatorTv);
    }
    // With a single lookup, this point is reached only when group_separator_tv is missing under
    // the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
