/*
 * Binds the teams_list_item layout, a CardView root holding an ImageView, three text views and a
 * LinearLayout, each exposed as a final field. Either inflate overload builds the layout and
 * passes its root to bind. bind looks up the five children by id in field order and throws on the
 * first one missing; only after all are found does the private constructor store them.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class TeamsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView teamListIcon;

  @NonNull
  public final CustomFontTextView teamName;

  @NonNull
  public final CustomFontTextView teamProjectName;

  @NonNull
  public final CustomFontTextView teamShiftName;

  /**
   * Bound from the snake_case id top_line; the other four ids in this class match their field
   * names.
   */
  @NonNull
  public final LinearLayout topLine;

  private TeamsListItemBinding(@NonNull CardView rootView, @NonNull ImageView teamListIcon,
      @NonNull CustomFontTextView teamName, @NonNull CustomFontTextView teamProjectName,
      @NonNull CustomFontTextView teamShiftName, @NonNull LinearLayout topLine) {
    this.rootView = rootView;
    this.teamListIcon = teamListIcon;
    this.teamName = teamName;
    this.teamProjectName = teamProjectName;
    this.teamShiftName = teamShiftName;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout attributes that need a parent's layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the card itself; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teams_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamsListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Example: if teamName is missing, id is R.id.teamName when the break runs, so the error names
    // teamName and the last three lookups are skipped.
    missingId: {
      id = R.id.teamListIcon;
      ImageView teamListIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamListIcon == null) {
        break missingId;
      }

      id = R.id.teamName;
      CustomFontTextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      id = R.id.teamProjectName;
      CustomFontTextView teamProjectName = ViewBindings.findChildViewById(rootView, id);
      if (teamProjectName == null) {
        break missingId;
      }

      id = R.id.teamShiftName;
      CustomFontTextView teamShiftName = ViewBindings.findChildViewById(rootView, id);
      if (teamShiftName == null) {
        break missingId;
      }

      id = R.id.top_line;
      LinearLayout topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The root must be a CardView; any other class fails this cast with ClassCastException.
      return new TeamsListItemBinding((CardView) rootView, teamListIcon, teamName, teamProjectName,
          teamShiftName, topLine);
    }
    // Reachable only through a break, so id always names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
