/*
 * Binds the list_warehouse_header layout, a LinearLayout containing one header label text view, to
 * typed fields. inflate builds the tree and adds it to a parent when asked, then bind looks up the
 * label by id. If the label is absent, bind throws with its resource name; otherwise it wraps both
 * views in a new instance.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ListWarehouseHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mWareHouseHeaderLabel;

  private ListWarehouseHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView mWareHouseHeaderLabel) {
    this.rootView = rootView;
    this.mWareHouseHeaderLabel = mWareHouseHeaderLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWarehouseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWarehouseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the manual addView below means bind receives the
    // layout root, not the parent.
    View root = inflater.inflate(R.layout.list_warehouse_header, parent, false);
    // Attaching with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWarehouseHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // There is a single required child, so a failure here always names R.id.mWareHouseHeaderLabel.
    missingId: {
      id = R.id.mWareHouseHeaderLabel;
      CustomFontTextView mWareHouseHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (mWareHouseHeaderLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ListWarehouseHeaderBinding((LinearLayout) rootView, mWareHouseHeaderLabel);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
