/*
 * Binds a checklist chapter drop item whose layout is a single CustomFontTextView, exposed both by
 * getRoot and as text1. bind only null-checks and casts the view. The inflate overloads create it
 * and add it to a parent on request.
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

public final class ViewChecklistChapterDropitemBinding implements ViewBinding {

  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView text1;

  private ViewChecklistChapterDropitemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChecklistChapterDropitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChecklistChapterDropitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, the call reaches addView on null and throws
    // NullPointerException. Callers with no parent therefore use the single-argument overload.
    View root = inflater.inflate(R.layout.view_checklist_chapter_dropitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChecklistChapterDropitemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Because the text view is the root itself, no ID search is done. A root of another type fails
    // this cast with ClassCastException.
    CustomFontTextView text1 = (CustomFontTextView) rootView;

    return new ViewChecklistChapterDropitemBinding((CustomFontTextView) rootView, text1);
  }
}
