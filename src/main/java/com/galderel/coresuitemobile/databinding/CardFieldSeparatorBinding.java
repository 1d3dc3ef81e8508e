/*
 * Wraps an inflated separator layout whose root is the only view it holds, so no child lookups are
 * needed. Callers either inflate the layout through one of the two inflate methods or hand an
 * existing view to bind, and then reach it through getRoot.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

/**
 * View binding for the card field separator layout.
 */
public final class CardFieldSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CardFieldSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFieldSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFieldSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters.
    // Attaching is done separately below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.card_field_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFieldSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CardFieldSeparatorBinding(rootView);
  }
}
