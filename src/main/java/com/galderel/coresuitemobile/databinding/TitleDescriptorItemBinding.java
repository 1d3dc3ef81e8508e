/*
 * Binds a layout whose root view is itself the CustomFontTextView exposed as title, so no child
 * lookup is needed and getRoot and title return the same object. inflate creates the view,
 * optionally adds it to a parent, and passes it to bind.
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

public final class TitleDescriptorItemBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView title;

  private TitleDescriptorItemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleDescriptorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleDescriptorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_descriptor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleDescriptorItemBinding bind(@NonNull View rootView) {
    // Without this check a null would pass both casts unchanged, since casting null never fails,
    // and would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CustomFontTextView title = (CustomFontTextView) rootView;

    return new TitleDescriptorItemBinding((CustomFontTextView) rootView, title);
  }
}
