/*
 * Binds the chapter navigation layout, whose LinearLayout root holds a RecyclerView and a title
 * text view, to typed fields. Both inflate methods build the view tree and hand it to bind. bind
 * looks up each child by id and throws if one is absent, so a returned binding has every field
 * set.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChapterNavigationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView chapterNavigationViewChapters;

  @NonNull
  public final CustomFontTextView chapterNavigationViewTitle;

  private ChapterNavigationViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView chapterNavigationViewChapters,
      @NonNull CustomFontTextView chapterNavigationViewTitle) {
    this.rootView = rootView;
    this.chapterNavigationViewChapters = chapterNavigationViewChapters;
    this.chapterNavigationViewTitle = chapterNavigationViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters. Inflating with false and
    // calling addView afterwards keeps inflation and attachment as separate steps.
    View root = inflater.inflate(R.layout.chapter_navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterNavigationViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.chapterNavigationView_chapters;
      // findChildViewById searches below the root's children rather than the root itself. Its
      // generic result is cast to RecyclerView, so a view of another class with this id fails
      // here.
      RecyclerView chapterNavigationViewChapters = ViewBindings.findChildViewById(rootView, id);
      if (chapterNavigationViewChapters == null) {
        break missingId;
      }

      id = R.id.chapterNavigationView_title;
      CustomFontTextView chapterNavigationViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterNavigationViewTitle == null) {
        break missingId;
      }

      return new ChapterNavigationViewBinding((LinearLayout) rootView, chapterNavigationViewChapters, chapterNavigationViewTitle);
    }
    // Only reached through a break, with id still holding the lookup that failed. For example, a
    // missing title leaves id at the title's id, and that id's resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
