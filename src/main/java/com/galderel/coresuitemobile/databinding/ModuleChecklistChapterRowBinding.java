/*
 * Binds the module_checklist_chapter_row layout, a RelativeLayout root holding a chapter
 * CustomFontTextView and a warning ImageView. inflate builds the tree and passes it to bind. bind
 * looks up the two ids in order and builds the instance only when both exist; otherwise it throws
 * with the name of the first missing id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleChecklistChapterRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mChapterLabel;

  @NonNull
  public final ImageView mChapterWarning;

  private ModuleChecklistChapterRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mChapterLabel, @NonNull ImageView mChapterWarning) {
    this.rootView = rootView;
    this.mChapterLabel = mChapterLabel;
    this.mChapterWarning = mChapterWarning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleChecklistChapterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleChecklistChapterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is attached afterwards, before bind runs,
    // so a failed bind leaves it already added to parent.
    View root = inflater.inflate(R.layout.module_checklist_chapter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleChecklistChapterRowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      // The label is checked before the warning image, so when both are missing, the message names
      // mChapterLabel.
      id = R.id.mChapterLabel;
      CustomFontTextView mChapterLabel = ViewBindings.findChildViewById(rootView, id);
      if (mChapterLabel == null) {
        break missingId;
      }

      id = R.id.mChapterWarning;
      ImageView mChapterWarning = ViewBindings.findChildViewById(rootView, id);
      if (mChapterWarning == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a RelativeLayout, even after
      // both lookups succeed.
      return new ModuleChecklistChapterRowBinding((RelativeLayout) rootView, mChapterLabel,
          mChapterWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
