/*
 * Binds the pdf_report_customlogo layout, a RelativeLayout holding two ImageViews, mAddLogoImage
 * and mClearLogo. Inflation goes through bind, which requires both children and throws a
 * NullPointerException naming the first missing one. The returned instance exposes both images as
 * final fields alongside the root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class PdfReportCustomlogoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mAddLogoImage;

  @NonNull
  public final ImageView mClearLogo;

  private PdfReportCustomlogoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mAddLogoImage, @NonNull ImageView mClearLogo) {
    this.rootView = rootView;
    this.mAddLogoImage = mAddLogoImage;
    this.mClearLogo = mClearLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfReportCustomlogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays detached and receives no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfReportCustomlogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView below attaches the view, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pdf_report_customlogo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfReportCustomlogoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookup order decides the error: with both images absent, only mAddLogoImage is named,
    // because the block is left before mClearLogo is checked.
    missingId: {
      id = R.id.mAddLogoImage;
      ImageView mAddLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (mAddLogoImage == null) {
        break missingId;
      }

      id = R.id.mClearLogo;
      ImageView mClearLogo = ViewBindings.findChildViewById(rootView, id);
      if (mClearLogo == null) {
        break missingId;
      }

      // The root is cast, not looked up, and the cast throws ClassCastException if it is not a
      // RelativeLayout.
      return new PdfReportCustomlogoBinding((RelativeLayout) rootView, mAddLogoImage, mClearLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
