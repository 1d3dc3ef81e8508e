/*
 * Gives typed access to the views of the calendar_widget layout, whose root is a LinearLayout. It
 * binds ten required children: a MonthFlipperView, two buttons, two arrow images, two title
 * layouts, two title text views and a CalendarRowView header. inflate builds the tree and passes
 * its root to bind. bind looks the children up one by one, in field order, and calls the private
 * constructor only when all ten are present.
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

import com.galderel.android.widgets.calendar.CalendarRowView;
import com.galderel.android.widgets.calendar.MonthFlipperView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class CalendarWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MonthFlipperView flipperContainer;

  @NonNull
  public final CustomFontButton mInfoBtn;

  @NonNull
  public final ImageView mNextMonth;

  @NonNull
  public final ImageView mPreviousMonth;

  @NonNull
  public final LinearLayout mTitleLayout;

  @NonNull
  public final CustomFontButton mTmpInfoBtn;

  @NonNull
  public final CustomFontTextView mTmpTitle;

  @NonNull
  public final LinearLayout mTmpTitleLayout;

  @NonNull
  public final CustomFontTextView title;

  @NonNull
  public final CalendarRowView weekHeaderRow;

  /**
   * Only bind calls this, with every argument already checked to be non-null.
   */
  private CalendarWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull MonthFlipperView flipperContainer, @NonNull CustomFontButton mInfoBtn,
      @NonNull ImageView mNextMonth, @NonNull ImageView mPreviousMonth,
      @NonNull LinearLayout mTitleLayout, @NonNull CustomFontButton mTmpInfoBtn,
      @NonNull CustomFontTextView mTmpTitle, @NonNull LinearLayout mTmpTitleLayout,
      @NonNull CustomFontTextView title, @NonNull CalendarRowView weekHeaderRow) {
    this.rootView = rootView;
    this.flipperContainer = flipperContainer;
    this.mInfoBtn = mInfoBtn;
    this.mNextMonth = mNextMonth;
    this.mPreviousMonth = mPreviousMonth;
    this.mTitleLayout = mTitleLayout;
    this.mTmpInfoBtn = mTmpInfoBtn;
    this.mTmpTitle = mTmpTitle;
    this.mTmpTitleLayout = mTmpTitleLayout;
    this.title = title;
    this.weekHeaderRow = weekHeaderRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the widget detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params; attachment only happens below.
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.calendar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarWidgetBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to the view that was not found.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a failure at any of the ten steps reports the
      // view that was absent. The first failure ends the block and later children are not
      // searched.
      id = R.id.flipper_container;
      MonthFlipperView flipperContainer = ViewBindings.findChildViewById(rootView, id);
      if (flipperContainer == null) {
        break missingId;
      }

      id = R.id.mInfoBtn;
      CustomFontButton mInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (mInfoBtn == null) {
        break missingId;
      }

      id = R.id.mNextMonth;
      ImageView mNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (mNextMonth == null) {
        break missingId;
      }

      id = R.id.mPreviousMonth;
      ImageView mPreviousMonth = ViewBindings.findChildViewById(rootView, id);
      if (mPreviousMonth == null) {
        break missingId;
      }

      id = R.id.mTitleLayout;
      LinearLayout mTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTitleLayout == null) {
        break missingId;
      }

      // These mTmp views are bound as separate required children, distinct from mInfoBtn, mTitle
      // and mTitleLayout, so the layout must define both sets.
      id = R.id.mTmpInfoBtn;
      CustomFontButton mTmpInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (mTmpInfoBtn == null) {
        break missingId;
      }

      id = R.id.mTmpTitle;
      CustomFontTextView mTmpTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTmpTitle == null) {
        break missingId;
      }

      id = R.id.mTmpTitleLayout;
      LinearLayout mTmpTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTmpTitleLayout == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This header row has the same type as the calendar_week_row root but is found here by ID,
      // as a child of this layout.
      id = R.id.weekHeaderRow;
      CalendarRowView weekHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (weekHeaderRow == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed. A root that is not a LinearLayout
      // fails here with ClassCastException.
      return new CalendarWidgetBinding((LinearLayout) rootView, flipperContainer, mInfoBtn,
          mNextMonth, mPreviousMonth, mTitleLayout, mTmpInfoBtn, mTmpTitle, mTmpTitleLayout, title,
          weekHeaderRow);
    }
    // id names the first missing child. For example, if only weekHeaderRow is absent, all nine
    // earlier lookups pass and the message ends with weekHeaderRow's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
