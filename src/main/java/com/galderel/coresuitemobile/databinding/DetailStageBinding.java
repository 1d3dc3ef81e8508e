/*
 * Wraps the detail_stage layout, a HorizontalScrollView root around a RelativeLayout with id
 * mStagesContainer. inflate creates the tree first and then delegates to bind. bind finds that
 * container and builds the binding, throwing with the container's resource name when it is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class DetailStageBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * The only child this binding resolves; bind finds it under the scroll view root by id.
   */
  @NonNull
  public final RelativeLayout mStagesContainer;

  private DetailStageBinding(@NonNull HorizontalScrollView rootView,
      @NonNull RelativeLayout mStagesContainer) {
    this.rootView = rootView;
    this.mStagesContainer = mStagesContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailStageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout params. addView attaches explicitly
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailStageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mStagesContainer;
      RelativeLayout mStagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (mStagesContainer == null) {
        break missingId;
      }

      // The root is not exposed as a field, only through getRoot. The cast requires a
      // HorizontalScrollView root.
      return new DetailStageBinding((HorizontalScrollView) rootView, mStagesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
