/*
 * Gives typed access to the views of one checklist state element layout, either by inflating that
 * layout or by wrapping a view already inflated from it. Both inflate overloads end in bind. bind
 * looks up sixteen child views by id in a fixed order and passes them, with the root, to the
 * private constructor, so an instance exists only when every lookup found its view. The first id
 * that cannot be found stops binding with a NullPointerException naming that id. Every field is
 * final and set once in the constructor.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.StyleableRadioButton;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistStateElementItemV2Binding implements ViewBinding {
/**
 * Top-level view of the layout, returned by getRoot. bind casts the given view to
 * ConstraintLayout, so a layout with any other root type fails there with a ClassCastException.
 */
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final CustomFontTextInputLayout commentLayout;

@NonNull
public final ClearableEditText commentText;

@NonNull
public final View detailInternalImage;

@NonNull
public final CustomFontTextView label;

@NonNull
public final ImageView sparePartsArrow;

@NonNull
public final CustomFontTextView sparePartsCount;

@NonNull
public final CustomFontTextView sparePartsLabel;

@NonNull
public final LinearLayout sparePartsView;

@NonNull
public final StyleableRadioButton stateNeedsAttention;

@NonNull
public final StyleableRadioButton stateNeedsSpareParts;

@NonNull
public final StyleableRadioButton stateNoSelection;

@NonNull
public final StyleableRadioButton stateNotChecked;

@NonNull
public final StyleableRadioButton stateOk;

@NonNull
public final RadioGroup stateRadioGroup;

@NonNull
public final StyleableRadioButton stateReadjusted;

@NonNull
public final CustomFontTextView stateText;

/**
 * Private, so only bind can build an instance, and bind calls it only after every lookup has
 * succeeded. It just stores the references it is given.
 */
private ChecklistStateElementItemV2Binding(@NonNull ConstraintLayout rootView,
    @NonNull CustomFontTextInputLayout commentLayout, @NonNull ClearableEditText commentText,
    @NonNull View detailInternalImage, @NonNull CustomFontTextView label,
    @NonNull ImageView sparePartsArrow, @NonNull CustomFontTextView sparePartsCount,
    @NonNull CustomFontTextView sparePartsLabel, @NonNull LinearLayout sparePartsView,
    @NonNull StyleableRadioButton stateNeedsAttention,
    @NonNull StyleableRadioButton stateNeedsSpareParts,
    @NonNull StyleableRadioButton stateNoSelection, @NonNull StyleableRadioButton stateNotChecked,
    @NonNull StyleableRadioButton stateOk, @NonNull RadioGroup stateRadioGroup,
    @NonNull StyleableRadioButton stateReadjusted, @NonNull CustomFontTextView stateText) {
  this.rootView = rootView;
  this.commentLayout = commentLayout;
  this.commentText = commentText;
  this.detailInternalImage = detailInternalImage;
  this.label = label;
  this.sparePartsArrow = sparePartsArrow;
  this.sparePartsCount = sparePartsCount;
  this.sparePartsLabel = sparePartsLabel;
  this.sparePartsView = sparePartsView;
  this.stateNeedsAttention = stateNeedsAttention;
  this.stateNeedsSpareParts = stateNeedsSpareParts;
  this.stateNoSelection = stateNoSelection;
  this.stateNotChecked = stateNotChecked;
  this.stateOk = stateOk;
  this.stateRadioGroup = stateRadioGroup;
  this.stateReadjusted = stateReadjusted;
  this.stateText = stateText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Inflates with no parent, so the root gets no layout params from a container and is not attached
 * anywhere. The caller must add getRoot to a view hierarchy itself.
 */
@NonNull
public static ChecklistStateElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * Inflates the layout and binds it. When attachToParent is true, parent must be non-null, because
 * the root is then added to it with addView.
 */
@NonNull
public static ChecklistStateElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent with attachToRoot false lets the inflater build layout params that suit
  // parent's type while leaving attachment to the explicit addView below. Passing true here would
  // make inflate return parent instead of the item root, and bind expects the item root.
  View root = inflater.inflate(R.layout.checklist_state_element_item_v2, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  // bind runs after any addView, so a missing id throws after the root has already been added to
  // parent.
  return bind(root);
}

/**
 * Works on any view inflated from this layout, including one that is being reused. The lookups run
 * in the same order as the fields, and the first one that returns null leaves the labeled block.
 */
@NonNull
public static ChecklistStateElementItemV2Binding bind(@NonNull View rootView) {
  // Holds the id being searched. It is assigned before each lookup, so after a break it still
  // identifies the view that was not found.
  int id;
  // A break skips the constructor call and falls through to the error path. The only normal exit
  // is the return at the end of the block.
  missingId: {
    id = R.id.comment_layout;
    CustomFontTextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
    if (commentLayout == null) {
      break missingId;
    }

    id = R.id.comment_text;
    ClearableEditText commentText = ViewBindings.findChildViewById(rootView, id);
    if (commentText == null) {
      break missingId;
    }

    id = R.id.detail_internal_image;
    View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
    if (detailInternalImage == null) {
      break missingId;
    }

    id = R.id.label;
    CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
    if (label == null) {
      break missingId;
    }

    id = R.id.spare_parts_arrow;
    ImageView sparePartsArrow = ViewBindings.findChildViewById(rootView, id);
    if (sparePartsArrow == null) {
      break missingId;
    }

    id = R.id.spare_parts_count;
    CustomFontTextView sparePartsCount = ViewBindings.findChildViewById(rootView, id);
    if (sparePartsCount == null) {
      break missingId;
    }

    id = R.id.spare_parts_label;
    CustomFontTextView sparePartsLabel = ViewBindings.findChildViewById(rootView, id);
    if (sparePartsLabel == null) {
      break missingId;
    }

    id = R.id.spare_parts_view;
    LinearLayout sparePartsView = ViewBindings.findChildViewById(rootView, id);
    if (sparePartsView == null) {
      break missingId;
    }

    id = R.id.state_needs_attention;
    StyleableRadioButton stateNeedsAttention = ViewBindings.findChildViewById(rootView, id);
    if (stateNeedsAttention == null) {
      break missingId;
    }

    id = R.id.state_needs_spare_parts;
    StyleableRadioButton stateNeedsSpareParts = ViewBindings.findChildViewById(rootView, id);
    if (stateNeedsSpareParts == null) {
      break missingId;
    }

    id = R.id.state_no_selection;
    StyleableRadioButton stateNoSelection = ViewBindings.findChildViewById(rootView, id);
    if (stateNoSelection == null) {
      break missingId;
    }

    id = R.id.state_not_checked;
    StyleableRadioButton stateNotChecked = ViewBindings.findChildViewById(rootView, id);
    if (stateNotChecked == null) {
      break missingId;
    }

    id = R.id.state_ok;
    StyleableRadioButton stateOk = ViewBindings.findChildViewById(rootView, id);
    if (stateOk == null) {
      break missingId;
    }

    id = R.id.state_radio_group;
    RadioGroup stateRadioGroup = ViewBindings.findChildViewById(rootView, id);
    if (stateRadioGroup == null) {
      break missingId;
    }

    id = R.id.state_readjusted;
    StyleableRadioButton stateReadjusted = ViewBindings.findChildViewById(rootView, id);
    if (stateReadjusted == null) {
      break missingId;
    }

    id = R.id.state_text;
    CustomFontTextView stateText = ViewBindings.findChildViewById(rootView, id);
    if (stateText == null) {
      break missingId;
    }

    // Reached only when all sixteen lookups returned a view. The cast requires the layout's root
    // to be a ConstraintLayout.
    return new ChecklistStateElementItemV2Binding((ConstraintLayout) rootView, commentLayout,
        commentText, detailInternalImage, label, sparePartsArrow, sparePartsCount, sparePartsLabel,
        sparePartsView, stateNeedsAttention, stateNeedsSpareParts, stateNoSelection,
        stateNotChecked, stateOk, stateRadioGroup, stateReadjusted, stateText);
  }
  // Turns the numeric id into its full resource name for the message. If both state_ok and
  // state_text were absent, only state_ok would be reported, because its lookup comes first and
  // stops the search.
  String missingId = rootView.getResources().getResourceName(id);
  // Binding throws instead of returning null, so callers never receive a partly bound instance.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
