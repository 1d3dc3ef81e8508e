/*
 * Binds the equipment_history_row layout: a RelativeLayout root holding CustomFontTextViews named
 * activityCode, activityStartDate, activitySubject, serviceCallType and responsibleFirstLetter,
 * plus a FrameLayout and an ImageView. bind looks up the seven children one after another and
 * stops at the first that is missing. Otherwise it hands all of them to the private constructor.
 * Both inflate overloads only create the view tree and then call bind. The fields are final and
 * public, so callers read the views directly from the binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class EquipmentHistoryRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView activityCode;

  @NonNull
  public final CustomFontTextView activityStartDate;

  @NonNull
  public final CustomFontTextView activitySubject;

  @NonNull
  public final CustomFontTextView responsibleFirstLetter;

  @NonNull
  public final FrameLayout responsibleImageLayout;

  @NonNull
  public final ImageView responsiblePicture;

  /**
   * Same object as rootView: bind assigns it from the root cast, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CustomFontTextView serviceCallType;

  private EquipmentHistoryRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView activityCode, @NonNull CustomFontTextView activityStartDate,
      @NonNull CustomFontTextView activitySubject,
      @NonNull CustomFontTextView responsibleFirstLetter,
      @NonNull FrameLayout responsibleImageLayout, @NonNull ImageView responsiblePicture,
      @NonNull RelativeLayout root, @NonNull CustomFontTextView serviceCallType) {
    this.rootView = rootView;
    this.activityCode = activityCode;
    this.activityStartDate = activityStartDate;
    this.activitySubject = activitySubject;
    this.responsibleFirstLetter = responsibleFirstLetter;
    this.responsibleImageLayout = responsibleImageLayout;
    this.responsiblePicture = responsiblePicture;
    this.root = root;
    this.serviceCallType = serviceCallType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipmentHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipmentHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies layout parameters. The view is
    // added to the parent in the next step when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.equipment_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipmentHistoryRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and each one first stores its id, so a break leaves id equal
    // to the view that failed. For example, a row missing responsibleImageLayout reports that id
    // even if later views such as serviceCallType are also absent.
    missingId: {
      id = R.id.activityCode;
      CustomFontTextView activityCode = ViewBindings.findChildViewById(rootView, id);
      if (activityCode == null) {
        break missingId;
      }

      id = R.id.activityStartDate;
      CustomFontTextView activityStartDate = ViewBindings.findChildViewById(rootView, id);
      if (activityStartDate == null) {
        break missingId;
      }

      id = R.id.activitySubject;
      CustomFontTextView activitySubject = ViewBindings.findChildViewById(rootView, id);
      if (activitySubject == null) {
        break missingId;
      }

      id = R.id.responsibleFirstLetter;
      CustomFontTextView responsibleFirstLetter = ViewBindings.findChildViewById(rootView, id);
      if (responsibleFirstLetter == null) {
        break missingId;
      }

      id = R.id.responsibleImageLayout;
      FrameLayout responsibleImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (responsibleImageLayout == null) {
        break missingId;
      }

      id = R.id.responsiblePicture;
      ImageView responsiblePicture = ViewBindings.findChildViewById(rootView, id);
      if (responsiblePicture == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after the first six views are found and before serviceCallType is
      // checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.serviceCallType;
      CustomFontTextView serviceCallType = ViewBindings.findChildViewById(rootView, id);
      if (serviceCallType == null) {
        break missingId;
      }

      // rootView and root are passed separately but are the same view, so getRoot() and the root
      // field agree.
      return new EquipmentHistoryRowBinding((RelativeLayout) rootView, activityCode,
          activityStartDate, activitySubject, responsibleFirstLetter, responsibleImageLayout,
          responsiblePicture, root, serviceCallType);
    }
    // getResourceName converts the failing id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
