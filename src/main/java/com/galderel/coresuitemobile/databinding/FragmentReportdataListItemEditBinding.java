/*
 * Binds the editable variant of a report-data row: a RelativeLayout root with a checkbox, a drag
 * handle, and the same title and subtitle label ids as the plain row. Callers either inflate it or
 * bind an existing root, and get back one object that exposes those four views. bind looks the
 * views up in a fixed order and throws on the first absent one, so a returned binding always has
 * all four.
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

import com.galderel.android.widgets.text.CustomFontCheckbox;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentReportdataListItemEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontCheckbox checkBox;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final CustomFontTextView mReportDataModuleSubTitleLabel;

  @NonNull
  public final CustomFontTextView mReportDataModuleTitleLabel;

  private FragmentReportdataListItemEditBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontCheckbox checkBox, @NonNull ImageView dragHandle,
      @NonNull CustomFontTextView mReportDataModuleSubTitleLabel,
      @NonNull CustomFontTextView mReportDataModuleTitleLabel) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.dragHandle = dragHandle;
    this.mReportDataModuleSubTitleLabel = mReportDataModuleSubTitleLabel;
    this.mReportDataModuleTitleLabel = mReportDataModuleTitleLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportdataListItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportdataListItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the row's own root as the value passed to bind, with the parent lending layout
    // params; the explicit addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.fragment_reportdata_list_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportdataListItemEditBinding bind(@NonNull View rootView) {
    // Tracks the id of each required child so a missing one can be named in the exception.
    int id;
    // Checks run in the order checkBox, drag_handle, subtitle, title; a row lacking both checkBox
    // and drag_handle reports only checkBox.
    missingId: {
      id = R.id.checkBox;
      // The checkbox is typed CustomFontCheckbox, so a view of another class under this id throws
      // ClassCastException here rather than taking the break.
      CustomFontCheckbox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.mReportDataModuleSubTitleLabel;
      CustomFontTextView mReportDataModuleSubTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (mReportDataModuleSubTitleLabel == null) {
        break missingId;
      }

      id = R.id.mReportDataModuleTitleLabel;
      CustomFontTextView mReportDataModuleTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (mReportDataModuleTitleLabel == null) {
        break missingId;
      }

      return new FragmentReportdataListItemEditBinding((RelativeLayout) rootView, checkBox,
          dragHandle, mReportDataModuleSubTitleLabel, mReportDataModuleTitleLabel);
    }
    // id still holds the value of the failed lookup, since no step after an assignment changes it
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
