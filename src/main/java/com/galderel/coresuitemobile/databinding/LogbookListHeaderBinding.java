/*
 * Holds typed references to the views of the logbook_list_header layout, a ConstraintLayout root
 * holding one CustomFontTextView and three ImageViews. An instance comes either from inflate,
 * which builds the layout and passes its root to bind, or from bind called directly on a view that
 * already holds this layout. bind resolves every child by id before the private constructor runs,
 * so each public field is non-null on any instance that exists.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class LogbookListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView LogbookWeekTextView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ImageView calendarLogbookIcon;

  private LogbookListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView LogbookWeekTextView, @NonNull ImageView arrowLeft,
      @NonNull ImageView arrowRight, @NonNull ImageView calendarLogbookIcon) {
    this.rootView = rootView;
    this.LogbookWeekTextView = LogbookWeekTextView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.calendarLogbookIcon = calendarLogbookIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogbookListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogbookListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout parameters for the new
    // root. Attaching is done by hand below, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.logbook_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogbookListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching the views under rootView. A break out of this
    // block therefore leaves id naming the first view that was not found.
    missingId: {
      id = R.id.LogbookWeekTextView;
      CustomFontTextView LogbookWeekTextView = ViewBindings.findChildViewById(rootView, id);
      if (LogbookWeekTextView == null) {
        break missingId;
      }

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

      id = R.id.calendarLogbookIcon;
      ImageView calendarLogbookIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarLogbookIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // four children were found.
      return new LogbookListHeaderBinding((ConstraintLayout) rootView, LogbookWeekTextView,
          arrowLeft, arrowRight, calendarLogbookIcon);
    }
    // This point is reached only through a break. The failing id is turned into its resource name
    // so the NullPointerException names the missing view. For example, if only the right arrow is
    // absent, the message ends with the arrowRight resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
