/*
 * Keeps a typed reference to the single label in the sync_handle_conflict_group_item layout, whose
 * root is a RelativeLayout. The inflate methods build the layout and pass its root to bind. bind
 * either finds the label or throws a NullPointerException naming its id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class SyncHandleConflictGroupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mConflictGroupLabel;

  private SyncHandleConflictGroupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mConflictGroupLabel) {
    this.rootView = rootView;
    this.mConflictGroupLabel = mConflictGroupLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncHandleConflictGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncHandleConflictGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value even when a parent is given; the parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.sync_handle_conflict_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncHandleConflictGroupItemBinding bind(@NonNull View rootView) {
    // With one view there is no chain of lookups, so the check throws directly instead of breaking
    // out of a labeled block.
    int id = R.id.mConflictGroupLabel;
    CustomFontTextView mConflictGroupLabel = ViewBindings.findChildViewById(rootView, id);
    if (mConflictGroupLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs the layout root to be a RelativeLayout; another root type causes a
    // ClassCastException.
    return new SyncHandleConflictGroupItemBinding((RelativeLayout) rootView, mConflictGroupLabel);
  }
}
