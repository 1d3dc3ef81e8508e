/*
 * Holds typed references to the views of the worktime_running_linearlayout layout: a
 * RelativeLayout root with three CustomFontButton children and a separator view. inflate inflates
 * the layout and hands the root to bind. bind resolves the children by id in order and throws for
 * the first one that is absent, so a binding always has every field set.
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

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class WorktimeRunningLinearlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontButton mWorkTimeBreak;

  @NonNull
  public final CustomFontButton mWorkTimeCancel;

  @NonNull
  public final CustomFontButton mWorkTimeStop;

  /**
   * Typed as plain View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View separator;

  private WorktimeRunningLinearlayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontButton mWorkTimeBreak, @NonNull CustomFontButton mWorkTimeCancel,
      @NonNull CustomFontButton mWorkTimeStop, @NonNull View separator) {
    this.rootView = rootView;
    this.mWorkTimeBreak = mWorkTimeBreak;
    this.mWorkTimeCancel = mWorkTimeCancel;
    this.mWorkTimeStop = mWorkTimeStop;
    this.separator = separator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorktimeRunningLinearlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorktimeRunningLinearlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only layout parameters come from the parent; the optional attach
    // happens next.
    View root = inflater.inflate(R.layout.worktime_running_linearlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorktimeRunningLinearlayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception below names the view that was not found.
    int id;
    missingId: {
      id = R.id.mWorkTimeBreak;
      CustomFontButton mWorkTimeBreak = ViewBindings.findChildViewById(rootView, id);
      if (mWorkTimeBreak == null) {
        break missingId;
      }

      id = R.id.mWorkTimeCancel;
      CustomFontButton mWorkTimeCancel = ViewBindings.findChildViewById(rootView, id);
      if (mWorkTimeCancel == null) {
        break missingId;
      }

      id = R.id.mWorkTimeStop;
      CustomFontButton mWorkTimeStop = ViewBindings.findChildViewById(rootView, id);
      if (mWorkTimeStop == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new WorktimeRunningLinearlayoutBinding((RelativeLayout) rootView, mWorkTimeBreak,
          mWorkTimeCancel, mWorkTimeStop, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException carrying the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
