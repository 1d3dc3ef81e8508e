/*
 * Binds one effort list row rooted in a CardView: seven text labels, a constraint Barrier and a
 * nested binding for the chargeableIndicatorLayout child. inflate reads module_effort_list_item
 * and passes the row to bind. bind resolves every child by ID in order and builds the object only
 * after all lookups succeed. Unlike the plain views, the indicator is stored as its own
 * ChargeableImageWithIndicatorBinding, so callers reach its contents through that object. A
 * missing ID stops bind with a NullPointerException naming the resource.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleEffortListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A ConstraintLayout helper that is looked up like any other child, so the layout must give it
   * this ID or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ChargeableImageWithIndicatorBinding chargeableIndicatorLayout;

  @NonNull
  public final CustomFontTextView effortTaskLabel;

  @NonNull
  public final CustomFontTextView effortTypeLabel;

  @NonNull
  public final CustomFontTextView mEffortDateLabel;

  @NonNull
  public final CustomFontTextView mEffortObjectDesLabel;

  @NonNull
  public final CustomFontTextView mEffortObjectNameLabel;

  @NonNull
  public final CustomFontTextView mEffortWorkTimeIntervalLabel;

  @NonNull
  public final CustomFontTextView mEffortWorkTimeLabel;

  private ModuleEffortListItemBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull ChargeableImageWithIndicatorBinding chargeableIndicatorLayout,
      @NonNull CustomFontTextView effortTaskLabel, @NonNull CustomFontTextView effortTypeLabel,
      @NonNull CustomFontTextView mEffortDateLabel,
      @NonNull CustomFontTextView mEffortObjectDesLabel,
      @NonNull CustomFontTextView mEffortObjectNameLabel,
      @NonNull CustomFontTextView mEffortWorkTimeIntervalLabel,
      @NonNull CustomFontTextView mEffortWorkTimeLabel) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.chargeableIndicatorLayout = chargeableIndicatorLayout;
    this.effortTaskLabel = effortTaskLabel;
    this.effortTypeLabel = effortTypeLabel;
    this.mEffortDateLabel = mEffortDateLabel;
    this.mEffortObjectDesLabel = mEffortObjectDesLabel;
    this.mEffortObjectNameLabel = mEffortObjectNameLabel;
    this.mEffortWorkTimeIntervalLabel = mEffortWorkTimeIntervalLabel;
    this.mEffortWorkTimeLabel = mEffortWorkTimeLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleEffortListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleEffortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the row itself. If attachToParent is set, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.module_effort_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleEffortListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the absent view. With barrier present
    // but chargeableIndicatorLayout absent, the message names chargeableIndicatorLayout.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.chargeableIndicatorLayout;
      // Fetched as a plain View because it is only checked for null here and then handed to
      // ChargeableImageWithIndicatorBinding.bind, whose result is what gets stored.
      View chargeableIndicatorLayout = ViewBindings.findChildViewById(rootView, R.id.chargeableIndicatorLayout);
      if (chargeableIndicatorLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is created even when a later
      // label turns out to be missing and bind then throws.
      ChargeableImageWithIndicatorBinding binding_chargeableIndicatorLayout = ChargeableImageWithIndicatorBinding.bind(chargeableIndicatorLayout);

      id = R.id.effort_task_label;
      CustomFontTextView effortTaskLabel = ViewBindings.findChildViewById(rootView, R.id.effort_task_label);
      if (effortTaskLabel == null) {
        break missingId;
      }

      id = R.id.effort_type_label;
      CustomFontTextView effortTypeLabel = ViewBindings.findChildViewById(rootView, R.id.effort_type_label);
      if (effortTypeLabel == null) {
        break missingId;
      }

      id = R.id.mEffortDateLabel;
      CustomFontTextView mEffortDateLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortDateLabel);
      if (mEffortDateLabel == null) {
        break missingId;
      }

      id = R.id.mEffortObjectDesLabel;
      CustomFontTextView mEffortObjectDesLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortObjectDesLabel);
      if (mEffortObjectDesLabel == null) {
        break missingId;
      }

      id = R.id.mEffortObjectNameLabel;
      CustomFontTextView mEffortObjectNameLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortObjectNameLabel);
      if (mEffortObjectNameLabel == null) {
        break missingId;
      }

      id = R.id.mEffortWorkTimeIntervalLabel;
      CustomFontTextView mEffortWorkTimeIntervalLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortWorkTimeIntervalLabel);
      if (mEffortWorkTimeIntervalLabel == null) {
        break missingId;
      }

      id = R.id.mEffortWorkTimeLabel;
      CustomFontTextView mEffortWorkTimeLabel = ViewBindings.findChildViewById(rootView, R.id.mEffortWorkTimeLabel);
      if (mEffortWorkTimeLabel == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a CardView; the nested binding,
      // not the raw included view, goes into the constructor.
      return new ModuleEffortListItemBinding((CardView) rootView, barrier,
          binding_chargeableIndicatorLayout, effortTaskLabel, effortTypeLabel,
          mEffortDateLabel, mEffortObjectDesLabel, mEffortObjectNameLabel,
          mEffortWorkTimeIntervalLabel, mEffortWorkTimeLabel);
    }
    // Reached only via a break; getResourceName converts id to a readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
