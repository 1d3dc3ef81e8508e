/*
 * Wraps the multiple_search_dialog layout: a RelativeLayout holding a ListView and an empty-state
 * group with an image and a label. bind finds the four children in order. It either builds the
 * wrapper or throws naming the first id it could not find. Both inflate overloads end in bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class MultipleSearchDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final ImageView mBaseListEmptyImg;

  @NonNull
  public final CustomFontTextView mBaseListEmptyLabel;

  @NonNull
  public final ListView mMultipleSearchLsv;

  private MultipleSearchDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout empty, @NonNull ImageView mBaseListEmptyImg,
      @NonNull CustomFontTextView mBaseListEmptyLabel, @NonNull ListView mMultipleSearchLsv) {
    this.rootView = rootView;
    this.empty = empty;
    this.mBaseListEmptyImg = mBaseListEmptyImg;
    this.mBaseListEmptyLabel = mBaseListEmptyLabel;
    this.mMultipleSearchLsv = mMultipleSearchLsv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleSearchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.multiple_search_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleSearchDialogBinding bind(@NonNull View rootView) {
    // id holds the first child that could not be found, for the error message below.
    int id;
    missingId: {
      // The empty-state container uses the framework id android.R.id.empty rather than an app id.
      // The layout must declare it with that id, or this first lookup fails.
      id = android.R.id.empty;
      RelativeLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.mBaseListEmptyImg;
      ImageView mBaseListEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyImg == null) {
        break missingId;
      }

      id = R.id.mBaseListEmptyLabel;
      CustomFontTextView mBaseListEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyLabel == null) {
        break missingId;
      }

      id = R.id.mMultipleSearchLsv;
      ListView mMultipleSearchLsv = ViewBindings.findChildViewById(rootView, id);
      if (mMultipleSearchLsv == null) {
        break missingId;
      }

      // After all four lookups succeed, the root is cast to RelativeLayout. A different root type
      // throws ClassCastException rather than the missing-id error.
      return new MultipleSearchDialogBinding((RelativeLayout) rootView, empty, mBaseListEmptyImg,
          mBaseListEmptyLabel, mMultipleSearchLsv);
    }
    // Only reached through a break, with id holding the lookup that returned null. For example, if
    // the empty-state group is absent, the message names android:id/empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
