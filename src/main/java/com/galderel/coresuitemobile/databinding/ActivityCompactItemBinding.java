/*
 * Binds the compact activity card layout, whose root is a CardView, to typed fields for its four
 * text views, two icons and color indicator. inflate builds the view tree and passes the root to
 * bind. bind looks up seven children by ID, stops at the first absent one and throws with that
 * view's resource name. The card itself is not looked up: the root is reused as
 * activityCompactCardView, so getRoot and that field return the same object.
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

public final class ActivityCompactItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView activityBusinessPartner;

  @NonNull
  public final CustomFontTextView activityCode;

  @NonNull
  public final CardView activityCompactCardView;

  @NonNull
  public final CustomFontTextView activityLabel;

  @NonNull
  public final CustomFontTextView activityTimes;

  @NonNull
  public final ImageView activityTypeIcon;

  @NonNull
  public final ImageView activityWorkflowIcon;

  /**
   * Typed as plain View, so any view class may carry this ID in the layout, and only View methods
   * are reachable through the field.
   */
  @NonNull
  public final View cardColorIndicator;

  private ActivityCompactItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView activityBusinessPartner,
      @NonNull CustomFontTextView activityCode, @NonNull CardView activityCompactCardView,
      @NonNull CustomFontTextView activityLabel, @NonNull CustomFontTextView activityTimes,
      @NonNull ImageView activityTypeIcon, @NonNull ImageView activityWorkflowIcon,
      @NonNull View cardColorIndicator) {
    this.rootView = rootView;
    this.activityBusinessPartner = activityBusinessPartner;
    this.activityCode = activityCode;
    this.activityCompactCardView = activityCompactCardView;
    this.activityLabel = activityLabel;
    this.activityTimes = activityTimes;
    this.activityTypeIcon = activityTypeIcon;
    this.activityWorkflowIcon = activityWorkflowIcon;
    this.cardColorIndicator = cardColorIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and asks for no attaching, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_compact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompactItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.activityBusinessPartner;
      CustomFontTextView activityBusinessPartner = ViewBindings.findChildViewById(rootView, id);
      if (activityBusinessPartner == null) {
        break missingId;
      }

      id = R.id.activityCode;
      CustomFontTextView activityCode = ViewBindings.findChildViewById(rootView, id);
      if (activityCode == null) {
        break missingId;
      }

      // The root is the card, so no lookup or null check is needed; the cast throws
      // ClassCastException if the root is another view type. id still holds R.id.activityCode
      // here, which is harmless because no break follows before the next assignment.
      CardView activityCompactCardView = (CardView) rootView;

      id = R.id.activityLabel;
      CustomFontTextView activityLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityLabel == null) {
        break missingId;
      }

      id = R.id.activityTimes;
      CustomFontTextView activityTimes = ViewBindings.findChildViewById(rootView, id);
      if (activityTimes == null) {
        break missingId;
      }

      id = R.id.activityTypeIcon;
      ImageView activityTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeIcon == null) {
        break missingId;
      }

      id = R.id.activityWorkflowIcon;
      ImageView activityWorkflowIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityWorkflowIcon == null) {
        break missingId;
      }

      id = R.id.cardColorIndicator;
      View cardColorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardColorIndicator == null) {
        break missingId;
      }

      // Reached only after all seven child lookups return views, so no field of the result is
      // null.
      return new ActivityCompactItemBinding((CardView) rootView, activityBusinessPartner,
          activityCode, activityCompactCardView, activityLabel, activityTimes, activityTypeIcon,
          activityWorkflowIcon, cardColorIndicator);
    }
    // id holds the last ID assigned before the break, for example R.id.activityTimes when that
    // text view is absent. Its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
