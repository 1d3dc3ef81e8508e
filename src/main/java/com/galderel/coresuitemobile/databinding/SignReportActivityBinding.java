/*
 * Gives typed access to the views of the sign_report_activity layout, whose root must be a
 * LinearLayout. Either inflate overload builds the view tree and hands the root to bind. bind
 * looks up seven child views by id and stores them with the root in an immutable instance, so
 * callers read public fields instead of calling findViewById. If any of the seven is absent, bind
 * throws a NullPointerException naming that id's resource name, so no half-filled binding is ever
 * returned.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClickableFingerPaintView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.android.widgets.text.FloatingLabelEmailCompletionView;
import com.galderel.android.widgets.text.FloatingLabelTextInput;
import com.galderel.coresuitemobile.R;

public final class SignReportActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the concrete LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final FloatingLabelEmailCompletionView emails;

  @NonNull
  public final RelativeLayout fingerPaintContainer;

  @NonNull
  public final ClickableFingerPaintView fingerPaintview;

  @NonNull
  public final FloatingLabelTextInput name;

  @NonNull
  public final CustomFontTextView signHereLabel;

  @NonNull
  public final ImageView signHereLogo;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is non-null for the life
   * of the instance.
   */
  private SignReportActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView clear,
      @NonNull FloatingLabelEmailCompletionView emails,
      @NonNull RelativeLayout fingerPaintContainer,
      @NonNull ClickableFingerPaintView fingerPaintview, @NonNull FloatingLabelTextInput name,
      @NonNull CustomFontTextView signHereLabel, @NonNull ImageView signHereLogo) {
    this.rootView = rootView;
    this.clear = clear;
    this.emails = emails;
    this.fingerPaintContainer = fingerPaintContainer;
    this.fingerPaintview = fingerPaintview;
    this.name = name;
    this.signHereLabel = signHereLabel;
    this.signHereLogo = signHereLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent without adding it. The addView below then attaches it only when asked, and with
    // attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.sign_report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignReportActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order. If emails and name are both missing, id still holds R.id.emails
    // when the block is left, so only emails is reported.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.emails;
      FloatingLabelEmailCompletionView emails = ViewBindings.findChildViewById(rootView, id);
      if (emails == null) {
        break missingId;
      }

      id = R.id.finger_paint_container;
      RelativeLayout fingerPaintContainer = ViewBindings.findChildViewById(rootView, id);
      if (fingerPaintContainer == null) {
        break missingId;
      }

      id = R.id.finger_paintview;
      ClickableFingerPaintView fingerPaintview = ViewBindings.findChildViewById(rootView, id);
      if (fingerPaintview == null) {
        break missingId;
      }

      id = R.id.name;
      FloatingLabelTextInput name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sign_here_label;
      CustomFontTextView signHereLabel = ViewBindings.findChildViewById(rootView, id);
      if (signHereLabel == null) {
        break missingId;
      }

      id = R.id.sign_here_logo;
      ImageView signHereLogo = ViewBindings.findChildViewById(rootView, id);
      if (signHereLogo == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // a ClassCastException, but only after all seven lookups have passed.
      return new SignReportActivityBinding((LinearLayout) rootView, clear, emails,
          fingerPaintContainer, fingerPaintview, name, signHereLabel, signHereLogo);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
