/*
 * Wraps a layout made of a single CustomFontTextView, exposed as content. bind null-checks the
 * view and casts it, and inflate creates the view, attaches it when asked, and calls bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewSimpleTextRowBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  /**
   * Same instance as rootView, since the whole row is this one text view.
   */
  @NonNull
  public final CustomFontTextView content;

  private ViewSimpleTextRowBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimpleTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the text view itself; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.view_simple_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimpleTextRowBinding bind(@NonNull View rootView) {
    // A runtime guard, because @NonNull does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is another view type.
    CustomFontTextView content = (CustomFontTextView) rootView;

    return new ViewSimpleTextRowBinding((CustomFontTextView) rootView, content);
  }
}
