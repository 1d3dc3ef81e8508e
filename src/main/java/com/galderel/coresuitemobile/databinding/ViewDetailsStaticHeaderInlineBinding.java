/*
 * Binds an inline header layout whose views are inflated straight into a caller-supplied parent.
 * That parent becomes the binding's root, and there is no detached inflate variant. bind walks ten
 * required ids in a fixed order and wraps the hazard label view in its own
 * ActivityHazardLabelBinding. It stops at the first missing id with a NullPointerException that
 * names it. The returned fields give direct access to the code, type, dates, priority, subject and
 * error views without further lookups.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontEditText;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewDetailsStaticHeaderInlineBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate rather than a view from this layout, hence the plain View
   * type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomFontTextView codeAndServiceCallCode;

  @NonNull
  public final LinearLayout durationAndPriority;

  @NonNull
  public final CustomFontTextView error;

  @NonNull
  public final CustomFontTextView priority;

  /**
   * A nested binding rather than a raw view, so callers reach the hazard label's own children
   * through it.
   */
  @NonNull
  public final ActivityHazardLabelBinding serviceCallHazardView;

  @NonNull
  public final CustomFontTextView serviceCallType;

  @NonNull
  public final CustomFontTextView startDateAndEndDate;

  @NonNull
  public final CustomFontEditText subject;

  @NonNull
  public final CustomFontTextView subjectDetails;

  @NonNull
  public final ConstraintLayout subjectLayout;

  private ViewDetailsStaticHeaderInlineBinding(@NonNull View rootView,
      @NonNull CustomFontTextView codeAndServiceCallCode,
      @NonNull LinearLayout durationAndPriority, @NonNull CustomFontTextView error,
      @NonNull CustomFontTextView priority,
      @NonNull ActivityHazardLabelBinding serviceCallHazardView,
      @NonNull CustomFontTextView serviceCallType,
      @NonNull CustomFontTextView startDateAndEndDate, @NonNull CustomFontEditText subject,
      @NonNull CustomFontTextView subjectDetails,
      @NonNull ConstraintLayout subjectLayout) {
    this.rootView = rootView;
    this.codeAndServiceCallCode = codeAndServiceCallCode;
    this.durationAndPriority = durationAndPriority;
    this.error = error;
    this.priority = priority;
    this.serviceCallHazardView = serviceCallHazardView;
    this.serviceCallType = serviceCallType;
    this.startDateAndEndDate = startDateAndEndDate;
    this.subject = subject;
    this.subjectDetails = subjectDetails;
    this.subjectLayout = subjectLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailsStaticHeaderInlineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout's views are added directly into it, and @NonNull
    // is not enforced at run time, so this check gives a named failure.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches to a non-null root, so the children end up inside parent
    // and no separate root view exists to bind.
    inflater.inflate(R.layout.view_details_static_header_inline, parent);
    // Binding the parent works because every lookup searches its descendants, where the newly
    // added views now live.
    return bind(parent);
  }

  @NonNull
  public static ViewDetailsStaticHeaderInlineBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.codeAndServiceCallCode;
      CustomFontTextView codeAndServiceCallCode = ViewBindings.findChildViewById(rootView, id);
      if (codeAndServiceCallCode == null) {
        break missingId;
      }

      id = R.id.durationAndPriority;
      LinearLayout durationAndPriority = ViewBindings.findChildViewById(rootView, id);
      if (durationAndPriority == null) {
        break missingId;
      }

      id = R.id.error;
      CustomFontTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.priority;
      CustomFontTextView priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.serviceCallHazardView;
      // Fetched as a plain View because it is the root of another layout;
      // ActivityHazardLabelBinding.bind then resolves that layout's children and can throw for ids
      // missing there.
      View serviceCallHazardView = ViewBindings.findChildViewById(rootView, id);
      if (serviceCallHazardView == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so a problem inside the hazard label
      // surfaces ahead of a later missing id such as serviceCallType.
      ActivityHazardLabelBinding binding_serviceCallHazardView = ActivityHazardLabelBinding.bind(serviceCallHazardView);

      id = R.id.serviceCallType;
      CustomFontTextView serviceCallType = ViewBindings.findChildViewById(rootView, id);
      if (serviceCallType == null) {
        break missingId;
      }

      id = R.id.startDateAndEndDate;
      CustomFontTextView startDateAndEndDate = ViewBindings.findChildViewById(rootView, id);
      if (startDateAndEndDate == null) {
        break missingId;
      }

      id = R.id.subject;
      CustomFontEditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // The resource ids for the subject details and layout use underscores while the fields use
      // camelCase, so a search for one spelling will not find the other.
      id = R.id.subject_details;
      CustomFontTextView subjectDetails = ViewBindings.findChildViewById(rootView, id);
      if (subjectDetails == null) {
        break missingId;
      }

      id = R.id.subject_layout;
      ConstraintLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }

      // rootView is passed uncast, because the root can be whatever parent type the caller
      // supplied.
      return new ViewDetailsStaticHeaderInlineBinding(rootView, codeAndServiceCallCode,
          durationAndPriority, error, priority, binding_serviceCallHazardView, serviceCallType,
          startDateAndEndDate, subject, subjectDetails, subjectLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
