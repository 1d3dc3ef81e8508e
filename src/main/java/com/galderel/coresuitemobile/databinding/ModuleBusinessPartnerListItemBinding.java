/*
 * Binds the views of the module_business_partner_list_item layout, whose root is a CardView, to
 * typed final fields: a RelativeLayout container, three CustomFontTextView labels, two ImageViews
 * and a LinearLayout. inflate creates the tree and passes it to bind. bind looks up the seven
 * child ids in a fixed order and builds the instance only when all are present; otherwise it
 * throws with the resource name of the first missing id. The fields are set once in the private
 * constructor, and getRoot returns the CardView that bind received.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleBusinessPartnerListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout mBusinessPartner;

  @NonNull
  public final CustomFontTextView mBusinessPartnerCityLabel;

  @NonNull
  public final CustomFontTextView mBusinessPartnerCodeLabel;

  @NonNull
  public final ImageView mBusinessPartnerFavImg;

  @NonNull
  public final CustomFontTextView mBusinessPartnerNameLabel;

  @NonNull
  public final ImageView mBusinessPartnerTypeImg;

  /**
   * Filled from R.id.top_line, so the layout id differs from this field name; searching the layout
   * for topLine finds nothing.
   */
  @NonNull
  public final LinearLayout topLine;

  private ModuleBusinessPartnerListItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout mBusinessPartner,
      @NonNull CustomFontTextView mBusinessPartnerCityLabel,
      @NonNull CustomFontTextView mBusinessPartnerCodeLabel,
      @NonNull ImageView mBusinessPartnerFavImg,
      @NonNull CustomFontTextView mBusinessPartnerNameLabel,
      @NonNull ImageView mBusinessPartnerTypeImg, @NonNull LinearLayout topLine) {
    this.rootView = rootView;
    this.mBusinessPartner = mBusinessPartner;
    this.mBusinessPartnerCityLabel = mBusinessPartnerCityLabel;
    this.mBusinessPartnerCodeLabel = mBusinessPartnerCodeLabel;
    this.mBusinessPartnerFavImg = mBusinessPartnerFavImg;
    this.mBusinessPartnerNameLabel = mBusinessPartnerNameLabel;
    this.mBusinessPartnerTypeImg = mBusinessPartnerTypeImg;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBusinessPartnerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBusinessPartnerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, so the returned view is always the
    // inflated CardView root.
    View root = inflater.inflate(R.layout.module_business_partner_list_item, parent, false);
    if (attachToParent) {
      // Runs before bind, so if a view is missing, the root is already attached when the exception
      // is thrown; a null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBusinessPartnerListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      // If mBusinessPartner and the city label are found but the code label is not, id holds
      // R.id.mBusinessPartnerCodeLabel at the break, so the message names that view.
      id = R.id.mBusinessPartner;
      RelativeLayout mBusinessPartner = ViewBindings.findChildViewById(rootView, id);
      if (mBusinessPartner == null) {
        break missingId;
      }

      id = R.id.mBusinessPartnerCityLabel;
      CustomFontTextView mBusinessPartnerCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBusinessPartnerCityLabel == null) {
        break missingId;
      }

      id = R.id.mBusinessPartnerCodeLabel;
      CustomFontTextView mBusinessPartnerCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBusinessPartnerCodeLabel == null) {
        break missingId;
      }

      id = R.id.mBusinessPartnerFavImg;
      ImageView mBusinessPartnerFavImg = ViewBindings.findChildViewById(rootView, id);
      if (mBusinessPartnerFavImg == null) {
        break missingId;
      }

      id = R.id.mBusinessPartnerNameLabel;
      CustomFontTextView mBusinessPartnerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mBusinessPartnerNameLabel == null) {
        break missingId;
      }

      id = R.id.mBusinessPartnerTypeImg;
      ImageView mBusinessPartnerTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (mBusinessPartnerTypeImg == null) {
        break missingId;
      }

      // The snake_case id is looked up here and stored as topLine.
      id = R.id.top_line;
      LinearLayout topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a CardView.
      return new ModuleBusinessPartnerListItemBinding((CardView) rootView, mBusinessPartner,
          mBusinessPartnerCityLabel, mBusinessPartnerCodeLabel, mBusinessPartnerFavImg,
          mBusinessPartnerNameLabel, mBusinessPartnerTypeImg, topLine);
    }
    // Converts the failing int id into its package:type/entry name so the message says which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
