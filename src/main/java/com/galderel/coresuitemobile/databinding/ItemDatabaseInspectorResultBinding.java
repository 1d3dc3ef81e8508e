/*
 * Inflates or wraps the item_database_inspector_result layout, whose root is the only bound view:
 * a TextView returned by getRoot. There are no children to look up, so bind only checks for null
 * and casts.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

/**
 * View binding for {@code R.layout.item_database_inspector_result}.
 */
public final class ItemDatabaseInspectorResultBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemDatabaseInspectorResultBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatabaseInspectorResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatabaseInspectorResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_database_inspector_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatabaseInspectorResultBinding bind(@NonNull View rootView) {
    // Explicit check because @NonNull is not enforced at run time. The cast below throws
    // ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDatabaseInspectorResultBinding((TextView) rootView);
  }
}
