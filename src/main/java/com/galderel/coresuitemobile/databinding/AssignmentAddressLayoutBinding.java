/*
 * Binds the assignment_address_layout tree: two text views, a navi icon and the root LinearLayout,
 * which is exposed a second time as addressLayout. Callers inflate through either overload or call
 * bind on an existing root. bind looks up the three children by id and throws on the first one
 * missing.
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

public final class AssignmentAddressLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView addressGoToDescription;

  @NonNull
  public final CustomFontTextView addressGoToTitle;

  /**
   * The same object as the private rootView; it comes from casting the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView naviIcon;

  private AssignmentAddressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView addressGoToDescription,
      @NonNull CustomFontTextView addressGoToTitle, @NonNull LinearLayout addressLayout,
      @NonNull ImageView naviIcon) {
    this.rootView = rootView;
    this.addressGoToDescription = addressGoToDescription;
    this.addressGoToTitle = addressGoToTitle;
    this.addressLayout = addressLayout;
    this.naviIcon = naviIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentAddressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentAddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view, which bind needs; the optional attach
    // happens right after.
    View root = inflater.inflate(R.layout.assignment_address_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentAddressLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addressGoToDescription;
      CustomFontTextView addressGoToDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressGoToDescription == null) {
        break missingId;
      }

      id = R.id.addressGoToTitle;
      CustomFontTextView addressGoToTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressGoToTitle == null) {
        break missingId;
      }

      // There is no lookup here, because the root itself is the addressLayout view. id keeps its
      // previous value, so this step cannot reach the missing-view exception; a root that is not a
      // LinearLayout throws ClassCastException instead.
      LinearLayout addressLayout = (LinearLayout) rootView;

      id = R.id.naviIcon;
      ImageView naviIcon = ViewBindings.findChildViewById(rootView, id);
      if (naviIcon == null) {
        break missingId;
      }

      return new AssignmentAddressLayoutBinding((LinearLayout) rootView, addressGoToDescription,
          addressGoToTitle, addressLayout, naviIcon);
    }
    // When naviIcon is the missing view, id is R.id.naviIcon, even though the cast step came
    // between that lookup and the earlier ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
