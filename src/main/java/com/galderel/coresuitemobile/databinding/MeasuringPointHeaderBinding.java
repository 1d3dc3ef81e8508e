/*
 * Binds the measuring_point_header layout, rooted in a MeasuringPointHeaderView with two
 * CustomFontTextViews for the first and second lines. inflate creates the views and passes the
 * root to bind. bind requires both lines to exist and throws with the missing id's resource name
 * otherwise.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.modules.measuringPoint.MeasuringPointHeaderView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class MeasuringPointHeaderBinding implements ViewBinding {
  @NonNull
  private final MeasuringPointHeaderView rootView;

  @NonNull
  public final CustomFontTextView listItemFirstLine;

  @NonNull
  public final CustomFontTextView listItemSecondLine;

  private MeasuringPointHeaderBinding(@NonNull MeasuringPointHeaderView rootView,
      @NonNull CustomFontTextView listItemFirstLine,
      @NonNull CustomFontTextView listItemSecondLine) {
    this.rootView = rootView;
    this.listItemFirstLine = listItemFirstLine;
    this.listItemSecondLine = listItemSecondLine;
  }

  @Override
  @NonNull
  public MeasuringPointHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasuringPointHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasuringPointHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.measuring_point_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasuringPointHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout ids use underscores, list_item_first_line and list_item_second_line, while the
      // fields use camel case. Renaming an id in the layout must be matched here.
      id = R.id.list_item_first_line;
      CustomFontTextView listItemFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (listItemFirstLine == null) {
        break missingId;
      }

      id = R.id.list_item_second_line;
      CustomFontTextView listItemSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (listItemSecondLine == null) {
        break missingId;
      }

      // Both lines are found before the root is cast. A layout whose root is not a
      // MeasuringPointHeaderView therefore fails with ClassCastException only after the lookups
      // succeed.
      return new MeasuringPointHeaderBinding((MeasuringPointHeaderView) rootView,
          listItemFirstLine, listItemSecondLine);
    }
    // id holds whichever of the two line ids was searched last. That is the second line only when
    // the first was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
