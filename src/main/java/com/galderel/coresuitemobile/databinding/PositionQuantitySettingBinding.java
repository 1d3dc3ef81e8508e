/*
 * Gives typed access to the five controls of the position_quantity_setting layout: one editable
 * text field and four buttons under a LinearLayout root. Both inflate methods pass the inflated
 * view to bind. bind resolves each control by ID and only then calls the private constructor, so
 * every field of a returned binding is set. If any control is absent, bind throws a
 * NullPointerException naming the first missing ID instead of returning.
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

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontEditText;
import com.galderel.coresuitemobile.R;

public final class PositionQuantitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public controls are final and assigned once. This class only holds the references and adds
   * no listeners or logic of its own.
   */
  @NonNull
  public final CustomFontButton mPositionQuantityAddNewBtn;

  @NonNull
  public final CustomFontEditText mPositionQuantityEditText;

  @NonNull
  public final CustomFontButton mPositionQuantityIncreaseBtn;

  @NonNull
  public final CustomFontButton mPositionQuantityPlusBtn;

  @NonNull
  public final CustomFontButton mPositionQuantityReduceBtn;

  private PositionQuantitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton mPositionQuantityAddNewBtn,
      @NonNull CustomFontEditText mPositionQuantityEditText,
      @NonNull CustomFontButton mPositionQuantityIncreaseBtn,
      @NonNull CustomFontButton mPositionQuantityPlusBtn,
      @NonNull CustomFontButton mPositionQuantityReduceBtn) {
    this.rootView = rootView;
    this.mPositionQuantityAddNewBtn = mPositionQuantityAddNewBtn;
    this.mPositionQuantityEditText = mPositionQuantityEditText;
    this.mPositionQuantityIncreaseBtn = mPositionQuantityIncreaseBtn;
    this.mPositionQuantityPlusBtn = mPositionQuantityPlusBtn;
    this.mPositionQuantityReduceBtn = mPositionQuantityReduceBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionQuantitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout parameters are not resolved against any
    // container. Use the three-argument form to supply one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionQuantitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the layout root. The optional
    // attach below then adds that root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.position_quantity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionQuantitySettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Suppose the first two lookups succeed and the increase button is missing. The break then
    // leaves id at R.id.mPositionQuantityIncreaseBtn, and that resource name appears in the
    // exception.
    missingId: {
      id = R.id.mPositionQuantityAddNewBtn;
      CustomFontButton mPositionQuantityAddNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (mPositionQuantityAddNewBtn == null) {
        break missingId;
      }

      id = R.id.mPositionQuantityEditText;
      CustomFontEditText mPositionQuantityEditText = ViewBindings.findChildViewById(rootView, id);
      if (mPositionQuantityEditText == null) {
        break missingId;
      }

      id = R.id.mPositionQuantityIncreaseBtn;
      CustomFontButton mPositionQuantityIncreaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (mPositionQuantityIncreaseBtn == null) {
        break missingId;
      }

      id = R.id.mPositionQuantityPlusBtn;
      CustomFontButton mPositionQuantityPlusBtn = ViewBindings.findChildViewById(rootView, id);
      if (mPositionQuantityPlusBtn == null) {
        break missingId;
      }

      id = R.id.mPositionQuantityReduceBtn;
      CustomFontButton mPositionQuantityReduceBtn = ViewBindings.findChildViewById(rootView, id);
      if (mPositionQuantityReduceBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so binding a view whose layout has a
      // different root type throws ClassCastException here.
      return new PositionQuantitySettingBinding((LinearLayout) rootView, mPositionQuantityAddNewBtn,
          mPositionQuantityEditText, mPositionQuantityIncreaseBtn, mPositionQuantityPlusBtn,
          mPositionQuantityReduceBtn);
    }
    // The numeric ID is resolved to its resource name only on this failure path, so successful
    // binds do no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
