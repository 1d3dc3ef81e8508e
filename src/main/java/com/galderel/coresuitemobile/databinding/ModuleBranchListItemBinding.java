/*
 * Binds the module_branch_list_item layout, a LinearLayout root holding one required
 * CustomFontTextView, exposed as mBranchItemLabel. inflate builds the tree and passes it to bind,
 * which fetches the label and throws if it is absent.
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

public final class ModuleBranchListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mBranchItemLabel;

  private ModuleBranchListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView mBranchItemLabel) {
    this.rootView = rootView;
    this.mBranchItemLabel = mBranchItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBranchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBranchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens separately when attachToParent is
    // true, and throws if parent is null.
    View root = inflater.inflate(R.layout.module_branch_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBranchListItemBinding bind(@NonNull View rootView) {
    // With only one required view, no labelled block is needed: the null check throws directly
    // with the id's resource name.
    int id = R.id.mBranchItemLabel;
    CustomFontTextView mBranchItemLabel = ViewBindings.findChildViewById(rootView, id);
    if (mBranchItemLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast throws ClassCastException if the bound root is not a LinearLayout.
    return new ModuleBranchListItemBinding((LinearLayout) rootView, mBranchItemLabel);
  }
}
