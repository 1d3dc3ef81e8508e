/*
 * Binds the clearable edit text widget layout: a custom-font edit text and an image button inside
 * a RelativeLayout root. bind finds the edit text, casts the root as the layout field, and then
 * finds the button. It throws a NullPointerException naming the first id it cannot find.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontEditText;
import com.galderel.coresuitemobile.R;

public final class GeneralWidgetClearableEdittextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontEditText mClearableEditText;

  /**
   * The same RelativeLayout as rootView, which getRoot returns.
   */
  @NonNull
  public final RelativeLayout mClearableEditTextLayout;

  @NonNull
  public final ImageButton mClearableWidget;

  /**
   * Private; only bind calls it, once both children have been found.
   */
  private GeneralWidgetClearableEdittextBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontEditText mClearableEditText,
      @NonNull RelativeLayout mClearableEditTextLayout, @NonNull ImageButton mClearableWidget) {
    this.rootView = rootView;
    this.mClearableEditText = mClearableEditText;
    this.mClearableEditTextLayout = mClearableEditTextLayout;
    this.mClearableWidget = mClearableWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralWidgetClearableEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralWidgetClearableEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; when attachToParent is true the root is
    // added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.general_widget_clearable_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralWidgetClearableEdittextBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.mClearableEditText;
      CustomFontEditText mClearableEditText = ViewBindings.findChildViewById(rootView, id);
      if (mClearableEditText == null) {
        break missingId;
      }

      // Sits between the two lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after the edit text was found but before the button is checked.
      RelativeLayout mClearableEditTextLayout = (RelativeLayout) rootView;

      id = R.id.mClearableWidget;
      ImageButton mClearableWidget = ViewBindings.findChildViewById(rootView, id);
      if (mClearableWidget == null) {
        break missingId;
      }

      return new GeneralWidgetClearableEdittextBinding((RelativeLayout) rootView, mClearableEditText,
          mClearableEditTextLayout, mClearableWidget);
    }
    // Example: if only mClearableWidget is missing, the first lookup succeeds and id then holds
    // mClearableWidget's id, so the message names mClearableWidget.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
