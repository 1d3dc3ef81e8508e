/*
 * Binds the time recording list item layout, whose root is a CardView, to typed fields for an
 * approval status text, seven event text views and three icons. The inflate overloads create the
 * layout and pass it to bind. bind casts the root, then looks up the eleven child views in a fixed
 * order and builds the binding only when all of them are present. The first lookup that returns
 * null stops the sequence and becomes a NullPointerException naming that view's resource id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class TimeRecordingListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is not a child lookup: bind assigns the root view itself here, so it is always the same
   * object as getRoot().
   */
  @NonNull
  public final CardView timeRecordingItemCv;

  @NonNull
  public final CustomFontTextView timerecordingApprovalStatus;

  @NonNull
  public final ImageView timerecordingChargaebleIcon;

  @NonNull
  public final CustomFontTextView timerecordingEventBottomText;

  @NonNull
  public final CustomFontTextView timerecordingEventBusinessPartnerCode;

  @NonNull
  public final CustomFontTextView timerecordingEventBusinessPartnerName;

  @NonNull
  public final CustomFontTextView timerecordingEventDuration;

  @NonNull
  public final CustomFontTextView timerecordingEventRelatedTitleCode;

  @NonNull
  public final CustomFontTextView timerecordingEventTime;

  @NonNull
  public final CustomFontTextView timerecordingEventTitleName;

  @NonNull
  public final ImageView timerecordingInProgressIcon;

  @NonNull
  public final ImageView timerecordingTypeIcon;

  /**
   * The constructor is private, so bind is its only caller and every field receives a view that
   * has already passed a non-null lookup or cast.
   */
  private TimeRecordingListItemBinding(@NonNull CardView rootView,
      @NonNull CardView timeRecordingItemCv,
      @NonNull CustomFontTextView timerecordingApprovalStatus,
      @NonNull ImageView timerecordingChargaebleIcon,
      @NonNull CustomFontTextView timerecordingEventBottomText,
      @NonNull CustomFontTextView timerecordingEventBusinessPartnerCode,
      @NonNull CustomFontTextView timerecordingEventBusinessPartnerName,
      @NonNull CustomFontTextView timerecordingEventDuration,
      @NonNull CustomFontTextView timerecordingEventRelatedTitleCode,
      @NonNull CustomFontTextView timerecordingEventTime,
      @NonNull CustomFontTextView timerecordingEventTitleName,
      @NonNull ImageView timerecordingInProgressIcon, @NonNull ImageView timerecordingTypeIcon) {
    this.rootView = rootView;
    this.timeRecordingItemCv = timeRecordingItemCv;
    this.timerecordingApprovalStatus = timerecordingApprovalStatus;
    this.timerecordingChargaebleIcon = timerecordingChargaebleIcon;
    this.timerecordingEventBottomText = timerecordingEventBottomText;
    this.timerecordingEventBusinessPartnerCode = timerecordingEventBusinessPartnerCode;
    this.timerecordingEventBusinessPartnerName = timerecordingEventBusinessPartnerName;
    this.timerecordingEventDuration = timerecordingEventDuration;
    this.timerecordingEventRelatedTitleCode = timerecordingEventRelatedTitleCode;
    this.timerecordingEventTime = timerecordingEventTime;
    this.timerecordingEventTitleName = timerecordingEventTitleName;
    this.timerecordingInProgressIcon = timerecordingInProgressIcon;
    this.timerecordingTypeIcon = timerecordingTypeIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeRecordingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeRecordingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated CardView rather than parent,
    // while parent still supplies its layout params.
    View root = inflater.inflate(R.layout.time_recording_list_item, parent, false);
    // parent must be non-null when attachToParent is true, because it is used here without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeRecordingListItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // A failed lookup breaks out of this labelled block, skips the constructor call, and falls
    // through to the throw below with id naming the view that was not found.
    missingId: {
      // The cast comes first, so a root that is not a CardView throws ClassCastException before
      // any child is searched.
      CardView timeRecordingItemCv = (CardView) rootView;

      // From here on, lookup order decides which id is reported. For example, if the first five
      // lookups succeed and the duration view is absent, id is left at
      // timerecording_event_duration.
      id = R.id.timerecording_approval_status;
      // findChildViewById returns null when no view with this id is found under rootView. The
      // result type is inferred from the assignment, so a view of another class surfaces as
      // ClassCastException rather than as a missing id.
      CustomFontTextView timerecordingApprovalStatus = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingApprovalStatus == null) {
        break missingId;
      }

      id = R.id.timerecording_chargaeble_icon;
      ImageView timerecordingChargaebleIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingChargaebleIcon == null) {
        break missingId;
      }

      id = R.id.timerecording_event_bottom_text;
      CustomFontTextView timerecordingEventBottomText = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingEventBottomText == null) {
        break missingId;
      }

      id = R.id.timerecording_event_business_partner_code;
      CustomFontTextView timerecordingEventBusinessPartnerCode = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingEventBusinessPartnerCode == null) {
        break missingId;
      }

      id = R.id.timerecording_event_business_partner_name;
      CustomFontTextView timerecordingEventBusinessPartnerName = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingEventBusinessPartnerName == null) {
        break missingId;
      }

      id = R.id.timerecording_event_duration;
      CustomFontTextView timerecordingEventDuration = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingEventDuration == null) {
        break missingId;
      }

      id = R.id.timerecording_event_related_title_code;
      CustomFontTextView timerecordingEventRelatedTitleCode = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingEventRelatedTitleCode == null) {
        break missingId;
      }

      id = R.id.timerecording_event_time;
      CustomFontTextView timerecordingEventTime = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingEventTime == null) {
        break missingId;
      }

      id = R.id.timerecording_event_title_name;
      CustomFontTextView timerecordingEventTitleName = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingEventTitleName == null) {
        break missingId;
      }

      id = R.id.timerecording_in_progress_icon;
      ImageView timerecordingInProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingInProgressIcon == null) {
        break missingId;
      }

      id = R.id.timerecording_type_icon;
      ImageView timerecordingTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerecordingTypeIcon == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeed. The second argument repeats the
      // root, so timeRecordingItemCv and getRoot() refer to one view.
      return new TimeRecordingListItemBinding((CardView) rootView, timeRecordingItemCv,
          timerecordingApprovalStatus, timerecordingChargaebleIcon, timerecordingEventBottomText,
          timerecordingEventBusinessPartnerCode, timerecordingEventBusinessPartnerName,
          timerecordingEventDuration, timerecordingEventRelatedTitleCode, timerecordingEventTime,
          timerecordingEventTitleName, timerecordingInProgressIcon, timerecordingTypeIcon);
    }
    // getResourceName turns the stored id into a package:type/entry name, so the message reads
    // like Missing required view with ID: <package>:id/timerecording_event_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
