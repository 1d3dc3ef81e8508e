/*
 * Binds the activity-subtype list-item layout, a RelativeLayout that holds a code label and a name
 * label, to typed final fields. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each label by id and returns a holder whose fields never change after
 * construction.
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

public final class ModuleActivitySubtypeListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mActivitySubtypeCodeLabel;

  @NonNull
  public final CustomFontTextView mActivitySubtypeNameLabel;

  private ModuleActivitySubtypeListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mActivitySubtypeCodeLabel,
      @NonNull CustomFontTextView mActivitySubtypeNameLabel) {
    this.rootView = rootView;
    this.mActivitySubtypeCodeLabel = mActivitySubtypeCodeLabel;
    this.mActivitySubtypeNameLabel = mActivitySubtypeNameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleActivitySubtypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleActivitySubtypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater so it can supply layout parameters, but attachment is
    // left to the explicit addView below; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.module_activity_subtype_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleActivitySubtypeListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The code label is looked up first, so when both labels are absent the exception names the
      // code label's id.
      id = R.id.mActivitySubtypeCodeLabel;
      CustomFontTextView mActivitySubtypeCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mActivitySubtypeCodeLabel == null) {
        break missingId;
      }

      id = R.id.mActivitySubtypeNameLabel;
      CustomFontTextView mActivitySubtypeNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mActivitySubtypeNameLabel == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new ModuleActivitySubtypeListItemBinding((RelativeLayout) rootView,
          mActivitySubtypeCodeLabel, mActivitySubtypeNameLabel);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies which
    // required child could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
