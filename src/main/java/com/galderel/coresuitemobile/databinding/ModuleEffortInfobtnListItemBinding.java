/*
 * Binds one list row rooted in a RelativeLayout, holding two text labels and an icon as final
 * fields. inflate builds the row from module_effort_infobtn_list_item and hands it to bind, and
 * bind can also be used on a view inflated elsewhere. The object is built only when all three
 * children are found; otherwise a NullPointerException names the first missing ID.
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

public final class ModuleEffortInfobtnListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mStatisticsDuration;

  @NonNull
  public final ImageView mStatisticsIcon;

  @NonNull
  public final CustomFontTextView mStatisticsLabel;

  private ModuleEffortInfobtnListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mStatisticsDuration, @NonNull ImageView mStatisticsIcon,
      @NonNull CustomFontTextView mStatisticsLabel) {
    this.rootView = rootView;
    this.mStatisticsDuration = mStatisticsDuration;
    this.mStatisticsIcon = mStatisticsIcon;
    this.mStatisticsLabel = mStatisticsLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleEffortInfobtnListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleEffortInfobtnListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind always receives the row itself. When
    // attachToParent is true the row is added with addView afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.module_effort_infobtn_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleEffortInfobtnListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order mStatisticsDuration, mStatisticsIcon, mStatisticsLabel. id tracks
    // the current one, so the exception below reports exactly the view whose lookup returned null.
    missingId: {
      id = R.id.mStatisticsDuration;
      CustomFontTextView mStatisticsDuration = ViewBindings.findChildViewById(rootView, R.id.mStatisticsDuration);
      if (mStatisticsDuration == null) {
        break missingId;
      }

      id = R.id.mStatisticsIcon;
      ImageView mStatisticsIcon = ViewBindings.findChildViewById(rootView, R.id.mStatisticsIcon);
      if (mStatisticsIcon == null) {
        break missingId;
      }

      id = R.id.mStatisticsLabel;
      CustomFontTextView mStatisticsLabel = ViewBindings.findChildViewById(rootView, R.id.mStatisticsLabel);
      if (mStatisticsLabel == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout for this cast to succeed; otherwise bind ends
      // with a ClassCastException.
      return new ModuleEffortInfobtnListItemBinding((RelativeLayout) rootView, mStatisticsDuration,
          mStatisticsIcon, mStatisticsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
