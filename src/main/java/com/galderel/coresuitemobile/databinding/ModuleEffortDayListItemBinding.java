/*
 * Wraps one effort-day list row, rooted in a CardView, and exposes its six required child views as
 * final fields so callers skip repeated lookups. An instance comes either from inflate, which
 * builds the row from module_effort_day_list_item and passes it to bind, or from calling bind on
 * an existing view. bind looks each child up by ID in a fixed order and constructs the object only
 * when every one is found. The first absent ID aborts with a NullPointerException naming that
 * resource.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleEffortDayListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView effortTaskLabel;

  @NonNull
  public final CustomFontTextView mEffortDayDurationLabel;

  @NonNull
  public final ImageView mEffortDayImg;

  @NonNull
  public final CustomFontTextView mEffortDayObjectNameLabel;

  @NonNull
  public final CustomFontTextView mEffortDayWorkTimeLabel;

  @NonNull
  public final RelativeLayout mEffortLayout;

  private ModuleEffortDayListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView effortTaskLabel,
      @NonNull CustomFontTextView mEffortDayDurationLabel, @NonNull ImageView mEffortDayImg,
      @NonNull CustomFontTextView mEffortDayObjectNameLabel,
      @NonNull CustomFontTextView mEffortDayWorkTimeLabel,
      @NonNull RelativeLayout mEffortLayout) {
    this.rootView = rootView;
    this.effortTaskLabel = effortTaskLabel;
    this.mEffortDayDurationLabel = mEffortDayDurationLabel;
    this.mEffortDayImg = mEffortDayImg;
    this.mEffortDayObjectNameLabel = mEffortDayObjectNameLabel;
    this.mEffortDayWorkTimeLabel = mEffortDayWorkTimeLabel;
    this.mEffortLayout = mEffortLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleEffortDayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the row gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleEffortDayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call because with attachToRoot true it would return
    // the parent, and bind would then search the wrong root. addView attaches afterwards and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.module_effort_day_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleEffortDayListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block. id is set before every lookup, so
    // after a break it holds the missing one: with effort_task_label found but
    // mEffortDayDurationLabel absent, id ends as R.id.mEffortDayDurationLabel.
    missingId: {
      id = R.id.effort_task_label;
      CustomFontTextView effortTaskLabel = ViewBindings.findChildViewById(rootView, R.id.effort_task_label);
      if (effortTaskLabel == null) {
        break missingId;
      }

      id = R.id.mEffortDayDurationLabel;
      CustomFontTextView mEffortDayDurationLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortDayDurationLabel);
      if (mEffortDayDurationLabel == null) {
        break missingId;
      }

      id = R.id.mEffortDayImg;
      ImageView mEffortDayImg = ViewBindings.findChildViewById(rootView, R.id.mEffortDayImg);
      if (mEffortDayImg == null) {
        break missingId;
      }

      id = R.id.mEffortDayObjectNameLabel;
      CustomFontTextView mEffortDayObjectNameLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortDayObjectNameLabel);
      if (mEffortDayObjectNameLabel == null) {
        break missingId;
      }

      id = R.id.mEffortDayWorkTimeLabel;
      CustomFontTextView mEffortDayWorkTimeLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortDayWorkTimeLabel);
      if (mEffortDayWorkTimeLabel == null) {
        break missingId;
      }

      id = R.id.mEffortLayout;
      RelativeLayout mEffortLayout = ViewBindings.findChildViewById(rootView, R.id.mEffortLayout);
      if (mEffortLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CardView; any other root type fails
      // here with a ClassCastException.
      return new ModuleEffortDayListItemBinding((CardView) rootView, effortTaskLabel,
          mEffortDayDurationLabel, mEffortDayImg, mEffortDayObjectNameLabel,
          mEffortDayWorkTimeLabel, mEffortLayout);
    }
    // Runs only after a break; getResourceName turns the numeric id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
