/*
 * Binds the activity_person_status layout, rooted at a RelativeLayout, to seventeen typed view
 * fields. Either inflate overload inflates the layout and hands the root to bind. bind runs
 * sixteen child lookups in a fixed order and stops at the first one that returns null, reporting
 * that view's resource name in a NullPointerException. The one field not looked up,
 * screenRootLayout, is the root itself, so the binding stores that object twice.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.PersonStatusItem;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityPersonStatusBinding implements ViewBinding {
  /**
   * Holds the same RelativeLayout as screenRootLayout, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mDetailRootLayout;

  @NonNull
  public final ScrollView mDetailScrollLayout;

  /**
   * One of four PersonStatusItem fields, each filled by its own required lookup in bind.
   */
  @NonNull
  public final PersonStatusItem mPersonStatusAvailableItem;

  @NonNull
  public final PersonStatusItem mPersonStatusAwayLayout;

  @NonNull
  public final PersonStatusItem mPersonStatusBusyLayout;

  @NonNull
  public final RelativeLayout mPersonStatusCurrentMsgLayout;

  @NonNull
  public final ImageView mPersonStatusForwardImg;

  @NonNull
  public final CustomFontTextView mPersonStatusHistoryLabel;

  @NonNull
  public final LinearLayout mPersonStatusHistoryRootLayout;

  @NonNull
  public final CSEditTextView mPersonStatusMessageEditor;

  @NonNull
  public final LinearLayout mPersonStatusRootLayout;

  @NonNull
  public final CustomFontTextView mPersonStatusStatusLabel;

  @NonNull
  public final CustomFontTextView mPersonStatusStatusMsgLabel;

  @NonNull
  public final PersonStatusItem mPersonStatusTravelingLayout;

  @NonNull
  public final CustomFontTextView mTextPickerNumTextView;

  /**
   * Filled from the id person_status_message_container; the field name is the camel-case form of
   * that id.
   */
  @NonNull
  public final LinearLayout personStatusMessageContainer;

  /**
   * Not a child lookup. bind fills this by casting the root, because findChildViewById skips the
   * view it is given.
   */
  @NonNull
  public final RelativeLayout screenRootLayout;

  /**
   * Private and reached only from bind. Its eighteen parameters line up by position with the call
   * there, so fields and parameters must be reordered together; swapping two arguments of the same
   * type would still compile.
   */
  private ActivityPersonStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout mDetailRootLayout, @NonNull ScrollView mDetailScrollLayout,
      @NonNull PersonStatusItem mPersonStatusAvailableItem,
      @NonNull PersonStatusItem mPersonStatusAwayLayout,
      @NonNull PersonStatusItem mPersonStatusBusyLayout,
      @NonNull RelativeLayout mPersonStatusCurrentMsgLayout,
      @NonNull ImageView mPersonStatusForwardImg,
      @NonNull CustomFontTextView mPersonStatusHistoryLabel,
      @NonNull LinearLayout mPersonStatusHistoryRootLayout,
      @NonNull CSEditTextView mPersonStatusMessageEditor,
      @NonNull LinearLayout mPersonStatusRootLayout,
      @NonNull CustomFontTextView mPersonStatusStatusLabel,
      @NonNull CustomFontTextView mPersonStatusStatusMsgLabel,
      @NonNull PersonStatusItem mPersonStatusTravelingLayout,
      @NonNull CustomFontTextView mTextPickerNumTextView,
      @NonNull LinearLayout personStatusMessageContainer,
      @NonNull RelativeLayout screenRootLayout) {
    this.rootView = rootView;
    this.mDetailRootLayout = mDetailRootLayout;
    this.mDetailScrollLayout = mDetailScrollLayout;
    this.mPersonStatusAvailableItem = mPersonStatusAvailableItem;
    this.mPersonStatusAwayLayout = mPersonStatusAwayLayout;
    this.mPersonStatusBusyLayout = mPersonStatusBusyLayout;
    this.mPersonStatusCurrentMsgLayout = mPersonStatusCurrentMsgLayout;
    this.mPersonStatusForwardImg = mPersonStatusForwardImg;
    this.mPersonStatusHistoryLabel = mPersonStatusHistoryLabel;
    this.mPersonStatusHistoryRootLayout = mPersonStatusHistoryRootLayout;
    this.mPersonStatusMessageEditor = mPersonStatusMessageEditor;
    this.mPersonStatusRootLayout = mPersonStatusRootLayout;
    this.mPersonStatusStatusLabel = mPersonStatusStatusLabel;
    this.mPersonStatusStatusMsgLabel = mPersonStatusStatusMsgLabel;
    this.mPersonStatusTravelingLayout = mPersonStatusTravelingLayout;
    this.mTextPickerNumTextView = mTextPickerNumTextView;
    this.personStatusMessageContainer = personStatusMessageContainer;
    this.screenRootLayout = screenRootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, leaving the root without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root. Attaching to parent is
    // a separate step, so bind never receives the parent instead.
    View root = inflater.inflate(R.layout.activity_person_status, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonStatusBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is an early exit. Every lookup records its id first, so a break leaves id
    // naming exactly the missing view, and the code after the block turns it into the exception.
    missingId: {
      // Lookups run in this order, and only the first missing view is reported. For example, if
      // both mPersonStatusBusyLayout and mTextPickerNumTextView are absent, the break happens at
      // the busy layout and the message names only it.
      id = R.id.mDetailRootLayout;
      LinearLayout mDetailRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (mDetailRootLayout == null) {
        break missingId;
      }

      id = R.id.mDetailScrollLayout;
      ScrollView mDetailScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (mDetailScrollLayout == null) {
        break missingId;
      }

      // The available, away, busy and traveling items are all required. Their names end in Item or
      // Layout, but all four are typed PersonStatusItem.
      id = R.id.mPersonStatusAvailableItem;
      PersonStatusItem mPersonStatusAvailableItem = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusAvailableItem == null) {
        break missingId;
      }

      id = R.id.mPersonStatusAwayLayout;
      PersonStatusItem mPersonStatusAwayLayout = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusAwayLayout == null) {
        break missingId;
      }

      id = R.id.mPersonStatusBusyLayout;
      PersonStatusItem mPersonStatusBusyLayout = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusBusyLayout == null) {
        break missingId;
      }

      id = R.id.mPersonStatusCurrentMsgLayout;
      RelativeLayout mPersonStatusCurrentMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusCurrentMsgLayout == null) {
        break missingId;
      }

      id = R.id.mPersonStatusForwardImg;
      ImageView mPersonStatusForwardImg = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusForwardImg == null) {
        break missingId;
      }

      id = R.id.mPersonStatusHistoryLabel;
      CustomFontTextView mPersonStatusHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusHistoryLabel == null) {
        break missingId;
      }

      id = R.id.mPersonStatusHistoryRootLayout;
      LinearLayout mPersonStatusHistoryRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusHistoryRootLayout == null) {
        break missingId;
      }

      // findChildViewById returns the view without a type check. If the element with this id is
      // not a CSEditTextView or a subclass, the assignment fails with ClassCastException.
      id = R.id.mPersonStatusMessageEditor;
      CSEditTextView mPersonStatusMessageEditor = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusMessageEditor == null) {
        break missingId;
      }

      id = R.id.mPersonStatusRootLayout;
      LinearLayout mPersonStatusRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusRootLayout == null) {
        break missingId;
      }

      id = R.id.mPersonStatusStatusLabel;
      CustomFontTextView mPersonStatusStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusStatusLabel == null) {
        break missingId;
      }

      id = R.id.mPersonStatusStatusMsgLabel;
      CustomFontTextView mPersonStatusStatusMsgLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusStatusMsgLabel == null) {
        break missingId;
      }

      id = R.id.mPersonStatusTravelingLayout;
      PersonStatusItem mPersonStatusTravelingLayout = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusTravelingLayout == null) {
        break missingId;
      }

      id = R.id.mTextPickerNumTextView;
      CustomFontTextView mTextPickerNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (mTextPickerNumTextView == null) {
        break missingId;
      }

      id = R.id.person_status_message_container;
      LinearLayout personStatusMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (personStatusMessageContainer == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout screenRootLayout = (RelativeLayout) rootView;

      // The root is passed twice, as rootView and as screenRootLayout, so both fields refer to one
      // object.
      return new ActivityPersonStatusBinding((RelativeLayout) rootView, mDetailRootLayout,
          mDetailScrollLayout, mPersonStatusAvailableItem, mPersonStatusAwayLayout,
          mPersonStatusBusyLayout, mPersonStatusCurrentMsgLayout, mPersonStatusForwardImg,
          mPersonStatusHistoryLabel, mPersonStatusHistoryRootLayout, mPersonStatusMessageEditor,
          mPersonStatusRootLayout, mPersonStatusStatusLabel, mPersonStatusStatusMsgLabel,
          mPersonStatusTravelingLayout, mTextPickerNumTextView, personStatusMessageContainer,
          screenRootLayout);
    }
    // getResourceName gives the id's package:type/name string, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
