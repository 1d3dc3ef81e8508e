/*
 * Wraps an inflated list_item_activity_code layout, a CardView holding a check image and two text
 * views, so callers reach those children as typed fields instead of repeated lookups. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each child by id
 * and calls the private constructor only after all three are found.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * Instances are fixed holders: every field is final and is set once in the constructor.
 */
public final class ListItemActivityCodeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView check;

  @NonNull
  public final CustomFontTextView code;

  @NonNull
  public final CustomFontTextView description;

  private ListItemActivityCodeBinding(@NonNull CardView rootView, @NonNull AppCompatImageView check,
      @NonNull CustomFontTextView code, @NonNull CustomFontTextView description) {
    this.rootView = rootView;
    this.check = check;
    this.code = code;
    this.description = description;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemActivityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActivityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // call returns the layout's own root, which is what bind needs; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.list_item_activity_code, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActivityCodeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Children are looked up as check, code, description; the first one absent leaves the block
    // with id still holding its id, and later ones are not tried.
    missingId: {
      id = R.id.check;
      AppCompatImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.code;
      CustomFontTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.description;
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a CardView.
      return new ListItemActivityCodeBinding((CardView) rootView, check, code, description);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    // For example, if code is absent, id is R.id.code and the message ends with that id's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
