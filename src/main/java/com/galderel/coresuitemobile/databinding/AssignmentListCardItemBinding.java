/*
 * Binds the assignment_list_card_item views when that layout is inflated straight into an existing
 * container. Unlike the other bindings here, the only inflate overload inflates the layout into
 * parent and then binds parent itself, so rootView is the caller's container and its type is plain
 * View. bind then requires all four children to be present under that container.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class AssignmentListCardItemBinding implements ViewBinding {

  /**
   * Whatever view was passed to bind; through inflate, this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomFontTextView itemDetails;

  @NonNull
  public final CustomFontTextView itemDetailsSubtext;

  @NonNull
  public final CustomFontTextView itemLabel;

  private AssignmentListCardItemBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull CustomFontTextView itemDetails, @NonNull CustomFontTextView itemDetailsSubtext,
      @NonNull CustomFontTextView itemLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemDetails = itemDetails;
    this.itemDetailsSubtext = itemDetailsSubtext;
    this.itemLabel = itemLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentListCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here before inflating,
    // with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, and it returns
    // parent, which is why bind receives parent rather than the inflated root.
    inflater.inflate(R.layout.assignment_list_card_item, parent);
    return bind(parent);
  }

  @NonNull
  public static AssignmentListCardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemDetails;
      CustomFontTextView itemDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemDetails == null) {
        break missingId;
      }

      id = R.id.itemDetailsSubtext;
      CustomFontTextView itemDetailsSubtext = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsSubtext == null) {
        break missingId;
      }

      id = R.id.itemLabel;
      CustomFontTextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      return new AssignmentListCardItemBinding(rootView, icon, itemDetails, itemDetailsSubtext,
          itemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
