/*
 * Binds the measuring_point_list_item layout, a CardView root holding four CustomFontTextViews for
 * code, description, read date and reading, and a ConstraintLayout. The root is exposed both
 * through getRoot and as activityCompactCardView, so the two refer to the same CardView. bind
 * casts the root, then finds the five children by id, and throws naming the first one absent.
 * inflate reaches the same result after building the tree.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class MeasuringPointListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView activityCompactCardView;

  @NonNull
  public final CustomFontTextView code;

  @NonNull
  public final CustomFontTextView description;

  @NonNull
  public final CustomFontTextView readDate;

  @NonNull
  public final CustomFontTextView reading;

  @NonNull
  public final ConstraintLayout relativeLayout3;

  private MeasuringPointListItemBinding(@NonNull CardView rootView,
      @NonNull CardView activityCompactCardView, @NonNull CustomFontTextView code,
      @NonNull CustomFontTextView description, @NonNull CustomFontTextView readDate,
      @NonNull CustomFontTextView reading, @NonNull ConstraintLayout relativeLayout3) {
    this.rootView = rootView;
    this.activityCompactCardView = activityCompactCardView;
    this.code = code;
    this.description = description;
    this.readDate = readDate;
    this.reading = reading;
    this.relativeLayout3 = relativeLayout3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasuringPointListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasuringPointListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.measuring_point_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasuringPointListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card view field is the root itself, cast rather than looked up. No id is set for it,
      // so a wrong root type raises ClassCastException before any lookup.
      CardView activityCompactCardView = (CardView) rootView;

      // From here each id is assigned before its search, so the error path always has the id of a
      // view that was searched and not found.
      id = R.id.code;
      CustomFontTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.description;
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.readDate;
      CustomFontTextView readDate = ViewBindings.findChildViewById(rootView, id);
      if (readDate == null) {
        break missingId;
      }

      id = R.id.reading;
      CustomFontTextView reading = ViewBindings.findChildViewById(rootView, id);
      if (reading == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      // Despite its name, relativeLayout3 is looked up and stored as a ConstraintLayout. A view of
      // another class under this id would fail the implicit cast inside the lookup.
      ConstraintLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      // The root is passed twice: once as the private root and once as activityCompactCardView,
      // after being cast a second time.
      return new MeasuringPointListItemBinding((CardView) rootView, activityCompactCardView, code,
          description, readDate, reading, relativeLayout3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
