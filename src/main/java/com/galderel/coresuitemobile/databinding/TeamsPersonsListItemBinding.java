/*
 * Binds the teams_persons_list_item layout, a CardView root containing a RelativeLayout holder, a
 * PersonAvatarView and three text views. inflate builds the layout and hands its root to bind.
 * bind resolves all five children by id, in field order, before the private constructor stores
 * them. A missing child aborts with an exception naming its id, so a partially bound instance is
 * never returned.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.PersonAvatarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class TeamsPersonsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from the snake_case id leader_check_box_holder, unlike the camelCase ids of the other
   * four fields.
   */
  @NonNull
  public final RelativeLayout leaderCheckBoxHolder;

  @NonNull
  public final CustomFontTextView teamLeaderLabel;

  @NonNull
  public final PersonAvatarView teamPersonListIcon;

  @NonNull
  public final CustomFontTextView teamPersonName;

  @NonNull
  public final CustomFontTextView teamPersonProjectInfo;

  private TeamsPersonsListItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout leaderCheckBoxHolder, @NonNull CustomFontTextView teamLeaderLabel,
      @NonNull PersonAvatarView teamPersonListIcon, @NonNull CustomFontTextView teamPersonName,
      @NonNull CustomFontTextView teamPersonProjectInfo) {
    this.rootView = rootView;
    this.leaderCheckBoxHolder = leaderCheckBoxHolder;
    this.teamLeaderLabel = teamLeaderLabel;
    this.teamPersonListIcon = teamPersonListIcon;
    this.teamPersonName = teamPersonName;
    this.teamPersonProjectInfo = teamPersonProjectInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsPersonsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so root layout attributes that rely on a parent's layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamsPersonsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the card itself; parent, when given, only
    // lends layout params.
    View root = inflater.inflate(R.layout.teams_persons_list_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamsPersonsListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Example: with leader_check_box_holder and teamLeaderLabel present but teamPersonListIcon
    // absent, the third lookup breaks out with id set to R.id.teamPersonListIcon and the last two
    // lookups never run.
    missingId: {
      id = R.id.leader_check_box_holder;
      RelativeLayout leaderCheckBoxHolder = ViewBindings.findChildViewById(rootView, id);
      if (leaderCheckBoxHolder == null) {
        break missingId;
      }

      id = R.id.teamLeaderLabel;
      CustomFontTextView teamLeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (teamLeaderLabel == null) {
        break missingId;
      }

      id = R.id.teamPersonListIcon;
      // The generic lookup result is checked against PersonAvatarView on assignment, so a view of
      // another class under this id throws ClassCastException here, not a missing-view error.
      PersonAvatarView teamPersonListIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamPersonListIcon == null) {
        break missingId;
      }

      id = R.id.teamPersonName;
      CustomFontTextView teamPersonName = ViewBindings.findChildViewById(rootView, id);
      if (teamPersonName == null) {
        break missingId;
      }

      id = R.id.teamPersonProjectInfo;
      CustomFontTextView teamPersonProjectInfo = ViewBindings.findChildViewById(rootView, id);
      if (teamPersonProjectInfo == null) {
        break missingId;
      }

      // Requires a CardView root; any other root class fails this cast even when all five children
      // were found.
      return new TeamsPersonsListItemBinding((CardView) rootView, leaderCheckBoxHolder,
          teamLeaderLabel, teamPersonListIcon, teamPersonName, teamPersonProjectInfo);
    }
    // id still holds the lookup that failed; its resource name becomes the text of the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
