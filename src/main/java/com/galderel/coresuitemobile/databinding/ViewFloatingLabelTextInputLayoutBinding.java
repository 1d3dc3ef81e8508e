/*
 * Wraps the layout view_floating_label_text_input_layout, a LinearLayout holding hint, counter,
 * error and suffix text views, a FrameLayout, a bottom LinearLayout and a ViewStub. inflate
 * creates the tree and hands it to bind, which resolves each child by id in a fixed order. A
 * binding is built only when all seven children are found, so every public field is non-null. A
 * missing child ends bind with a NullPointerException naming the first absent id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewFloatingLabelTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CustomFontTextView counter;

  @NonNull
  public final CustomFontTextView error;

  @NonNull
  public final CustomFontTextView hint;

  @NonNull
  public final FrameLayout inputLayout;

  /**
   * This is the stub object itself; the binding keeps no reference to whatever view the stub later
   * inflates into.
   */
  @NonNull
  public final ViewStub inputStub;

  @NonNull
  public final CustomFontTextView suffix;

  private ViewFloatingLabelTextInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull CustomFontTextView counter,
      @NonNull CustomFontTextView error, @NonNull CustomFontTextView hint,
      @NonNull FrameLayout inputLayout, @NonNull ViewStub inputStub,
      @NonNull CustomFontTextView suffix) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.counter = counter;
    this.error = error;
    this.hint = hint;
    this.inputLayout = inputLayout;
    this.inputStub = inputStub;
    this.suffix = suffix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatingLabelTextInputLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatingLabelTextInputLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_floating_label_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatingLabelTextInputLayoutBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view just
    // searched, skipping the constructor. For example, if counter and hint are both absent, the
    // break happens at counter, so the message names counter and hint is never searched.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.counter;
      CustomFontTextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.error;
      CustomFontTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.hint;
      CustomFontTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.input_layout;
      FrameLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_stub;
      ViewStub inputStub = ViewBindings.findChildViewById(rootView, id);
      if (inputStub == null) {
        break missingId;
      }

      id = R.id.suffix;
      CustomFontTextView suffix = ViewBindings.findChildViewById(rootView, id);
      if (suffix == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups succeeded; a root that isn't a LinearLayout
      // fails the cast with ClassCastException.
      return new ViewFloatingLabelTextInputLayoutBinding((LinearLayout) rootView, bottomLayout,
          counter, error, hint, inputLayout, inputStub, suffix);
    }
    // getResourceName turns the integer id into its resource name so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
