/*
 * Binds the assignment_list_item_address_layout tree, whose root LinearLayout is exposed both
 * through getRoot and as assignmentAddressLayout, and which contains one address icon. Only the
 * icon needs a lookup; bind throws, naming that id, when it is absent.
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

import com.galderel.coresuitemobile.R;

public final class AssignmentListItemAddressLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addressIcon;

  /**
   * The same object as rootView, obtained by a cast rather than by id.
   */
  @NonNull
  public final LinearLayout assignmentAddressLayout;

  private AssignmentListItemAddressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addressIcon, @NonNull LinearLayout assignmentAddressLayout) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.assignmentAddressLayout = assignmentAddressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentListItemAddressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentListItemAddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the layout root is returned; the caller's choice to attach is
    // applied on the next line.
    View root = inflater.inflate(R.layout.assignment_list_item_address_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentListItemAddressLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addressIcon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      // After the icon check this block can no longer break, so the only failure left is a
      // ClassCastException from a root that is not a LinearLayout.
      LinearLayout assignmentAddressLayout = (LinearLayout) rootView;

      return new AssignmentListItemAddressLayoutBinding((LinearLayout) rootView, addressIcon,
          assignmentAddressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
