/*
 * Inflates or wraps the item_data_modification_error_view_holder layout, exposing its card root
 * and five required children: one action button and four text views. Both inflate overloads end in
 * bind. bind looks up each child by id in a fixed order, then either builds the holder or throws
 * an exception naming the first id it could not find. As a result, a binding that is returned
 * never has a null field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * View binding for {@code R.layout.item_data_modification_error_view_holder}.
 */
public final class ItemDataModificationErrorViewHolderBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the given view to CardView, so a
   * root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final CustomFontTextView longDescription;

  @NonNull
  public final CustomFontTextView shortDescription;

  @NonNull
  public final CustomFontTextView status;

  @NonNull
  public final CustomFontTextView title;

  private ItemDataModificationErrorViewHolderBinding(@NonNull CardView rootView,
      @NonNull ImageButton actionButton, @NonNull CustomFontTextView longDescription,
      @NonNull CustomFontTextView shortDescription, @NonNull CustomFontTextView status,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.longDescription = longDescription;
    this.shortDescription = shortDescription;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataModificationErrorViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so no parent is available to build layout params
    // for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataModificationErrorViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards, so bind
    // receives the item root and not the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_data_modification_error_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataModificationErrorViewHolderBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with the id of that child for the error below.
    int id;
    missingId: {
      // The lookup order decides which id the error reports. If both action_button and title are
      // absent, only action_button is named.
      id = R.id.action_button;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.long_description;
      CustomFontTextView longDescription = ViewBindings.findChildViewById(rootView, id);
      if (longDescription == null) {
        break missingId;
      }

      id = R.id.short_description;
      CustomFontTextView shortDescription = ViewBindings.findChildViewById(rootView, id);
      if (shortDescription == null) {
        break missingId;
      }

      id = R.id.status;
      CustomFontTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemDataModificationErrorViewHolderBinding((CardView) rootView, actionButton,
          longDescription, shortDescription, status, title);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
