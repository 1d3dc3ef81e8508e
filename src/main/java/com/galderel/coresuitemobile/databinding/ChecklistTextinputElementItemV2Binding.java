/*
 * Binds a layout made of a ConstraintLayout root with six children: an ImageView, a plain View, a
 * ClearableEditText, a CustomFontTextInputLayout and two CustomFontTextViews. inflate builds the
 * layout and hands it to bind. bind resolves each child by id in a fixed order and passes them to
 * the private constructor. If any lookup returns null, bind stops and throws a
 * NullPointerException carrying the resource name of that id, so no instance with a missing view
 * is ever created.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistTextinputElementItemV2Binding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ImageView barcodeSupportedIcon;

@NonNull
public final View detailInternalImage;

@NonNull
public final ClearableEditText detailText;

@NonNull
public final CustomFontTextInputLayout detailTextLayout;

@NonNull
public final CustomFontTextView label;

@NonNull
public final CustomFontTextView validationMessage;

/**
 * Private, so instances come only from bind, which calls it after all six lookups have returned a
 * view. It only stores the references.
 */
private ChecklistTextinputElementItemV2Binding(@NonNull ConstraintLayout rootView,
    @NonNull ImageView barcodeSupportedIcon, @NonNull View detailInternalImage,
    @NonNull ClearableEditText detailText,
    @NonNull CustomFontTextInputLayout detailTextLayout, @NonNull CustomFontTextView label,
    @NonNull CustomFontTextView validationMessage) {
  this.rootView = rootView;
  this.barcodeSupportedIcon = barcodeSupportedIcon;
  this.detailInternalImage = detailInternalImage;
  this.detailText = detailText;
  this.detailTextLayout = detailTextLayout;
  this.label = label;
  this.validationMessage = validationMessage;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Uses no parent, so the root is neither attached nor given layout params from a container. The
 * caller must place getRoot into a hierarchy.
 */
@NonNull
public static ChecklistTextinputElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * When attachToParent is true, parent must be non-null, because the root is then added with
 * addView. parent always goes to the inflater with attachToRoot false, so it only shapes layout
 * params.
 */
@NonNull
public static ChecklistTextinputElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.checklist_textinput_element_item_v2, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Checks ids in the order barcode_supported_icon, detail_internal_image, detail_text,
 * detail_text_layout, label, validation_message. If detail_text and validation_message were both
 * missing, only detail_text would be reported, because the third lookup breaks out before the
 * sixth runs.
 */
@NonNull
public static ChecklistTextinputElementItemV2Binding bind(@NonNull View rootView) {
  // Assigned just before each lookup, so after a break it still holds the id whose view was not
  // found.
  int id;
  // A break jumps past the return to the error path. The block ends normally only through the
  // return at its end.
  missingId: {
    id = R.id.barcode_supported_icon;
    ImageView barcodeSupportedIcon = ViewBindings.findChildViewById(rootView, id);
    if (barcodeSupportedIcon == null) {
      break missingId;
    }

    id = R.id.detail_internal_image;
    View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
    if (detailInternalImage == null) {
      break missingId;
    }

    id = R.id.detail_text;
    ClearableEditText detailText = ViewBindings.findChildViewById(rootView, id);
    if (detailText == null) {
      break missingId;
    }

    id = R.id.detail_text_layout;
    CustomFontTextInputLayout detailTextLayout = ViewBindings.findChildViewById(rootView, id);
    if (detailTextLayout == null) {
      break missingId;
    }

    id = R.id.label;
    CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
    if (label == null) {
      break missingId;
    }

    id = R.id.validation_message;
    CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, id);
    if (validationMessage == null) {
      break missingId;
    }

    // Reached only when all six lookups succeeded. A root that is not a ConstraintLayout throws
    // ClassCastException here.
    return new ChecklistTextinputElementItemV2Binding((ConstraintLayout) rootView,
        barcodeSupportedIcon, detailInternalImage, detailText, detailTextLayout, label,
        validationMessage);
  }
  // Builds the message from the full resource name of the failed id rather than its number, so the
  // failure names the view the layout lacks.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
