/*
 * Gives typed access to an opportunity list card: a CardView root with text views for code, date
 * description, name, percentage, planned end date and potential amount, plus an image view. The
 * inflate overloads turn the layout into views and call bind. bind finds every child by id in
 * field order, quits at the first absent one with a NullPointerException naming it, and otherwise
 * builds a holder whose fields are final. Callers should treat the returned object as a fixed map
 * from ids to views.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleOpportunityListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView opportunityCodeLabel;

  @NonNull
  public final CustomFontTextView opportunityDateDescriptionLabel;

  /**
   * The only image among the bound children; all other exposed views are text views.
   */
  @NonNull
  public final ImageView opportunityImg;

  @NonNull
  public final CustomFontTextView opportunityNameLabel;

  @NonNull
  public final CustomFontTextView opportunityPercentageLabel;

  @NonNull
  public final CustomFontTextView opportunityPlanedEndDateLabel;

  @NonNull
  public final CustomFontTextView opportunityPotentialAmountLabel;

  private ModuleOpportunityListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView opportunityCodeLabel,
      @NonNull CustomFontTextView opportunityDateDescriptionLabel,
      @NonNull ImageView opportunityImg, @NonNull CustomFontTextView opportunityNameLabel,
      @NonNull CustomFontTextView opportunityPercentageLabel,
      @NonNull CustomFontTextView opportunityPlanedEndDateLabel,
      @NonNull CustomFontTextView opportunityPotentialAmountLabel) {
    this.rootView = rootView;
    this.opportunityCodeLabel = opportunityCodeLabel;
    this.opportunityDateDescriptionLabel = opportunityDateDescriptionLabel;
    this.opportunityImg = opportunityImg;
    this.opportunityNameLabel = opportunityNameLabel;
    this.opportunityPercentageLabel = opportunityPercentageLabel;
    this.opportunityPlanedEndDateLabel = opportunityPlanedEndDateLabel;
    this.opportunityPotentialAmountLabel = opportunityPotentialAmountLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleOpportunityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card without a parent, so it is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleOpportunityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens through addView when the flag is
    // set, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.module_opportunity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleOpportunityListItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups stop at the first absent id, so a layout missing several views reports only the
    // earliest in this sequence, for example opportunityCodeLabel.
    missingId: {
      CustomFontTextView opportunityCodeLabel = ViewBindings.findChildViewById(rootView, R.id.opportunityCodeLabel);
      if (opportunityCodeLabel == null) {
        id = R.id.opportunityCodeLabel;
        break missingId;
      }

      CustomFontTextView opportunityDateDescriptionLabel = ViewBindings.findChildViewById(rootView, R.id.opportunityDateDescriptionLabel);
      if (opportunityDateDescriptionLabel == null) {
        id = R.id.opportunityDateDescriptionLabel;
        break missingId;
      }

      // Found as an ImageView, so a view with this id of another type fails when assigned.
      ImageView opportunityImg = ViewBindings.findChildViewById(rootView, R.id.opportunityImg);
      if (opportunityImg == null) {
        id = R.id.opportunityImg;
        break missingId;
      }

      CustomFontTextView opportunityNameLabel = ViewBindings.findChildViewById(rootView, R.id.opportunityNameLabel);
      if (opportunityNameLabel == null) {
        id = R.id.opportunityNameLabel;
        break missingId;
      }

      CustomFontTextView opportunityPercentageLabel = ViewBindings.findChildViewById(rootView, R.id.opportunityPercentageLabel);
      if (opportunityPercentageLabel == null) {
        id = R.id.opportunityPercentageLabel;
        break missingId;
      }

      CustomFontTextView opportunityPlanedEndDateLabel = ViewBindings.findChildViewById(rootView, R.id.opportunityPlanedEndDateLabel);
      if (opportunityPlanedEndDateLabel == null) {
        id = R.id.opportunityPlanedEndDateLabel;
        break missingId;
      }

      CustomFontTextView opportunityPotentialAmountLabel = ViewBindings.findChildViewById(rootView, R.id.opportunityPotentialAmountLabel);
      if (opportunityPotentialAmountLabel == null) {
        id = R.id.opportunityPotentialAmountLabel;
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a CardView, or the cast
      // throws ClassCastException.
      return new ModuleOpportunityListItemBinding((CardView) rootView, opportunityCodeLabel,
          opportunityDateDescriptionLabel, opportunityImg, opportunityNameLabel,
          opportunityPercentageLabel, opportunityPlanedEndDateLabel, opportunityPotentialAmountLabel);
    }
    // Converts the stored id to its resource name so the message names the missing view rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
