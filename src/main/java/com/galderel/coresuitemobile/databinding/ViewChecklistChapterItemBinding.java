/*
 * Binds a checklist chapter row: a LinearLayout holding a CustomFontTextView, text1, and a plain
 * TextView, text2. bind finds both by ID, text1 first, and throws naming the first one missing.
 * The inflate overloads create the row and pass its root to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewChecklistChapterItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView text1;

  @NonNull
  public final TextView text2;

  private ViewChecklistChapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChecklistChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChecklistChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_checklist_chapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChecklistChapterItemBinding bind(@NonNull View rootView) {
    // id keeps the ID under test so the message after the labeled block can name it. For example,
    // with text1 present and text2 absent, id stays R.id.text2.
    int id;
    missingId: {
      id = R.id.text1;
      CustomFontTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast assumes the row's top-level view is a LinearLayout and throws ClassCastException
      // otherwise.
      return new ViewChecklistChapterItemBinding((LinearLayout) rootView, text1, text2);
    }
    // This line is reached only by a break. getResourceName gives the readable name of the missing
    // ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
