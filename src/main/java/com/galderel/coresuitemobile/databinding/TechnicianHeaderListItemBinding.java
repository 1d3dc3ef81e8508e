/*
 * Wraps the technician header list item layout so callers reach its avatar, description and title
 * views through typed fields instead of repeated lookups. The inflate overloads create the layout
 * and then call bind, or a caller can pass an existing view to bind directly. bind resolves each
 * child once and throws a NullPointerException naming the first id it cannot find.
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

import com.galderel.android.widgets.PersonAvatarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class TechnicianHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PersonAvatarView avatar;

  @NonNull
  public final CustomFontTextView description;

  /**
   * Holds the root LinearLayout itself, which is the same object getRoot returns, and not a child
   * view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontTextView title;

  private TechnicianHeaderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull PersonAvatarView avatar, @NonNull CustomFontTextView description,
      @NonNull LinearLayout root, @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.description = description;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TechnicianHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TechnicianHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated view itself is returned, with layout params taken
    // from parent. The addView call below then attaches it, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.technician_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TechnicianHeaderListItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each failed lookup leaves this block with id still set to that view's id. For example, if
    // avatar is found but description is absent, the description id is reported.
    missingId: {
      id = R.id.avatar;
      PersonAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.description;
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // This cast runs before the title lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when title is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TechnicianHeaderListItemBinding((LinearLayout) rootView, avatar, description, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
