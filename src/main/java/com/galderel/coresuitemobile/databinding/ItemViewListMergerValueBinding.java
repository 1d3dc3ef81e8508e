/*
 * Inflates or wraps the item_view_list_merger_value layout, exposing its FrameLayout root and
 * three required children: description, icon and title. bind finds them in that order beneath the
 * root and stops at the first absent one, throwing an exception that names its resource. Every
 * field of a returned binding is therefore non-null.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * View binding for {@code R.layout.item_view_list_merger_value}.
 */
public final class ItemViewListMergerValueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomFontTextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomFontTextView title;

  private ItemViewListMergerValueBinding(@NonNull FrameLayout rootView,
      @NonNull CustomFontTextView description, @NonNull ImageView icon,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewListMergerValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewListMergerValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_list_merger_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewListMergerValueBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with the id of that child for the error below.
    int id;
    missingId: {
      // id tracks the current lookup. When the labeled block exits early, id still holds the
      // missing child's id, which the code after the block turns into the message.
      id = R.id.description;
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // title is checked last, so its absence is reported only when description and icon were both
      // found.
      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a FrameLayout passes all three lookups and then fails here with
      // ClassCastException.
      return new ItemViewListMergerValueBinding((FrameLayout) rootView, description, icon, title);
    }
    // Resources are taken from the root view, so the id name is resolved through that view's
    // context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
