/*
 * Gives typed access to the standard_list_item layout: a CardView holding text fields, icons, a
 * check box, a radio button, a ViewStub and constraint helpers. Either inflate overload inflates
 * the layout and passes the root to bind. bind casts the root, looks up the twelve other views by
 * id in a fixed order, and builds an immutable binding only when all are found. The first missing
 * id is turned into its resource name and thrown as a NullPointerException, so callers get either
 * every field non-null or no binding at all.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.FsmCheckBox;
import com.galderel.android.widgets.FsmRadioButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class StandardListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same object as rootView, because bind takes it from the root cast rather than from
   * a lookup.
   */
  @NonNull
  public final CardView activityCompactCardView;

  /**
   * A ConstraintLayout Barrier is a helper used to position other views by constraints. bind still
   * requires it by id like any visible view.
   */
  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final View cardColorIndicator;

  @NonNull
  public final FsmCheckBox checkbox;

  @NonNull
  public final CustomFontTextView fieldFive;

  /**
   * Held as the ViewStub itself. Inflating a stub swaps it out of the tree for the inflated view,
   * so code wanting that content must use what ViewStub.inflate returns rather than this field.
   */
  @NonNull
  public final ViewStub fieldFour;

  @NonNull
  public final CustomFontTextView fieldOne;

  @NonNull
  public final CustomFontTextView fieldThree;

  @NonNull
  public final CustomFontTextView fieldTwo;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final FsmRadioButton radioButton;

  @NonNull
  public final ConstraintLayout relativeLayout3;

  /**
   * Only bind calls this, once all twelve lookups have succeeded, so no field is ever null.
   */
  private StandardListItemBinding(@NonNull CardView rootView,
      @NonNull CardView activityCompactCardView, @NonNull Barrier barrierEnd,
      @NonNull View cardColorIndicator, @NonNull FsmCheckBox checkbox,
      @NonNull CustomFontTextView fieldFive, @NonNull ViewStub fieldFour,
      @NonNull CustomFontTextView fieldOne, @NonNull CustomFontTextView fieldThree,
      @NonNull CustomFontTextView fieldTwo, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull FsmRadioButton radioButton,
      @NonNull ConstraintLayout relativeLayout3) {
    this.rootView = rootView;
    this.activityCompactCardView = activityCompactCardView;
    this.barrierEnd = barrierEnd;
    this.cardColorIndicator = cardColorIndicator;
    this.checkbox = checkbox;
    this.fieldFive = fieldFive;
    this.fieldFour = fieldFour;
    this.fieldOne = fieldOne;
    this.fieldThree = fieldThree;
    this.fieldTwo = fieldTwo;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.radioButton = radioButton;
    this.relativeLayout3 = relativeLayout3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StandardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from it. The
    // optional addView below attaches the root and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.standard_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandardListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a non-CardView root fails with a ClassCastException
      // before a missing child could be reported.
      CardView activityCompactCardView = (CardView) rootView;

      // Lookups follow the order of the constructor's arguments. If both checkbox and iconTwo are
      // missing, the block is left at checkbox and only that name is reported.
      id = R.id.barrier_end;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = R.id.cardColorIndicator;
      View cardColorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardColorIndicator == null) {
        break missingId;
      }

      id = R.id.checkbox;
      FsmCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.fieldFive;
      CustomFontTextView fieldFive = ViewBindings.findChildViewById(rootView, id);
      if (fieldFive == null) {
        break missingId;
      }

      id = R.id.fieldFour;
      // The stub is found by its own id, so this lookup needs the stub still in place in the tree
      // being bound.
      ViewStub fieldFour = ViewBindings.findChildViewById(rootView, id);
      if (fieldFour == null) {
        break missingId;
      }

      id = R.id.fieldOne;
      CustomFontTextView fieldOne = ViewBindings.findChildViewById(rootView, id);
      if (fieldOne == null) {
        break missingId;
      }

      id = R.id.fieldThree;
      CustomFontTextView fieldThree = ViewBindings.findChildViewById(rootView, id);
      if (fieldThree == null) {
        break missingId;
      }

      id = R.id.fieldTwo;
      CustomFontTextView fieldTwo = ViewBindings.findChildViewById(rootView, id);
      if (fieldTwo == null) {
        break missingId;
      }

      id = R.id.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.radio_button;
      FsmRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      ConstraintLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      return new StandardListItemBinding((CardView) rootView, activityCompactCardView, barrierEnd,
          cardColorIndicator, checkbox, fieldFive, fieldFour, fieldOne, fieldThree, fieldTwo,
          iconOne, iconTwo, radioButton, relativeLayout3);
    }
    // Reached only through a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
