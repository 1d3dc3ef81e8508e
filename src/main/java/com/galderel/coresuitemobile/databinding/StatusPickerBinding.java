/*
 * Wraps the status_picker layout's views in one object so callers get typed, non-null references
 * instead of repeated id lookups. Control enters through one of the two inflate methods, or
 * through bind when a view tree already exists. inflate builds the tree and hands its root to
 * bind, which resolves all fourteen child views by id and passes them with the root to the private
 * constructor. If any lookup fails, bind throws before an instance exists, so any binding in hand
 * has every field filled. The fields are final and set only in the constructor, and the class
 * keeps no other state.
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

public final class StatusPickerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout;
   * bind casts the passed view to that type, so a root of any other class fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextInputLayout commentLayout;

  @NonNull
  public final ClearableEditText commentText;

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
   * Takes every view already resolved; it is private, so an instance can only come from bind,
   * which has null-checked each of these arguments before calling here.
   */
  private StatusPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextInputLayout commentLayout, @NonNull ClearableEditText commentText,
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

  /**
   * Returns the exact view that bind received, so callers add this object itself to their
   * hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attachment; with no parent to build layout params from, the
   * inflater does not apply the layout's root layout_ attributes.
   */
  @NonNull
  public static StatusPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to LayoutInflater with attachToRoot false so it can build layout params
   * matching the parent from the root's layout_ attributes while the view stays detached. When
   * attachToParent is true the view is then added with addView, and in both cases the new root
   * goes to bind.
   */
  @NonNull
  public static StatusPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.status_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in a fixed order and stops at the first absent one. For example, if
   * comment_layout is found but comment_text is not, the block is left while id still holds
   * R.id.comment_text and the message names that resource, so only the first missing id in this
   * order is reported even when several are absent.
   */
  @NonNull
  public static StatusPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup is what lets the code after this labeled block know which
    // view was missing; each break jumps past the constructor call to the error path, and only
    // passing every check reaches the return.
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

      // The root is cast only once all lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new StatusPickerBinding((ConstraintLayout) rootView, commentLayout, commentText,
          sparePartsArrow, sparePartsCount, sparePartsLabel, sparePartsView, stateNeedsAttention,
          stateNeedsSpareParts, stateNoSelection, stateNotChecked, stateOk, stateRadioGroup,
          stateReadjusted, stateText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as an
    // id/comment_text entry, so the exception message shows a readable identifier rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
