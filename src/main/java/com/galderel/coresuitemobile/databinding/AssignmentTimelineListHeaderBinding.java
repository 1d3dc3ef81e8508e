/*
 * Binds the timeline header row: a LinearLayout root with left and right arrow images, a day text,
 * an assignment count text and a calendar icon. inflate creates the layout and passes it to bind.
 * bind looks up the five children in declaration order and throws naming the first one that is
 * absent, so a partly matching layout never yields a binding.
 * AssignmentTimelineListFragmentBinding also calls bind directly on an included header view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class AssignmentTimelineListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final CustomFontTextView assignmentDayTextView;

  @NonNull
  public final CustomFontTextView calendarAssignmentsCount;

  @NonNull
  public final ImageView calendarAssignmentsIcon;

  private AssignmentTimelineListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight,
      @NonNull CustomFontTextView assignmentDayTextView,
      @NonNull CustomFontTextView calendarAssignmentsCount,
      @NonNull ImageView calendarAssignmentsIcon) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.assignmentDayTextView = assignmentDayTextView;
    this.calendarAssignmentsCount = calendarAssignmentsCount;
    this.calendarAssignmentsIcon = calendarAssignmentsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentTimelineListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentTimelineListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the header's LinearLayout rather than parent, so
    // the later cast in bind applies to the header itself; parent still supplies layout params.
    View root = inflater.inflate(R.layout.assignment_timeline_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentTimelineListHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Each failed lookup breaks out with id left on that view. For example, if arrowLeft and
    // arrowRight exist but assignmentDayTextView does not, id is R.id.assignmentDayTextView when
    // the error message is built.
    missingId: {
      id = R.id.arrowLeft;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.assignmentDayTextView;
      CustomFontTextView assignmentDayTextView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDayTextView == null) {
        break missingId;
      }

      id = R.id.calendarAssignmentsCount;
      CustomFontTextView calendarAssignmentsCount = ViewBindings.findChildViewById(rootView, id);
      if (calendarAssignmentsCount == null) {
        break missingId;
      }

      id = R.id.calendarAssignmentsIcon;
      ImageView calendarAssignmentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarAssignmentsIcon == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout throws ClassCastException if the root is some other
      // view type, even after every child was found.
      return new AssignmentTimelineListHeaderBinding((LinearLayout) rootView, arrowLeft, arrowRight,
          assignmentDayTextView, calendarAssignmentsCount, calendarAssignmentsIcon);
    }
    // Reached only after a break; getResourceName converts id to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
