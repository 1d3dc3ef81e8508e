/*
 * Binds a checkable list row: a LinearLayout holding an embedded standard list item and a radio
 * button. The embedded card is wrapped in its own StandardListItemBinding, so callers reach its
 * views through activityCard. bind resolves the card before the radio button. root and rootView
 * refer to the same LinearLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ViewCheckableActivityListElementRowBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a nested binding rather than a view. Its root is the child view found under
   * R.id.activity_card.
   */
  @NonNull
  public final StandardListItemBinding activityCard;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final LinearLayout root;

  private ViewCheckableActivityListElementRowBinding(@NonNull LinearLayout rootView,
      @NonNull StandardListItemBinding activityCard, @NonNull RadioButton radioButton,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.activityCard = activityCard;
    this.radioButton = radioButton;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckableActivityListElementRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckableActivityListElementRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_checkable_activity_list_element_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckableActivityListElementRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_card;
      View activityCard = ViewBindings.findChildViewById(rootView, id);
      if (activityCard == null) {
        break missingId;
      }
      // The nested bind runs its own checks, so a card lacking its required children fails there,
      // before the radio button is looked up.
      StandardListItemBinding binding_activityCard = StandardListItemBinding.bind(activityCard);

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The row has no separate root child. root is the top-level view cast, and a root of another
      // type throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      return new ViewCheckableActivityListElementRowBinding((LinearLayout) rootView,
          binding_activityCard, radioButton, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
