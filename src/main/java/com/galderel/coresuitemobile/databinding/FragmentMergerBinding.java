/*
 * Binds fragment_merger, whose ScrollView root contains ViewStub placeholders with the ids
 * cloud_value and device_value. It also holds their LinearLayout containers and two further
 * LinearLayouts named otherValue and otherValueGroup. The inflate overloads create the detached
 * tree, add it to a parent only on request, and forward it to bind. bind looks up the six children
 * in a fixed order and constructs the holder only when none is missing, so code using an instance
 * can rely on every field being non-null.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class FragmentMergerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Stays a reference to the stub after ViewStub.inflate swaps it out of the layout. Use the view
   * that call returns for the inflated content.
   */
  @NonNull
  public final ViewStub cloudValue;

  @NonNull
  public final LinearLayout cloudValueLayout;

  @NonNull
  public final ViewStub deviceValue;

  @NonNull
  public final LinearLayout deviceValueLayout;

  @NonNull
  public final LinearLayout otherValue;

  @NonNull
  public final LinearLayout otherValueGroup;

  private FragmentMergerBinding(@NonNull ScrollView rootView, @NonNull ViewStub cloudValue,
      @NonNull LinearLayout cloudValueLayout, @NonNull ViewStub deviceValue,
      @NonNull LinearLayout deviceValueLayout, @NonNull LinearLayout otherValue,
      @NonNull LinearLayout otherValueGroup) {
    this.rootView = rootView;
    this.cloudValue = cloudValue;
    this.cloudValueLayout = cloudValueLayout;
    this.deviceValue = deviceValue;
    this.deviceValueLayout = deviceValueLayout;
    this.otherValue = otherValue;
    this.otherValueGroup = otherValueGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMergerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMergerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from parent while the
    // returned view stays the ScrollView itself. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_merger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMergerBinding bind(@NonNull View rootView) {
    int id;
    // The first null of the six lookups sets id and jumps past the return. For example, with only
    // other_value_group absent, the first five lookups succeed and the message names
    // R.id.other_value_group.
    missingId: {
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

      LinearLayout otherValue = ViewBindings.findChildViewById(rootView, R.id.other_value);
      if (otherValue == null) {
        id = R.id.other_value;
        break missingId;
      }

      LinearLayout otherValueGroup = ViewBindings.findChildViewById(rootView, R.id.other_value_group);
      if (otherValueGroup == null) {
        id = R.id.other_value_group;
        break missingId;
      }

      return new FragmentMergerBinding((ScrollView) rootView, cloudValue, cloudValueLayout,
          deviceValue, deviceValueLayout, otherValue, otherValueGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
