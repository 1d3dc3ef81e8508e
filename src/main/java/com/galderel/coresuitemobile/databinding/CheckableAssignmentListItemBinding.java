/*
 * Binds the checkable assignment list item to public final fields. Its FrameLayout root holds a
 * check box, text fields for code, date, responsible and subject, an indicator frame and two
 * images. bind resolves the children one at a time in a fixed order and stops at the first missing
 * one, so a binding is only built when all eight lookups succeed.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class CheckableAssignmentListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final CustomFontTextView code;

  @NonNull
  public final CustomFontTextView date;

  @NonNull
  public final FrameLayout indicator;

  @NonNull
  public final CustomFontTextView responsible;

  /**
   * Holds the very object that getRoot returns, exposed as a public field under its own name.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CustomFontTextView subject;

  @NonNull
  public final ImageView type;

  @NonNull
  public final ImageView workflowStep;

  private CheckableAssignmentListItemBinding(@NonNull FrameLayout rootView, @NonNull CheckBox check,
      @NonNull CustomFontTextView code, @NonNull CustomFontTextView date,
      @NonNull FrameLayout indicator, @NonNull CustomFontTextView responsible,
      @NonNull FrameLayout root, @NonNull CustomFontTextView subject, @NonNull ImageView type,
      @NonNull ImageView workflowStep) {
    this.rootView = rootView;
    this.check = check;
    this.code = code;
    this.date = date;
    this.indicator = indicator;
    this.responsible = responsible;
    this.root = root;
    this.subject = subject;
    this.type = type;
    this.workflowStep = workflowStep;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableAssignmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableAssignmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; the explicit addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.checkable_assignment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableAssignmentListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The order of these assignments decides which id is reported. If both check and date are
      // missing, the message names check because it is tested first.
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.code;
      CustomFontTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.date;
      CustomFontTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.indicator;
      FrameLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.responsible;
      CustomFontTextView responsible = ViewBindings.findChildViewById(rootView, id);
      if (responsible == null) {
        break missingId;
      }

      // The root is taken from rootView directly instead of by a lookup, because findChildViewById
      // searches only below the root's children and could never return the root itself. This cast
      // fails for any root that is not a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.subject;
      CustomFontTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.type;
      ImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.workflow_step;
      ImageView workflowStep = ViewBindings.findChildViewById(rootView, id);
      if (workflowStep == null) {
        break missingId;
      }

      // rootView and root are passed as the same object, so both fields point at one view.
      return new CheckableAssignmentListItemBinding((FrameLayout) rootView, check, code, date,
          indicator, responsible, root, subject, type, workflowStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
