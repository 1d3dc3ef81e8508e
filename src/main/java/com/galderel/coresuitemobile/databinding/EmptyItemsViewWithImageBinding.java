/*
 * Binds the empty_items_view_with_image layout, whose LinearLayout root also serves as
 * emptyItemsViewContainer and holds an ImageView and a CustomFontTextView. inflate builds the view
 * tree and delegates to bind. bind casts the root, looks up the two children in order, and either
 * returns them together or throws for the first one missing.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class EmptyItemsViewWithImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyItemsViewContainer;

  @NonNull
  public final ImageView mBaseListEmptyImg;

  @NonNull
  public final CustomFontTextView mBaseListEmptyLabel;

  private EmptyItemsViewWithImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyItemsViewContainer, @NonNull ImageView mBaseListEmptyImg,
      @NonNull CustomFontTextView mBaseListEmptyLabel) {
    this.rootView = rootView;
    this.emptyItemsViewContainer = emptyItemsViewContainer;
    this.mBaseListEmptyImg = mBaseListEmptyImg;
    this.mBaseListEmptyLabel = mBaseListEmptyLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyItemsViewWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyItemsViewWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_items_view_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyItemsViewWithImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, not a child found by lookup, so emptyItemsViewContainer
      // and getRoot() return the same object. A root that is not a LinearLayout fails here with
      // ClassCastException before any lookup.
      LinearLayout emptyItemsViewContainer = (LinearLayout) rootView;

      // id is set before each lookup so the error path below can name the exact view that was
      // absent. For example, when the image is missing, id is R.id.mBaseListEmptyImg and the label
      // is never searched.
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

      return new EmptyItemsViewWithImageBinding((LinearLayout) rootView, emptyItemsViewContainer,
          mBaseListEmptyImg, mBaseListEmptyLabel);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
