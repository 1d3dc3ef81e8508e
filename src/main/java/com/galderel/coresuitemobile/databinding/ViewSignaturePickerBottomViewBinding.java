/*
 * Wraps a layout whose root is a ConfirmButtonsView and exposes that view as buttonsView; no child
 * views are looked up. inflate inflates the root, attaches it when asked, and passes it to bind,
 * which null-checks and casts it.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.checkout.ConfirmButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewSignaturePickerBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConfirmButtonsView rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final ConfirmButtonsView buttonsView;

  private ViewSignaturePickerBottomViewBinding(@NonNull ConfirmButtonsView rootView,
      @NonNull ConfirmButtonsView buttonsView) {
    this.rootView = rootView;
    this.buttonsView = buttonsView;
  }

  @Override
  @NonNull
  public ConfirmButtonsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSignaturePickerBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSignaturePickerBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching happens below so bind gets the buttons
    // view and not the parent.
    View root = inflater.inflate(R.layout.view_signature_picker_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSignaturePickerBottomViewBinding bind(@NonNull View rootView) {
    // A runtime guard, because @NonNull is only an annotation; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ConfirmButtonsView.
    ConfirmButtonsView buttonsView = (ConfirmButtonsView) rootView;
    return new ViewSignaturePickerBottomViewBinding((ConfirmButtonsView) rootView, buttonsView);
  }
}
