/*
 * Binds a layout whose root is a FinishWorkButtonsView and exposes it as finishWorkView. Root and
 * field are one object, because bind reuses the root instead of searching for a child. The inflate
 * overloads create the layout, add it to parent only when attachToParent is true, and delegate to
 * bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.checkout.FinishWorkButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewActivityDetailsFinishWorkBinding implements ViewBinding {
  @NonNull
  private final FinishWorkButtonsView rootView;

  @NonNull
  public final FinishWorkButtonsView finishWorkView;

  private ViewActivityDetailsFinishWorkBinding(@NonNull FinishWorkButtonsView rootView,
      @NonNull FinishWorkButtonsView finishWorkView) {
    this.rootView = rootView;
    this.finishWorkView = finishWorkView;
  }

  @Override
  @NonNull
  public FinishWorkButtonsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityDetailsFinishWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityDetailsFinishWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the view layout params suited to parent. If
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.view_activity_details_finish_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActivityDetailsFinishWorkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    FinishWorkButtonsView finishWorkView = (FinishWorkButtonsView) rootView;

    return new ViewActivityDetailsFinishWorkBinding((FinishWorkButtonsView) rootView, finishWorkView);
  }
}
