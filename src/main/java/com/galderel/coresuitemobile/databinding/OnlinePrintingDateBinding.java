/*
 * Wraps the online_printing_date layout, whose RelativeLayout root holds one CustomFontTextView,
 * mPrintingDateDetail. Both inflate overloads route into bind, which requires that single child
 * and otherwise throws a NullPointerException naming its id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class OnlinePrintingDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mPrintingDateDetail;

  private OnlinePrintingDateBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mPrintingDateDetail) {
    this.rootView = rootView;
    this.mPrintingDateDetail = mPrintingDateDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlinePrintingDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlinePrintingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; addView below attaches the view, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.online_printing_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlinePrintingDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // With only one required child, mPrintingDateDetail is the only id this block can report as
    // missing.
    missingId: {
      id = R.id.mPrintingDateDetail;
      CustomFontTextView mPrintingDateDetail = ViewBindings.findChildViewById(rootView, id);
      if (mPrintingDateDetail == null) {
        break missingId;
      }

      // The root is cast, not looked up, and the cast fails if the view is not a RelativeLayout.
      return new OnlinePrintingDateBinding((RelativeLayout) rootView, mPrintingDateDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
