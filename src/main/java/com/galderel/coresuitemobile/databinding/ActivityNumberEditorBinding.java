/*
 * Binds the activity_number_editor layout, whose root is a RelativeLayout holding one
 * CSEditTextView with the id mNumPickerEditText. inflate reads the layout without attaching it,
 * adds it to a parent if asked, then calls bind. bind looks up that single id, throws naming it if
 * it is missing, and otherwise casts the root and builds the binding.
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

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityNumberEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CSEditTextView mNumPickerEditText;

  /**
   * Reached only through bind, after the editor view was found.
   */
  private ActivityNumberEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull CSEditTextView mNumPickerEditText) {
    this.rootView = rootView;
    this.mNumPickerEditText = mNumPickerEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root.
    View root = inflater.inflate(R.layout.activity_number_editor, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The only lookup here breaks out of this block when the view is missing, and id keeps its
    // value for the message.
    missingId: {
      id = R.id.mNumPickerEditText;
      CSEditTextView mNumPickerEditText = ViewBindings.findChildViewById(rootView, id);
      if (mNumPickerEditText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ActivityNumberEditorBinding((RelativeLayout) rootView, mNumPickerEditText);
    }
    // Only one id is looked up, so any failure here names mNumPickerEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
