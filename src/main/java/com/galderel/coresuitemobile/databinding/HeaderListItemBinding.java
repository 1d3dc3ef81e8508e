/*
 * Wraps header_list_item: a ConstraintLayout root holding a title and a description text view.
 * inflate creates the view and optionally attaches it. bind then looks up both children by id and
 * fails with the resource name of the first one it cannot find. The root is stored twice, as
 * getRoot's value and as the public root field.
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

public final class HeaderListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView description;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomFontTextView title;

  private HeaderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView description, @NonNull ConstraintLayout root,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup jumps straight to the throw below while id still holds the id just
    // searched. For example, a layout with a description but no title leaves id at R.id.title, so
    // the message names the title entry.
    missingId: {
      id = R.id.description;
      // findChildViewById searches rootView's descendants for the id and gives null when nothing
      // matches, the only case checked here.
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast runs only after description is found. So a wrong-typed root that also lacks
      // description reports the missing view, not a ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HeaderListItemBinding((ConstraintLayout) rootView, description, root, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
