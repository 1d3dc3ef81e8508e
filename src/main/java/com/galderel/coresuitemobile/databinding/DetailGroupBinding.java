/*
 * Binds the detail_group layout to typed fields for a group header and its detail area. Two nested
 * LinearLayouts, the header and the detail layout, are found as children, together with two
 * ImageViews and two text labels. inflate creates the tree, can attach it, and passes the root to
 * bind. bind requires all six children before it builds the binding. Unlike the row bindings, no
 * field duplicates the root, so getRoot is the only way to reach it.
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

public final class DetailGroupBinding implements ViewBinding {
  /**
   * The root LinearLayout. bind casts it in the constructor call, after all lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id below the root, so it is a descendant LinearLayout, distinct from rootView.
   */
  @NonNull
  public final LinearLayout mGroupDetailLayout;

  @NonNull
  public final ImageView mGroupFoldImg;

  @NonNull
  public final CustomFontTextView mGroupHeaderDetailTextLabel;

  /**
   * Also found by id, not the root. It and mGroupDetailLayout are separate containers within the
   * group.
   */
  @NonNull
  public final LinearLayout mGroupHeaderLayout;

  @NonNull
  public final CustomFontTextView mGroupTextLabel;

  @NonNull
  public final ImageView mRowIconImg;

  private DetailGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mGroupDetailLayout, @NonNull ImageView mGroupFoldImg,
      @NonNull CustomFontTextView mGroupHeaderDetailTextLabel,
      @NonNull LinearLayout mGroupHeaderLayout, @NonNull CustomFontTextView mGroupTextLabel,
      @NonNull ImageView mRowIconImg) {
    this.rootView = rootView;
    this.mGroupDetailLayout = mGroupDetailLayout;
    this.mGroupFoldImg = mGroupFoldImg;
    this.mGroupHeaderDetailTextLabel = mGroupHeaderDetailTextLabel;
    this.mGroupHeaderLayout = mGroupHeaderLayout;
    this.mGroupTextLabel = mGroupTextLabel;
    this.mRowIconImg = mRowIconImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, leaving placement and layout params to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater create parent-specific layout params
    // for the root. Attaching is done below only if attachToParent is true, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.detail_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // Six lookups in field order. Each null breaks out with id naming that child, so only the
    // first missing one is reported.
    missingId: {
      id = R.id.mGroupDetailLayout;
      LinearLayout mGroupDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (mGroupDetailLayout == null) {
        break missingId;
      }

      id = R.id.mGroupFoldImg;
      ImageView mGroupFoldImg = ViewBindings.findChildViewById(rootView, id);
      if (mGroupFoldImg == null) {
        break missingId;
      }

      id = R.id.mGroupHeaderDetailTextLabel;
      CustomFontTextView mGroupHeaderDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mGroupHeaderDetailTextLabel == null) {
        break missingId;
      }

      id = R.id.mGroupHeaderLayout;
      LinearLayout mGroupHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mGroupHeaderLayout == null) {
        break missingId;
      }

      id = R.id.mGroupTextLabel;
      CustomFontTextView mGroupTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mGroupTextLabel == null) {
        break missingId;
      }

      id = R.id.mRowIconImg;
      ImageView mRowIconImg = ViewBindings.findChildViewById(rootView, id);
      if (mRowIconImg == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new DetailGroupBinding((LinearLayout) rootView, mGroupDetailLayout, mGroupFoldImg,
          mGroupHeaderDetailTextLabel, mGroupHeaderLayout, mGroupTextLabel, mRowIconImg);
    }
    // Resolves the failing id to package:id/name for the exception message. A missing fold image,
    // for example, reports ":id/mGroupFoldImg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
