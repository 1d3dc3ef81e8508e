/*
 * Binds the row_view_horizontal_split layout, a LinearLayout root with two FrameLayout children,
 * leftView and rightView. inflate creates the layout and passes its root to bind. bind resolves
 * both children by id and throws NullPointerException on the first one missing. The root
 * LinearLayout is exposed through getRoot and through the root field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class RowViewHorizontalSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout leftView;

  @NonNull
  public final FrameLayout rightView;

  @NonNull
  public final LinearLayout root;

  private RowViewHorizontalSplitBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout leftView, @NonNull FrameLayout rightView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.leftView = leftView;
    this.rightView = rightView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowViewHorizontalSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowViewHorizontalSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so the binding always wraps
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.row_view_horizontal_split, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowViewHorizontalSplitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Example: if left_view is present and right_view is absent, id ends as R.id.right_view and
    // the exception names that id.
    missingId: {
      id = R.id.left_view;
      FrameLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      FrameLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // A cast, not a lookup; it throws ClassCastException for a root that is not a LinearLayout,
      // and only after both children have been found.
      LinearLayout root = (LinearLayout) rootView;

      return new RowViewHorizontalSplitBinding((LinearLayout) rootView, leftView, rightView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
