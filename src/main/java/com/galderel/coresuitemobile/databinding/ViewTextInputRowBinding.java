/*
 * Wraps an inflated text input row and holds typed references to its content, label and show-more
 * texts, details container, icon and input stub. Both inflate overloads build the tree and call
 * bind, which resolves all six children in a fixed order before building the holder. A holder is
 * valid only for the tree it was built from. A missing child ends binding with an exception rather
 * than producing a partial holder.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewTextInputRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView content;

  @NonNull
  public final LinearLayout detailsView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * This keeps the ViewStub object itself; once a ViewStub is inflated it removes itself from the
   * hierarchy, so this reference does not point at the view that replaces it.
   */
  @NonNull
  public final ViewStub inputStub;

  @NonNull
  public final CustomFontTextView label;

  @NonNull
  public final CustomFontTextView showMore;

  private ViewTextInputRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView content, @NonNull LinearLayout detailsView,
      @NonNull AppCompatImageView icon, @NonNull ViewStub inputStub,
      @NonNull CustomFontTextView label, @NonNull CustomFontTextView showMore) {
    this.rootView = rootView;
    this.content = content;
    this.detailsView = detailsView;
    this.icon = icon;
    this.inputStub = inputStub;
    this.label = label;
    this.showMore = showMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached, and the caller is responsible for adding getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextInputRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to compute layout params, because attach is forced to false;
    // attaching is done below, and it requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_text_input_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextInputRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order: content, details_view, icon, input_stub, label, show_more. Only
    // the first missing view in that order is reported; e.g. if both icon and label are absent,
    // the message names icon.
    missingId: {
      id = R.id.content;
      CustomFontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.details_view;
      LinearLayout detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.input_stub;
      ViewStub inputStub = ViewBindings.findChildViewById(rootView, id);
      if (inputStub == null) {
        break missingId;
      }

      id = R.id.label;
      CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.show_more;
      CustomFontTextView showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      // The root cast runs only after all six children are found, and it throws ClassCastException
      // if the root is not a LinearLayout.
      return new ViewTextInputRowBinding((LinearLayout) rootView, content, detailsView, icon,
          inputStub, label, showMore);
    }
    // id still holds the id of the view whose lookup failed, and this turns it into a resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
