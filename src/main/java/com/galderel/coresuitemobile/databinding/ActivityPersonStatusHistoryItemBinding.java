/*
 * Binds the activity_person_status_history_item layout, a LinearLayout root with a required
 * ImageView icon and CustomFontTextView label, to typed fields. Both inflate overloads inflate the
 * layout and hand its root to bind. bind looks up the icon and then the label, and builds the
 * binding only if both exist; otherwise it throws a NullPointerException naming the first missing
 * id.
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

public final class ActivityPersonStatusHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mPersonStatusHistoryItemIcon;

  @NonNull
  public final CustomFontTextView mPersonStatusHistoryItemLabel;

  private ActivityPersonStatusHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mPersonStatusHistoryItemIcon,
      @NonNull CustomFontTextView mPersonStatusHistoryItemLabel) {
    this.rootView = rootView;
    this.mPersonStatusHistoryItemIcon = mPersonStatusHistoryItemIcon;
    this.mPersonStatusHistoryItemLabel = mPersonStatusHistoryItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonStatusHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonStatusHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item root, not the parent. Attaching is a
    // separate step guarded by attachToParent.
    View root = inflater.inflate(R.layout.activity_person_status_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonStatusHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error. If both views are missing, id is still the icon's when the
      // break happens, so only the icon is named.
      id = R.id.mPersonStatusHistoryItemIcon;
      ImageView mPersonStatusHistoryItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusHistoryItemIcon == null) {
        break missingId;
      }

      id = R.id.mPersonStatusHistoryItemLabel;
      CustomFontTextView mPersonStatusHistoryItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusHistoryItemLabel == null) {
        break missingId;
      }

      return new ActivityPersonStatusHistoryItemBinding((LinearLayout) rootView,
          mPersonStatusHistoryItemIcon, mPersonStatusHistoryItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
