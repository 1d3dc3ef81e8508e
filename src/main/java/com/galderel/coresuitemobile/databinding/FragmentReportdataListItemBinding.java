/*
 * Binds one row of the report-data list: a RelativeLayout root with a title label, a subtitle
 * label and a type icon. inflate(inflater) builds a detached row, while the three-argument form
 * lets a parent supply layout params. Both forms then call bind, which finds the three views under
 * the root or throws naming the first absent id.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentReportdataListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mReportDataModuleSubTitleLabel;

  @NonNull
  public final CustomFontTextView mReportDataModuleTitleLabel;

  @NonNull
  public final ImageView mReportDataTypeListIcon;

  private FragmentReportdataListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mReportDataModuleSubTitleLabel,
      @NonNull CustomFontTextView mReportDataModuleTitleLabel,
      @NonNull ImageView mReportDataTypeListIcon) {
    this.rootView = rootView;
    this.mReportDataModuleSubTitleLabel = mReportDataModuleSubTitleLabel;
    this.mReportDataModuleTitleLabel = mReportDataModuleTitleLabel;
    this.mReportDataTypeListIcon = mReportDataTypeListIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportdataListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportdataListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets a list row take the parent's layout
    // params while inflate still returns the row itself.
    View root = inflater.inflate(R.layout.fragment_reportdata_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportdataListItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each required child so a missing one can be named in the exception.
    int id;
    // The subtitle is checked before the title, so if both are absent the message names
    // mReportDataModuleSubTitleLabel.
    missingId: {
      id = R.id.mReportDataModuleSubTitleLabel;
      // The edit row layout uses the same label id; each bind looks it up only beneath its own
      // root, so the two rows never mix.
      CustomFontTextView mReportDataModuleSubTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (mReportDataModuleSubTitleLabel == null) {
        break missingId;
      }

      id = R.id.mReportDataModuleTitleLabel;
      CustomFontTextView mReportDataModuleTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (mReportDataModuleTitleLabel == null) {
        break missingId;
      }

      id = R.id.mReportDataTypeListIcon;
      ImageView mReportDataTypeListIcon = ViewBindings.findChildViewById(rootView, id);
      if (mReportDataTypeListIcon == null) {
        break missingId;
      }

      // The root cast requires this layout's top view to be a RelativeLayout; otherwise this line
      // throws ClassCastException even after every lookup has succeeded.
      return new FragmentReportdataListItemBinding((RelativeLayout) rootView,
          mReportDataModuleSubTitleLabel, mReportDataModuleTitleLabel, mReportDataTypeListIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
