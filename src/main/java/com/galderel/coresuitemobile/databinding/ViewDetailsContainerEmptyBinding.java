/*
 * Binds the empty-state layout: a FrameLayout root holding an image and a label, each found by id
 * beneath the root. inflate builds the view and delegates to bind, which resolves each required
 * child in turn. It throws a NullPointerException naming the first id it could not find. The empty
 * field and the root are the same FrameLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewDetailsContainerEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout empty;

  @NonNull
  public final ImageView mBaseListEmptyImg;

  @NonNull
  public final CustomFontTextView mBaseListEmptyLabel;

  private ViewDetailsContainerEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout empty, @NonNull ImageView mBaseListEmptyImg,
      @NonNull CustomFontTextView mBaseListEmptyLabel) {
    this.rootView = rootView;
    this.empty = empty;
    this.mBaseListEmptyImg = mBaseListEmptyImg;
    this.mBaseListEmptyLabel = mBaseListEmptyLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailsContainerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailsContainerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached to; attachToParent true requires a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.view_details_container_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailsContainerEmptyBinding bind(@NonNull View rootView) {
    // The root doubles as the empty container, and this cast runs before any lookup, so a
    // non-FrameLayout root fails with ClassCastException before children are searched.
    FrameLayout empty = (FrameLayout) rootView;

    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each failed lookup breaks out of the block, skipping the constructor and falling to the
    // error path; for example, with the image present but the label absent, the message names
    // mBaseListEmptyLabel.
    missingId: {
      id = R.id.mBaseListEmptyImg;
      ImageView mBaseListEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyImg == null) {
        break missingId;
      }

      id = R.id.mBaseListEmptyLabel;
      CustomFontTextView mBaseListEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBaseListEmptyLabel == null) {
        break missingId;
      }

      return new ViewDetailsContainerEmptyBinding((FrameLayout) rootView, empty, mBaseListEmptyImg,
          mBaseListEmptyLabel);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
