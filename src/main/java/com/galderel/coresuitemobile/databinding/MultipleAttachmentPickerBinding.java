/*
 * Wraps the multiple_attachment_picker layout, whose root is a RecyclerView returned by getRoot
 * and also held as recyclerView. The one-argument inflate passes a null parent and no attach. The
 * three-argument form inflates and optionally adds the view to the parent. Both end in bind, which
 * rejects null and casts.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class MultipleAttachmentPickerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private MultipleAttachmentPickerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleAttachmentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleAttachmentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiple_attachment_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleAttachmentPickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here, because the cast makes the root view itself the recyclerView.
    // A layout whose root isn't a RecyclerView throws at this cast.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new MultipleAttachmentPickerBinding((RecyclerView) rootView, recyclerView);
  }
}
