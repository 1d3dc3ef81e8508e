/*
 * Inflates or wraps the item_list_checkbox layout. Its single view is an FsmCheckBox that serves
 * as both the root and the checkbox field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.FsmCheckBox;
import com.galderel.coresuitemobile.R;

/**
 * View binding for {@code R.layout.item_list_checkbox}.
 */
public final class ItemListCheckboxBinding implements ViewBinding {
  @NonNull
  private final FsmCheckBox rootView;

  @NonNull
  public final FsmCheckBox checkbox;

  private ItemListCheckboxBinding(@NonNull FsmCheckBox rootView, @NonNull FsmCheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public FsmCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the checkbox itself. Attaching it
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // checkbox and rootView end up as the same instance. A root of any other type passes the null
    // check above and then fails here with ClassCastException.
    FsmCheckBox checkbox = (FsmCheckBox) rootView;
    return new ItemListCheckboxBinding((FsmCheckBox) rootView, checkbox);
  }
}
