/*
 * Wraps view_list_element_row, a LinearLayout row with a card, two image icons, seven text views,
 * an add-new section, a status view and a nested hazard label. inflate creates the row and passes
 * it to bind, which looks up every child by id in a fixed order. A binding is produced only when
 * every lookup succeeds; the first missing id ends bind with a NullPointerException naming it. The
 * hazard view is not kept as a plain view but wrapped in its own ActivityHazardLabelBinding, so
 * its children are reached through hazardView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewListElementRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout addNewElement;

  @NonNull
  public final CustomFontTextView addNewElementLabel;

  @NonNull
  public final CardView elementCard;

  /**
   * Holds a nested binding rather than a view; its fields give access to the children of the view
   * found by id hazard_view.
   */
  @NonNull
  public final ActivityHazardLabelBinding hazardView;

  @NonNull
  public final CustomFontTextView leftBottomLabel;

  @NonNull
  public final CustomFontTextView leftMiddleLabel;

  @NonNull
  public final CustomFontTextView leftMiddleLabelRequired;

  @NonNull
  public final CustomFontTextView leftTopLabel;

  @NonNull
  public final CustomFontTextView rightBottomLabel;

  @NonNull
  public final CustomFontTextView rightTopLabel;

  /**
   * Same object as rootView: bind stores the cast root here rather than looking anything up by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView rowIcon;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View statusView;

  private ViewListElementRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionIcon, @NonNull LinearLayout addNewElement,
      @NonNull CustomFontTextView addNewElementLabel, @NonNull CardView elementCard,
      @NonNull ActivityHazardLabelBinding hazardView,
      @NonNull CustomFontTextView leftBottomLabel, @NonNull CustomFontTextView leftMiddleLabel,
      @NonNull CustomFontTextView leftMiddleLabelRequired,
      @NonNull CustomFontTextView leftTopLabel, @NonNull CustomFontTextView rightBottomLabel,
      @NonNull CustomFontTextView rightTopLabel, @NonNull LinearLayout root,
      @NonNull ImageView rowIcon, @NonNull View statusView) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.addNewElement = addNewElement;
    this.addNewElementLabel = addNewElementLabel;
    this.elementCard = elementCard;
    this.hazardView = hazardView;
    this.leftBottomLabel = leftBottomLabel;
    this.leftMiddleLabel = leftMiddleLabel;
    this.leftMiddleLabelRequired = leftMiddleLabelRequired;
    this.leftTopLabel = leftTopLabel;
    this.rightBottomLabel = rightBottomLabel;
    this.rightTopLabel = rightTopLabel;
    this.root = root;
    this.rowIcon = rowIcon;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListElementRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListElementRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_list_element_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListElementRowBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // Each failed lookup breaks out of this block with id still holding the view just searched.
    // For example, if element_card and status_view are both absent, the break happens at
    // element_card, so the message names element_card and the later lookups never run.
    missingId: {
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.add_new_element;
      LinearLayout addNewElement = ViewBindings.findChildViewById(rootView, id);
      if (addNewElement == null) {
        break missingId;
      }

      id = R.id.add_new_element_label;
      CustomFontTextView addNewElementLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewElementLabel == null) {
        break missingId;
      }

      id = R.id.element_card;
      CardView elementCard = ViewBindings.findChildViewById(rootView, id);
      if (elementCard == null) {
        break missingId;
      }

      id = R.id.hazard_view;
      // Found as a plain View because it is handed whole to the nested binding's bind below.
      View hazardView = ViewBindings.findChildViewById(rootView, id);
      if (hazardView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws ends this
      // bind before the later ids are checked.
      ActivityHazardLabelBinding binding_hazardView = ActivityHazardLabelBinding.bind(hazardView);

      id = R.id.left_bottom_label;
      CustomFontTextView leftBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomLabel == null) {
        break missingId;
      }

      id = R.id.left_middle_label;
      CustomFontTextView leftMiddleLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftMiddleLabel == null) {
        break missingId;
      }

      id = R.id.left_middle_label_required;
      CustomFontTextView leftMiddleLabelRequired = ViewBindings.findChildViewById(rootView, id);
      if (leftMiddleLabelRequired == null) {
        break missingId;
      }

      id = R.id.left_top_label;
      CustomFontTextView leftTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftTopLabel == null) {
        break missingId;
      }

      id = R.id.right_bottom_label;
      CustomFontTextView rightBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomLabel == null) {
        break missingId;
      }

      id = R.id.right_top_label;
      CustomFontTextView rightTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightTopLabel == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that isn't a LinearLayout fails with
      // ClassCastException only after the eleven lookups above and the nested bind have succeeded.
      LinearLayout root_ = (LinearLayout) rootView;

      id = R.id.row_icon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // All thirteen lookups succeeded; the argument order here must match the constructor's
      // parameter order, since several neighbours share the CustomFontTextView type and a swap
      // would still compile.
      return new ViewListElementRowBinding((LinearLayout) rootView, actionIcon, addNewElement,
          addNewElementLabel, elementCard, binding_hazardView, leftBottomLabel, leftMiddleLabel,
          leftMiddleLabelRequired, leftTopLabel, rightBottomLabel, rightTopLabel, root_, rowIcon,
          statusView);
    }
    // getResourceName turns the integer id of the first missing view into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
