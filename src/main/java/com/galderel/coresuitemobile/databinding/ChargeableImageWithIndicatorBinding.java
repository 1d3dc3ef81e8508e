/*
 * Binds the chargeable image layout, a LinearLayout root with two ImageView children, to final
 * public fields. bind checks the indicator first and the object image second, so when both are
 * missing the exception names the indicator.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ChargeableImageWithIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chargeableIndicator;

  @NonNull
  public final ImageView chargeableObjectImage;

  private ChargeableImageWithIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chargeableIndicator, @NonNull ImageView chargeableObjectImage) {
    this.rootView = rootView;
    this.chargeableIndicator = chargeableIndicator;
    this.chargeableObjectImage = chargeableObjectImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeableImageWithIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeableImageWithIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A true attachToParent adds the root explicitly,
    // which throws if parent is null.
    View root = inflater.inflate(R.layout.chargeable_image_with_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeableImageWithIndicatorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.chargeableIndicator;
      // The returned view is assigned to an ImageView variable, so a child with this id but
      // another view class throws ClassCastException rather than breaking out.
      ImageView chargeableIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chargeableIndicator == null) {
        break missingId;
      }

      id = R.id.chargeableObjectImage;
      ImageView chargeableObjectImage = ViewBindings.findChildViewById(rootView, id);
      if (chargeableObjectImage == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root, so any other root class throws
      // ClassCastException here even though both children were found.
      return new ChargeableImageWithIndicatorBinding((LinearLayout) rootView, chargeableIndicator,
          chargeableObjectImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
