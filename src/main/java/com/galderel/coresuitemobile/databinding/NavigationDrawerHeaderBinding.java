/*
 * Wraps the navigation_drawer_header layout, a LinearLayout root whose children show a full name,
 * an email address and a company. It also holds a sync icon and a last-sync time inside their own
 * container. bind finds the six children by id in a fixed order and returns a wrapper only when
 * all are present; otherwise it throws naming the first missing id. Both inflate overloads go
 * through bind, so every returned binding has all six fields set.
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

public final class NavigationDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView company;

  @NonNull
  public final LinearLayout containerSyncIconAndDateTime;

  @NonNull
  public final CustomFontTextView emailAddress;

  @NonNull
  public final CustomFontTextView fullName;

  @NonNull
  public final CustomFontTextView lastSyncDateTime;

  @NonNull
  public final ImageView syncIcon;

  private NavigationDrawerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView company,
      @NonNull LinearLayout containerSyncIconAndDateTime,
      @NonNull CustomFontTextView emailAddress, @NonNull CustomFontTextView fullName,
      @NonNull CustomFontTextView lastSyncDateTime, @NonNull ImageView syncIcon) {
    this.rootView = rootView;
    this.company = company;
    this.containerSyncIconAndDateTime = containerSyncIconAndDateTime;
    this.emailAddress = emailAddress;
    this.fullName = fullName;
    this.lastSyncDateTime = lastSyncDateTime;
    this.syncIcon = syncIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; the addView below does so only when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.navigation_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerHeaderBinding bind(@NonNull View rootView) {
    // id holds the first child that could not be found, for the error message below.
    int id;
    // Lookups run in order, so a layout lacking several ids reports only the first. For example,
    // with both fullName and syncIcon absent, the block breaks at fullName and the message names
    // that id.
    missingId: {
      id = R.id.company;
      CustomFontTextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      // The container is looked up on its own id, separately from syncIcon and lastSyncDateTime,
      // and each of the three must be present.
      id = R.id.containerSyncIconAndDateTime;
      LinearLayout containerSyncIconAndDateTime = ViewBindings.findChildViewById(rootView, id);
      if (containerSyncIconAndDateTime == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      CustomFontTextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.fullName;
      CustomFontTextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.lastSyncDateTime;
      CustomFontTextView lastSyncDateTime = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncDateTime == null) {
        break missingId;
      }

      id = R.id.syncIcon;
      ImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncIcon == null) {
        break missingId;
      }

      // With all six found, the root is cast to LinearLayout. Any other root type throws
      // ClassCastException here instead of the missing-id error.
      return new NavigationDrawerHeaderBinding((LinearLayout) rootView, company,
          containerSyncIconAndDateTime, emailAddress, fullName, lastSyncDateTime, syncIcon);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
