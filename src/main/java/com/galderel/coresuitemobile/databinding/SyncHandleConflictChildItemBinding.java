/*
 * Keeps typed references to the seven views of the sync_handle_conflict_child_item layout, whose
 * root is a RelativeLayout. Both inflate methods build the view tree from that layout and hand its
 * root to bind. bind finds each view by id and throws a NullPointerException naming the first id
 * it cannot find. Only a complete set of views reaches the private constructor, so every public
 * field of an instance is non-null.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class SyncHandleConflictChildItemBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, so callers get the RelativeLayout type without
   * casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontButton mConflictItemEditBtn;

  @NonNull
  public final CustomFontTextView mConflictItemErrorHandleLabel;

  @NonNull
  public final CustomFontTextView mConflictItemErrorTypeLabel;

  @NonNull
  public final ImageView mConflictItemForwardImg;

  @NonNull
  public final RelativeLayout mConflictItemLayout;

  @NonNull
  public final CustomFontTextView mConflictItemNameLabel;

  @NonNull
  public final ImageView mConflictItemSelectedImg;

  /**
   * Private, so bind is the only source of instances, and it calls this only after all seven views
   * were found.
   */
  private SyncHandleConflictChildItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontButton mConflictItemEditBtn,
      @NonNull CustomFontTextView mConflictItemErrorHandleLabel,
      @NonNull CustomFontTextView mConflictItemErrorTypeLabel,
      @NonNull ImageView mConflictItemForwardImg, @NonNull RelativeLayout mConflictItemLayout,
      @NonNull CustomFontTextView mConflictItemNameLabel,
      @NonNull ImageView mConflictItemSelectedImg) {
    this.rootView = rootView;
    this.mConflictItemEditBtn = mConflictItemEditBtn;
    this.mConflictItemErrorHandleLabel = mConflictItemErrorHandleLabel;
    this.mConflictItemErrorTypeLabel = mConflictItemErrorTypeLabel;
    this.mConflictItemForwardImg = mConflictItemForwardImg;
    this.mConflictItemLayout = mConflictItemLayout;
    this.mConflictItemNameLabel = mConflictItemNameLabel;
    this.mConflictItemSelectedImg = mConflictItemSelectedImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncHandleConflictChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes cannot be turned into layout params, so
    // callers adding the row to a list or container should pass that container instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncHandleConflictChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the inflated root rather than parent, so bind searches
    // the row itself; parent is used only for layout params.
    View root = inflater.inflate(R.layout.sync_handle_conflict_child_item, parent, false);
    // Attachment is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncHandleConflictChildItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every search, so a break leaves it at the first id that was not found; for
    // example, a missing mConflictItemForwardImg ends the search before mConflictItemLayout is
    // looked up, and the error names mConflictItemForwardImg.
    missingId: {
      id = R.id.mConflictItemEditBtn;
      CustomFontButton mConflictItemEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (mConflictItemEditBtn == null) {
        break missingId;
      }

      id = R.id.mConflictItemErrorHandleLabel;
      CustomFontTextView mConflictItemErrorHandleLabel = ViewBindings.findChildViewById(rootView, id);
      if (mConflictItemErrorHandleLabel == null) {
        break missingId;
      }

      id = R.id.mConflictItemErrorTypeLabel;
      CustomFontTextView mConflictItemErrorTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mConflictItemErrorTypeLabel == null) {
        break missingId;
      }

      id = R.id.mConflictItemForwardImg;
      ImageView mConflictItemForwardImg = ViewBindings.findChildViewById(rootView, id);
      if (mConflictItemForwardImg == null) {
        break missingId;
      }

      id = R.id.mConflictItemLayout;
      RelativeLayout mConflictItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (mConflictItemLayout == null) {
        break missingId;
      }

      id = R.id.mConflictItemNameLabel;
      CustomFontTextView mConflictItemNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mConflictItemNameLabel == null) {
        break missingId;
      }

      id = R.id.mConflictItemSelectedImg;
      ImageView mConflictItemSelectedImg = ViewBindings.findChildViewById(rootView, id);
      if (mConflictItemSelectedImg == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new SyncHandleConflictChildItemBinding((RelativeLayout) rootView, mConflictItemEditBtn,
          mConflictItemErrorHandleLabel, mConflictItemErrorTypeLabel, mConflictItemForwardImg,
          mConflictItemLayout, mConflictItemNameLabel, mConflictItemSelectedImg);
    }
    // getResourceName gives the full resource name for the message, so the failure points at the
    // layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
