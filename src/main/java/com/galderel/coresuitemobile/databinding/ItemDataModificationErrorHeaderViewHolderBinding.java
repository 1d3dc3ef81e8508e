/*
 * Binds item_data_modification_error_header_view_holder: a FrameLayout root around one header text
 * view. inflate builds the view and optionally attaches it. bind finds the header by id and
 * returns the binding, or throws with the resource name when the header is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ItemDataModificationErrorHeaderViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomFontTextView header;

  private ItemDataModificationErrorHeaderViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull CustomFontTextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the view comes back detached and without layout params derived from a parent.
   */
  @NonNull
  public static ItemDataModificationErrorHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataModificationErrorHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_data_modification_error_header_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataModificationErrorHeaderViewHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      // Searched among rootView's descendants. A null result sends control to the throw with id
      // still at R.id.header.
      CustomFontTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast only after the lookup, so a missing header is reported before a
      // wrong-typed root would throw ClassCastException.
      return new ItemDataModificationErrorHeaderViewHolderBinding((FrameLayout) rootView, header);
    }
    // With a single required child, the message can only name the header entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
