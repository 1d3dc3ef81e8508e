/*
 * Built like ItemClusterBinding, but inflates item_cluster_dropdown: one CustomFontTextView that
 * serves as both the label field and getRoot's value. inflate optionally attaches the new view,
 * and bind casts and wraps it.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ItemClusterDropdownBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView label;

  private ItemClusterDropdownBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClusterDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClusterDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attachment, when asked for, happens in the next
    // step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_cluster_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClusterDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The explicit null check above turns a null argument into a named NullPointerException. A
    // view of the wrong class fails here with ClassCastException.
    CustomFontTextView label = (CustomFontTextView) rootView;

    return new ItemClusterDropdownBinding((CustomFontTextView) rootView, label);
  }
}
