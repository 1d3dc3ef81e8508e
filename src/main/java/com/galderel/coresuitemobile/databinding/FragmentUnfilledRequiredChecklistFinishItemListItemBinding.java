/*
 * Binds one row of the unfilled required checklist list: a LinearLayout root with a chapter title
 * text view and a chapter jump text view. Either inflate method ends in bind. bind resolves both
 * children by id in turn and throws a NullPointerException naming the first id it cannot find.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentUnfilledRequiredChecklistFinishItemListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView chapterJump;

  @NonNull
  public final CustomFontTextView chapterTitle;

  /**
   * Private, so only bind can create an instance, after its null checks have passed.
   */
  private FragmentUnfilledRequiredChecklistFinishItemListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView chapterJump, @NonNull CustomFontTextView chapterTitle) {
    this.rootView = rootView;
    this.chapterJump = chapterJump;
    this.chapterTitle = chapterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnfilledRequiredChecklistFinishItemListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnfilledRequiredChecklistFinishItemListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the row that parent's layout parameters without adding
    // it; a true attachToParent adds it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_unfilled_required_checklist_finish_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnfilledRequiredChecklistFinishItemListItemBinding bind(
      @NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      // chapter_jump is checked before chapter_title, so if both are missing the message names
      // chapter_jump.
      id = R.id.chapter_jump;
      CustomFontTextView chapterJump = ViewBindings.findChildViewById(rootView, id);
      if (chapterJump == null) {
        break missingId;
      }

      id = R.id.chapter_title;
      CustomFontTextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      // The root is only cast, never searched, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentUnfilledRequiredChecklistFinishItemListItemBinding((LinearLayout) rootView,
          chapterJump, chapterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
