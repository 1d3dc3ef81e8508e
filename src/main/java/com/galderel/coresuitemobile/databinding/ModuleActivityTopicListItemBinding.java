/*
 * Binds the activity-topic list-item layout, a RelativeLayout with a code label and a name label,
 * to typed final fields. Either inflate overload creates the views and delegates to bind. bind
 * resolves both labels by id before constructing the holder, so a holder never exists with a
 * missing label.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleActivityTopicListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mActivityTopicCodeLabel;

  @NonNull
  public final CustomFontTextView mActivityTopicNameLabel;

  private ModuleActivityTopicListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mActivityTopicCodeLabel,
      @NonNull CustomFontTextView mActivityTopicNameLabel) {
    this.rootView = rootView;
    this.mActivityTopicCodeLabel = mActivityTopicCodeLabel;
    this.mActivityTopicNameLabel = mActivityTopicNameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleActivityTopicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleActivityTopicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false applies the parent's layout parameters
    // without adding the view; the addView below does the attaching, so a null parent with true
    // fails there.
    View root = inflater.inflate(R.layout.module_activity_topic_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleActivityTopicListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order decides the error: if the code label is missing, the name label is never
      // searched for.
      id = R.id.mActivityTopicCodeLabel;
      CustomFontTextView mActivityTopicCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mActivityTopicCodeLabel == null) {
        break missingId;
      }

      id = R.id.mActivityTopicNameLabel;
      CustomFontTextView mActivityTopicNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mActivityTopicNameLabel == null) {
        break missingId;
      }

      // Both labels have been found by this point; the cast requires the inflated root to be a
      // RelativeLayout.
      return new ModuleActivityTopicListItemBinding((RelativeLayout) rootView,
          mActivityTopicCodeLabel, mActivityTopicNameLabel);
    }
    // The failing id from the block is turned into its resource name so the exception states which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
