/*
 * Binds the widget_checkin_bottom_buttons layout: a LinearLayout root with two CustomFontButton
 * children, mCheckInCancelBtn and mCheckInConfirmBtn, located by ID. Both inflate overloads end in
 * bind, which resolves the children in a fixed order. bind throws NullPointerException naming the
 * first ID it cannot find, so a returned holder always has both buttons.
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
import com.galderel.coresuitemobile.R;

public final class WidgetCheckinBottomButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontButton mCheckInCancelBtn;

  @NonNull
  public final CustomFontButton mCheckInConfirmBtn;

  private WidgetCheckinBottomButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton mCheckInCancelBtn, @NonNull CustomFontButton mCheckInConfirmBtn) {
    this.rootView = rootView;
    this.mCheckInCancelBtn = mCheckInCancelBtn;
    this.mCheckInConfirmBtn = mCheckInConfirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCheckinBottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the parent only lends layout parameters and the caller must add
   * getRoot to a container itself; with true, parent must be non-null.
   */
  @NonNull
  public static WidgetCheckinBottomButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_checkin_bottom_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCheckinBottomButtonsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Order matters for the error: when both buttons are missing, id still holds
    // R.id.mCheckInCancelBtn at the break, so only that name appears in the message.
    missingId: {
      id = R.id.mCheckInCancelBtn;
      CustomFontButton mCheckInCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (mCheckInCancelBtn == null) {
        break missingId;
      }

      id = R.id.mCheckInConfirmBtn;
      CustomFontButton mCheckInConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (mCheckInConfirmBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed.
      return new WidgetCheckinBottomButtonsBinding((LinearLayout) rootView, mCheckInCancelBtn,
          mCheckInConfirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
