/*
 * Binds the statistics_view layout, a LinearLayout root with one required ListView, mStatisticsLv.
 * inflate builds the tree and passes it to bind. bind finds the list by id and throws a
 * NullPointerException naming that id when it is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class StatisticsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView mStatisticsLv;

  private StatisticsViewBinding(@NonNull LinearLayout rootView,
      @NonNull ListView mStatisticsLv) {
    this.rootView = rootView;
    this.mStatisticsLv = mStatisticsLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.statistics_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsViewBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so after the break the message can name the missing view.
    int id;
    missingId: {
      id = R.id.mStatisticsLv;
      ListView mStatisticsLv = ViewBindings.findChildViewById(rootView, id);
      if (mStatisticsLv == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException only once the list has been found.
      return new StatisticsViewBinding((LinearLayout) rootView, mStatisticsLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
