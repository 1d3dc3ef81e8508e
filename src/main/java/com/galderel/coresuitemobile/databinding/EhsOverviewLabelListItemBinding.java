/*
 * Binds the ehs_overview_label_list_item layout, a LinearLayout holding one title text view. bind
 * checks only the title id. The root is exposed twice, through getRoot and through the root field,
 * and both refer to the same LinearLayout.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class EhsOverviewLabelListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is cast from the view passed to bind, not looked up.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Represents the title of the list item.
   */
  @NonNull
  public final CustomFontTextView title;

  private EhsOverviewLabelListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EhsOverviewLabelListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EhsOverviewLabelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params, and attachment is done below when requested.
    View root = inflater.inflate(R.layout.ehs_overview_label_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EhsOverviewLabelListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast runs before the title lookup, so a root that is not a LinearLayout throws a
      // ClassCastException even when the title exists.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      // This is the only required child. When it is absent, id holds R.id.title and the exception
      // names that resource.
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new EhsOverviewLabelListItemBinding((LinearLayout) rootView, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
