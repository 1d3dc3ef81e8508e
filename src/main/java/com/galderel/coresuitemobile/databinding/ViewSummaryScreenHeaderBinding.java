/*
 * Gives typed access to the summary screen header layout: a LinearLayout root with an avatar, a
 * title, start and end date views with their labels, and a LinearLayout with id
 * start_end_date_group. inflate inflates the layout and calls bind. bind looks up seven children
 * in a fixed order and casts the root, throwing an exception that names the first id not found.
 * The root is stored twice, as rootView and root.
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

import com.galderel.android.widgets.PersonAvatarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewSummaryScreenHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PersonAvatarView avatar;

  @NonNull
  public final CustomFontTextView endDate;

  @NonNull
  public final CustomFontTextView endDateLabel;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontTextView startDate;

  @NonNull
  public final CustomFontTextView startDateLabel;

  /**
   * The layout must declare this id on a LinearLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout startEndDateGroup;

  @NonNull
  public final CustomFontTextView title;

  /**
   * root is the fourth argument, and bind passes the same LinearLayout as both first and fourth.
   */
  private ViewSummaryScreenHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull PersonAvatarView avatar, @NonNull CustomFontTextView endDate,
      @NonNull CustomFontTextView endDateLabel, @NonNull LinearLayout root,
      @NonNull CustomFontTextView startDate, @NonNull CustomFontTextView startDateLabel,
      @NonNull LinearLayout startEndDateGroup, @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.endDate = endDate;
    this.endDateLabel = endDateLabel;
    this.root = root;
    this.startDate = startDate;
    this.startDateLabel = startDateLabel;
    this.startEndDateGroup = startEndDateGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSummaryScreenHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSummaryScreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the header root; parent only supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_summary_screen_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSummaryScreenHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches below rootView and returns null when the id is absent. Its
      // generic result is cast on assignment, so a view of the wrong type throws
      // ClassCastException instead of being reported missing.
      PersonAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.end_date;
      CustomFontTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_date_label;
      CustomFontTextView endDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (endDateLabel == null) {
        break missingId;
      }

      // The root is cast after avatar, end_date and end_date_label were found. A root that is not
      // a LinearLayout fails only at that point, after any missing one of those three has already
      // been reported.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.start_date;
      CustomFontTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_date_label;
      CustomFontTextView startDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (startDateLabel == null) {
        break missingId;
      }

      id = R.id.start_end_date_group;
      LinearLayout startEndDateGroup = ViewBindings.findChildViewById(rootView, id);
      if (startEndDateGroup == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast root is passed both as rootView and as the root field.
      return new ViewSummaryScreenHeaderBinding((LinearLayout) rootView, avatar, endDate,
          endDateLabel, root, startDate, startDateLabel, startEndDateGroup, title);
    }
    // Reached only through a break. For example, if every view through start_date_label is found
    // but start_end_date_group is not, id holds R.id.start_end_date_group and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
