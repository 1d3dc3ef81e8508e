/*
 * Wraps the activity header layout so callers reach its six text views through typed fields
 * instead of repeated ID lookups. Unlike the other bindings here, inflate takes a required parent,
 * adds the layout's views directly into it, and then binds that parent. The parent itself
 * therefore becomes the root that getRoot returns. bind checks each required view in a fixed order
 * and fails on the first one that is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewActivityHeaderBinding implements ViewBinding {

  /**
   * This is the container the six views were looked up in. When the binding comes from inflate, it
   * is the caller's parent, not a view created by the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomFontTextView codeAndServiceCallCode;

  @NonNull
  public final CustomFontTextView duration;

  @NonNull
  public final CustomFontTextView priority;

  @NonNull
  public final CustomFontTextView startDateAndEndDate;

  @NonNull
  public final CustomFontTextView subject;

  @NonNull
  public final CustomFontTextView zipCodeAndCity;

  private ViewActivityHeaderBinding(@NonNull View rootView,
      @NonNull CustomFontTextView codeAndServiceCallCode, @NonNull CustomFontTextView duration,
      @NonNull CustomFontTextView priority, @NonNull CustomFontTextView startDateAndEndDate,
      @NonNull CustomFontTextView subject, @NonNull CustomFontTextView zipCodeAndCity) {
    this.rootView = rootView;
    this.codeAndServiceCallCode = codeAndServiceCallCode;
    this.duration = duration;
    this.priority = priority;
    this.startDateAndEndDate = startDateAndEndDate;
    this.subject = subject;
    this.zipCodeAndCity = zipCodeAndCity;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check fails at once and names
    // the parameter rather than going on with a null root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why the following
    // bind searches parent rather than a new view.
    inflater.inflate(R.layout.view_activity_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewActivityHeaderBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID whose
    // lookup failed. For example, if duration is absent, id equals R.id.duration and the message
    // names that entry, while the four later views are never checked.
    int id;
    missingId: {
      id = R.id.codeAndServiceCallCode;
      CustomFontTextView codeAndServiceCallCode = ViewBindings.findChildViewById(rootView, id);
      if (codeAndServiceCallCode == null) {
        break missingId;
      }

      id = R.id.duration;
      CustomFontTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.priority;
      CustomFontTextView priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.startDateAndEndDate;
      CustomFontTextView startDateAndEndDate = ViewBindings.findChildViewById(rootView, id);
      if (startDateAndEndDate == null) {
        break missingId;
      }

      id = R.id.subject;
      CustomFontTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.zipCodeAndCity;
      CustomFontTextView zipCodeAndCity = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeAndCity == null) {
        break missingId;
      }

      return new ViewActivityHeaderBinding(rootView, codeAndServiceCallCode, duration, priority,
          startDateAndEndDate, subject, zipCodeAndCity);
    }
    // getResourceName turns the numeric ID into its package:id/name form, so the error states
    // which view is missing instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
