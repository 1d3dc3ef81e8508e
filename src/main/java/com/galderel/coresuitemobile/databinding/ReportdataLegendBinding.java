/*
 * Gives typed access to the reportdata_legend layout: a date text view and a LinearLayout
 * container under a CustomLinearLayout root. Both inflate methods end in bind, which looks up both
 * children by ID before calling the private constructor. If either child is absent, bind throws
 * naming the first missing ID.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomLinearLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ReportdataLegendBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final CustomFontTextView createdDateTextView;

  /**
   * A plain LinearLayout exposed as is. Nothing in this class adds children to it.
   */
  @NonNull
  public final LinearLayout legendContainer;

  private ReportdataLegendBinding(@NonNull CustomLinearLayout rootView,
      @NonNull CustomFontTextView createdDateTextView, @NonNull LinearLayout legendContainer) {
    this.rootView = rootView;
    this.createdDateTextView = createdDateTextView;
    this.legendContainer = legendContainer;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportdataLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportdataLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reportdata_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportdataLegendBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.createdDateTextView;
      CustomFontTextView createdDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (createdDateTextView == null) {
        break missingId;
      }

      // Checked second, so if both children are missing the exception names createdDateTextView,
      // not legend_container.
      id = R.id.legend_container;
      LinearLayout legendContainer = ViewBindings.findChildViewById(rootView, id);
      if (legendContainer == null) {
        break missingId;
      }

      // The root is cast to CustomLinearLayout. This binding therefore fits only views whose root
      // is that widget, and any other root type fails with ClassCastException.
      return new ReportdataLegendBinding((CustomLinearLayout) rootView, createdDateTextView,
          legendContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
