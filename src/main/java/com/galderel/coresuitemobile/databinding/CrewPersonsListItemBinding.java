/*
 * Binds crew_persons_list_item, a CardView row for one crew member, with an avatar, a name, a job
 * title and a leader label. inflate delegates to bind, which finds the four children in
 * declaration order. bind reports the first missing id through a NullPointerException. The binding
 * only exposes the views; setting their content and visibility is left to callers.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.PersonAvatarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class CrewPersonsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView crewLeaderLabel;

  @NonNull
  public final CustomFontTextView crewPersonJobTitle;

  /**
   * Typed as PersonAvatarView, so the view with the crewPersonListIcon id must be of that class or
   * a subclass, or the cast in bind fails.
   */
  @NonNull
  public final PersonAvatarView crewPersonListIcon;

  @NonNull
  public final CustomFontTextView crewPersonName;

  private CrewPersonsListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView crewLeaderLabel,
      @NonNull CustomFontTextView crewPersonJobTitle,
      @NonNull PersonAvatarView crewPersonListIcon,
      @NonNull CustomFontTextView crewPersonName) {
    this.rootView = rootView;
    this.crewLeaderLabel = crewLeaderLabel;
    this.crewPersonJobTitle = crewPersonJobTitle;
    this.crewPersonListIcon = crewPersonListIcon;
    this.crewPersonName = crewPersonName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CrewPersonsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrewPersonsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.crew_persons_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrewPersonsListItemBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    // Order matters only for the error. If both crewPersonJobTitle and crewPersonName are absent,
    // id still holds crewPersonJobTitle when the break happens, so that one is named.
    missingId: {
      id = R.id.crewLeaderLabel;
      CustomFontTextView crewLeaderLabel = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (crewLeaderLabel == null) {
        break missingId;
      }

      id = R.id.crewPersonJobTitle;
      CustomFontTextView crewPersonJobTitle =
          (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (crewPersonJobTitle == null) {
        break missingId;
      }

      id = R.id.crewPersonListIcon;
      PersonAvatarView crewPersonListIcon = (PersonAvatarView) ViewBindings.findChildViewById(rootView, id);
      if (crewPersonListIcon == null) {
        break missingId;
      }

      id = R.id.crewPersonName;
      CustomFontTextView crewPersonName = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (crewPersonName == null) {
        break missingId;
      }

      // The CardView cast comes after all lookups, so a wrong root type shows up only once every
      // child was found.
      return new CrewPersonsListItemBinding((CardView) rootView, crewLeaderLabel, crewPersonJobTitle,
          crewPersonListIcon, crewPersonName);
    }
    // Converts the failing id into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
