/*
 * Binds a LinearLayout-rooted header holding a RecyclerView of steps and a timer text view. The
 * inflate overloads build the layout and hand its root to bind. bind looks up both children and
 * rejects the layout if either is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewActivityStaticHeaderBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView steps;

  @NonNull
  public final CustomFontTextView timer;

  private ViewActivityStaticHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView steps, @NonNull CustomFontTextView timer) {
    this.rootView = rootView;
    this.steps = steps;
    this.timer = timer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityStaticHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityStaticHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is left false so inflate returns the layout's own root rather than parent. Adding it
    // afterwards keeps the single-argument overload usable with no parent at all.
    View root = inflater.inflate(R.layout.view_activity_static_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActivityStaticHeaderBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup so the failure message after the labeled block can
    // name it. steps is checked before timer, so when both are absent only steps is reported.
    int id;
    missingId: {
      id = R.id.steps;
      RecyclerView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      id = R.id.timer;
      CustomFontTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      return new ViewActivityStaticHeaderBinding((LinearLayout) rootView, steps, timer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
