/*
 * Gives typed access to the views of the calculator_editor layout, whose root is a RelativeLayout.
 * Inflating builds the tree and passes the root to bind. bind looks up five required children by
 * ID: a container, an edit field, a save button, a title text view and a nested RelativeLayout. It
 * then calls the private constructor. Unlike some sibling bindings, no field here aliases the
 * root; relativeLayoutBtn is a separate child found by ID.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class CalculatorEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout calculatorContainer;

  @NonNull
  public final CSEditTextView mCalculatorEditorContent;

  @NonNull
  public final CustomFontButton mCalculatorEditorSaveBtn;

  @NonNull
  public final CustomFontTextView mCalculatorTitleTextView;

  @NonNull
  public final RelativeLayout relativeLayoutBtn;

  /**
   * Only bind calls this, once every view has been found, so each public field is non-null.
   */
  private CalculatorEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout calculatorContainer,
      @NonNull CSEditTextView mCalculatorEditorContent,
      @NonNull CustomFontButton mCalculatorEditorSaveBtn,
      @NonNull CustomFontTextView mCalculatorTitleTextView,
      @NonNull RelativeLayout relativeLayoutBtn) {
    this.rootView = rootView;
    this.calculatorContainer = calculatorContainer;
    this.mCalculatorEditorContent = mCalculatorEditorContent;
    this.mCalculatorEditorSaveBtn = mCalculatorEditorSaveBtn;
    this.mCalculatorTitleTextView = mCalculatorTitleTextView;
    this.relativeLayoutBtn = relativeLayoutBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalculatorEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculatorEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, lends layout params here, and attachment happens below only on request.
    // A true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.calculator_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalculatorEditorBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to the view that was not found.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported when several are absent: the first
      // failure stops the block.
      id = R.id.calculatorContainer;
      LinearLayout calculatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (calculatorContainer == null) {
        break missingId;
      }

      id = R.id.mCalculatorEditorContent;
      CSEditTextView mCalculatorEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (mCalculatorEditorContent == null) {
        break missingId;
      }

      id = R.id.mCalculatorEditorSaveBtn;
      CustomFontButton mCalculatorEditorSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (mCalculatorEditorSaveBtn == null) {
        break missingId;
      }

      id = R.id.mCalculatorTitleTextView;
      CustomFontTextView mCalculatorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (mCalculatorTitleTextView == null) {
        break missingId;
      }

      // Although this child has the same type as the root, it is found by ID, so the root cannot
      // stand in for it.
      id = R.id.relativeLayoutBtn;
      RelativeLayout relativeLayoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was handed a view that is not a
      // RelativeLayout.
      return new CalculatorEditorBinding((RelativeLayout) rootView, calculatorContainer,
          mCalculatorEditorContent, mCalculatorEditorSaveBtn, mCalculatorTitleTextView,
          relativeLayoutBtn);
    }
    // id holds the ID whose lookup failed. For example, a layout lacking the save button yields
    // "Missing required view with ID: " followed by that button's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
