/*
 * Wraps a layout whose root view is itself the floating-label text input, so binding needs no
 * child lookups. The same view is stored both as the root and as customInput. The inflate
 * overloads create the view and pass it to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.FloatingLabelTextInput;
import com.galderel.coresuitemobile.R;

public final class ViewTextInputRowDefaultInputBinding implements ViewBinding {
  @NonNull
  private final FloatingLabelTextInput rootView;

  @NonNull
  public final FloatingLabelTextInput customInput;

  private ViewTextInputRowDefaultInputBinding(@NonNull FloatingLabelTextInput rootView,
      @NonNull FloatingLabelTextInput customInput) {
    this.rootView = rootView;
    this.customInput = customInput;
  }

  @Override
  @NonNull
  public FloatingLabelTextInput getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputRowDefaultInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the input detached; the caller must add getRoot() to a container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextInputRowDefaultInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the layout params here, because attach is forced to false; when
    // attachToParent is true the view is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_text_input_row_default_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextInputRowDefaultInputBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would be stored in both
    // fields instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FloatingLabelTextInput; customInput
    // and rootView then hold the same object.
    FloatingLabelTextInput customInput = (FloatingLabelTextInput) rootView;

    return new ViewTextInputRowDefaultInputBinding((FloatingLabelTextInput) rootView, customInput);
  }
}
