/*
 * Holds typed references to the six required child views of the
 * checklist_object_picker_element_item_v2 layout: three ImageViews, two CustomFontTextViews and
 * one plain View, all under a ConstraintLayout root. The two inflate overloads create that tree
 * and both delegate to bind, which checks the children in declaration order and throws for the
 * first absent one. When it succeeds, the holder has no other state and every field is fixed, so
 * callers read the views straight from the public fields.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistObjectPickerElementItemV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  /**
   * Kept as plain View, so the layout may use any view class for this ID.
   */
  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final CustomFontTextView objectPickerElementDetail;

  @NonNull
  public final ImageView objectPickerElementImage;

  @NonNull
  public final CustomFontTextView objectPickerElementLabel;

  @NonNull
  public final ImageView objectPickerScanBarcodeButton;

  private ChecklistObjectPickerElementItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowRight, @NonNull View detailInternalImage,
      @NonNull CustomFontTextView objectPickerElementDetail,
      @NonNull ImageView objectPickerElementImage,
      @NonNull CustomFontTextView objectPickerElementLabel,
      @NonNull ImageView objectPickerScanBarcodeButton) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.detailInternalImage = detailInternalImage;
    this.objectPickerElementDetail = objectPickerElementDetail;
    this.objectPickerElementImage = objectPickerElementImage;
    this.objectPickerElementLabel = objectPickerElementLabel;
    this.objectPickerScanBarcodeButton = objectPickerScanBarcodeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistObjectPickerElementItemV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistObjectPickerElementItemV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling the inflater with attach set to false returns the layout root itself; passing true
    // would return parent, and bind would then look up children in, and cast, the wrong view.
    View root = inflater.inflate(R.layout.checklist_object_picker_element_item_v2, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistObjectPickerElementItemV2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break carries the ID of the view not found; a layout missing
    // only object_picker_scan_barcode_button passes the first five checks and fails on the last.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      id = R.id.object_picker_element_detail;
      CustomFontTextView objectPickerElementDetail = ViewBindings.findChildViewById(rootView, id);
      if (objectPickerElementDetail == null) {
        break missingId;
      }

      id = R.id.object_picker_element_image;
      ImageView objectPickerElementImage = ViewBindings.findChildViewById(rootView, id);
      if (objectPickerElementImage == null) {
        break missingId;
      }

      id = R.id.object_picker_element_label;
      CustomFontTextView objectPickerElementLabel = ViewBindings.findChildViewById(rootView, id);
      if (objectPickerElementLabel == null) {
        break missingId;
      }

      id = R.id.object_picker_scan_barcode_button;
      ImageView objectPickerScanBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (objectPickerScanBarcodeButton == null) {
        break missingId;
      }

      // Built only after all six lookups returned non-null views.
      return new ChecklistObjectPickerElementItemV2Binding((ConstraintLayout) rootView, arrowRight,
          detailInternalImage, objectPickerElementDetail, objectPickerElementImage,
          objectPickerElementLabel, objectPickerScanBarcodeButton);
    }
    // The message carries the resource name, e.g. "com.galderel.coresuitemobile:id/arrow_right".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type for any of the six missing IDs; only the
    // message tells them apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
