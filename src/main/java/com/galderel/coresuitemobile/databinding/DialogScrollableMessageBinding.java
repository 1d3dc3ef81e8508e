/*
 * Binds the dialog_scrollable_message layout, a ScrollView holding a base message and a detail
 * message text view. Both inflate overloads go through bind, which finds the two texts by id. It
 * builds the holder only if both exist; otherwise it throws with the resource name of the missing
 * one.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DialogScrollableMessageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView baseMessage;

  @NonNull
  public final CustomFontTextView detailMessage;

  private DialogScrollableMessageBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView baseMessage, @NonNull CustomFontTextView detailMessage) {
    this.rootView = rootView;
    this.baseMessage = baseMessage;
    this.detailMessage = detailMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScrollableMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScrollableMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attach stays false, so the view handed to bind is the
    // ScrollView itself.
    View root = inflater.inflate(R.layout.dialog_scrollable_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScrollableMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // base_message is checked before detail_message, so if both are missing the error names
      // base_message.
      id = R.id.base_message;
      CustomFontTextView baseMessage = ViewBindings.findChildViewById(rootView, id);
      if (baseMessage == null) {
        break missingId;
      }

      id = R.id.detail_message;
      CustomFontTextView detailMessage = ViewBindings.findChildViewById(rootView, id);
      if (detailMessage == null) {
        break missingId;
      }

      // The ScrollView cast runs only after both lookups. A wrong root type therefore throws a
      // ClassCastException rather than the missing-view error.
      return new DialogScrollableMessageBinding((ScrollView) rootView, baseMessage, detailMessage);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
