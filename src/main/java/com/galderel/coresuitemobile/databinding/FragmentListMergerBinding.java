/*
 * Binds fragment_list_merger, a LinearLayout root holding two LinearLayout containers and two
 * ViewStub placeholders with the ids cloud_value and device_value. inflate produces the detached
 * root and optionally attaches it before calling bind. bind resolves all four children, in that
 * order, before building the holder.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class FragmentListMergerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ViewStub.inflate replaces the stub in the hierarchy. This final reference keeps pointing at
   * the stub, so the inflated content must be reached through the view that ViewStub.inflate
   * returns.
   */
  @NonNull
  public final ViewStub cloudValue;

  @NonNull
  public final LinearLayout cloudValueLayout;

  @NonNull
  public final ViewStub deviceValue;

  @NonNull
  public final LinearLayout deviceValueLayout;

  private FragmentListMergerBinding(@NonNull LinearLayout rootView, @NonNull ViewStub cloudValue,
      @NonNull LinearLayout cloudValueLayout, @NonNull ViewStub deviceValue,
      @NonNull LinearLayout deviceValueLayout) {
    this.rootView = rootView;
    this.cloudValue = cloudValue;
    this.cloudValueLayout = cloudValueLayout;
    this.deviceValue = deviceValue;
    this.deviceValueLayout = deviceValueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListMergerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListMergerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_merger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListMergerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById returns null rather than throwing, so each null check below turns an
      // absent id into one descriptive exception. Of the four ids, the first one missing is the
      // one reported.
      ViewStub cloudValue = ViewBindings.findChildViewById(rootView, R.id.cloud_value);
      if (cloudValue == null) {
        id = R.id.cloud_value;
        break missingId;
      }

      LinearLayout cloudValueLayout = ViewBindings.findChildViewById(rootView, R.id.cloud_value_layout);
      if (cloudValueLayout == null) {
        id = R.id.cloud_value_layout;
        break missingId;
      }

      ViewStub deviceValue = ViewBindings.findChildViewById(rootView, R.id.device_value);
      if (deviceValue == null) {
        id = R.id.device_value;
        break missingId;
      }

      LinearLayout deviceValueLayout = ViewBindings.findChildViewById(rootView, R.id.device_value_layout);
      if (deviceValueLayout == null) {
        id = R.id.device_value_layout;
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new FragmentListMergerBinding((LinearLayout) rootView, cloudValue, cloudValueLayout,
          deviceValue, deviceValueLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
