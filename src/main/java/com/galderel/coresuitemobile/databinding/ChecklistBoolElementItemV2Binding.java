/*
 * Binds version two of the checklist boolean element item to typed fields. Its ConstraintLayout
 * root holds a detail image view, a label, a validation message text view and an
 * IndeterminateCheckBox for the value. Inflating and binding an existing view both end in bind,
 * which resolves the four children in a fixed order and throws naming the first one not found.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrivio.widget.indeterm.IndeterminateCheckBox;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistBoolElementItemV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so its lookup can fail only through absence, never through a class
   * mismatch.
   */
  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final CustomFontTextView labelText;

  @NonNull
  public final CustomFontTextView validationMessage;

  @NonNull
  public final IndeterminateCheckBox valueCheckBox;

  private ChecklistBoolElementItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull View detailInternalImage, @NonNull CustomFontTextView labelText,
      @NonNull CustomFontTextView validationMessage,
      @NonNull IndeterminateCheckBox valueCheckBox) {
    this.rootView = rootView;
    this.detailInternalImage = detailInternalImage;
    this.labelText = labelText;
    this.validationMessage = validationMessage;
    this.valueCheckBox = valueCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistBoolElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistBoolElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it provide layout parameters. Attaching happens only through the
    // explicit addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.checklist_bool_element_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistBoolElementItemV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      // Each id is assigned before its lookup. For instance, with the label and the validation
      // message both absent, the message names label_text.
      id = R.id.label_text;
      CustomFontTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.validation_message;
      CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, id);
      if (validationMessage == null) {
        break missingId;
      }

      id = R.id.value_check_box;
      // Checked last, so a layout missing only the check box still runs the three earlier lookups
      // before failing.
      IndeterminateCheckBox valueCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (valueCheckBox == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the arguments follow constructor order.
      return new ChecklistBoolElementItemV2Binding((ConstraintLayout) rootView,
          detailInternalImage, labelText, validationMessage, valueCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
