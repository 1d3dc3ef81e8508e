/*
 * Binds the logbook_sum_header layout, whose root is a LogbookSumHeaderView. The root holds three
 * LinearLayout sections for activities, checklist and work time, plus four CustomFontTextViews for
 * the assignment, checklist, description and work time texts. inflate builds the tree and hands
 * the root to bind. bind finds all seven children by id in a fixed order and stops at the first
 * one absent, reporting it by resource name. Only after every lookup succeeds does the private
 * constructor store the references. As a result, code using a returned binding can rely on every
 * field being non-null.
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

import com.galderel.android.widgets.logbook.LogbookSumHeaderView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * Fields are final and set once in the constructor, so a binding stays tied to the one view tree
 * it was built from.
 */
public final class LogbookSumHeaderBinding implements ViewBinding {
  @NonNull
  private final LogbookSumHeaderView rootView;

  @NonNull
  public final LinearLayout logbookSumActivities;

  @NonNull
  public final CustomFontTextView logbookSumAssignmentText;

  @NonNull
  public final LinearLayout logbookSumChecklist;

  @NonNull
  public final CustomFontTextView logbookSumChecklistText;

  @NonNull
  public final CustomFontTextView logbookSumDescriptionText;

  @NonNull
  public final LinearLayout logbookSumWorkTime;

  @NonNull
  public final CustomFontTextView logbookSumWorkTimeText;

  private LogbookSumHeaderBinding(@NonNull LogbookSumHeaderView rootView,
      @NonNull LinearLayout logbookSumActivities,
      @NonNull CustomFontTextView logbookSumAssignmentText,
      @NonNull LinearLayout logbookSumChecklist,
      @NonNull CustomFontTextView logbookSumChecklistText,
      @NonNull CustomFontTextView logbookSumDescriptionText,
      @NonNull LinearLayout logbookSumWorkTime,
      @NonNull CustomFontTextView logbookSumWorkTimeText) {
    this.rootView = rootView;
    this.logbookSumActivities = logbookSumActivities;
    this.logbookSumAssignmentText = logbookSumAssignmentText;
    this.logbookSumChecklist = logbookSumChecklist;
    this.logbookSumChecklistText = logbookSumChecklistText;
    this.logbookSumDescriptionText = logbookSumDescriptionText;
    this.logbookSumWorkTime = logbookSumWorkTime;
    this.logbookSumWorkTimeText = logbookSumWorkTimeText;
  }

  @Override
  @NonNull
  public LogbookSumHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogbookSumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogbookSumHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching happens afterwards with
    // addView, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.logbook_sum_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogbookSumHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in sequence, each assigning id first. A break at any step leaves id on the
    // view that failed. For example, if the checklist text is missing, the earlier three lookups
    // succeed and id ends as logbookSumChecklistText.
    missingId: {
      id = R.id.logbookSumActivities;
      LinearLayout logbookSumActivities = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumActivities == null) {
        break missingId;
      }

      id = R.id.logbookSumAssignmentText;
      CustomFontTextView logbookSumAssignmentText = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumAssignmentText == null) {
        break missingId;
      }

      id = R.id.logbookSumChecklist;
      LinearLayout logbookSumChecklist = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumChecklist == null) {
        break missingId;
      }

      id = R.id.logbookSumChecklistText;
      CustomFontTextView logbookSumChecklistText = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumChecklistText == null) {
        break missingId;
      }

      id = R.id.logbookSumDescriptionText;
      CustomFontTextView logbookSumDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumDescriptionText == null) {
        break missingId;
      }

      id = R.id.logbookSumWorkTime;
      LinearLayout logbookSumWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumWorkTime == null) {
        break missingId;
      }

      id = R.id.logbookSumWorkTimeText;
      CustomFontTextView logbookSumWorkTimeText = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumWorkTimeText == null) {
        break missingId;
      }

      // Casting the root to LogbookSumHeaderView ties this binding to layouts whose top element is
      // that custom view. Any other root type throws ClassCastException here.
      return new LogbookSumHeaderBinding((LogbookSumHeaderView) rootView, logbookSumActivities,
          logbookSumAssignmentText, logbookSumChecklist, logbookSumChecklistText,
          logbookSumDescriptionText, logbookSumWorkTime, logbookSumWorkTimeText);
    }
    // Runs only after a break. The reported name comes from the resources of rootView, so the id
    // must exist in those resources for the message to be built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
