/*
 * Binds the checklist_header_table_element layout, which exposes two text views, detail and
 * detailSecondary, under a ConstraintLayout root. inflate creates the view and delegates to bind.
 * bind resolves both ids in order and builds the binding only when both exist; otherwise it throws
 * naming the first missing id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistHeaderTableElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView detail;

  @NonNull
  public final CustomFontTextView detailSecondary;

  private ChecklistHeaderTableElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView detail, @NonNull CustomFontTextView detailSecondary) {
    this.rootView = rootView;
    this.detail = detail;
    this.detailSecondary = detailSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attach, so the caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static ChecklistHeaderTableElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistHeaderTableElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params; the addView
    // below attaches, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.checklist_header_table_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistHeaderTableElementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // detail is checked first, so if both ids are absent the message names detail.
      id = R.id.detail;
      CustomFontTextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.detail_secondary;
      CustomFontTextView detailSecondary = ViewBindings.findChildViewById(rootView, id);
      if (detailSecondary == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other view type fails on this cast.
      return new ChecklistHeaderTableElementBinding((ConstraintLayout) rootView, detail,
          detailSecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
