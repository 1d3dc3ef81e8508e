/*
 * Binds crew_list_item, a CardView whose children show a crew's icon, name and description. bind
 * looks up crewDescription, crewListIcon and crewName in that order. It jumps to the error path at
 * the first one not found; otherwise it builds the binding around the CardView root. A returned
 * binding always holds three non-null child views.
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

import com.galderel.android.widgets.CustomImageView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class CrewListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView crewDescription;

  @NonNull
  public final CustomImageView crewListIcon;

  @NonNull
  public final CustomFontTextView crewName;

  private CrewListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView crewDescription, @NonNull CustomImageView crewListIcon,
      @NonNull CustomFontTextView crewName) {
    this.rootView = rootView;
    this.crewDescription = crewDescription;
    this.crewListIcon = crewListIcon;
    this.crewName = crewName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CrewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.crew_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrewListItemBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.crewDescription;
      // A view found under this id but of another class throws ClassCastException here, not the
      // missing-id message.
      CustomFontTextView crewDescription = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (crewDescription == null) {
        break missingId;
      }

      id = R.id.crewListIcon;
      CustomImageView crewListIcon = (CustomImageView) ViewBindings.findChildViewById(rootView, id);
      if (crewListIcon == null) {
        break missingId;
      }

      id = R.id.crewName;
      CustomFontTextView crewName = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (crewName == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A missing child is therefore reported
      // even when the root is not a CardView.
      return new CrewListItemBinding((CardView) rootView, crewDescription, crewListIcon, crewName);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
