/*
 * Wraps the checkout_finish_without_checkout_list_item layout: a FrameLayout root and one title
 * text view. inflate and bind both end in a binding whose root field and getRoot return the same
 * view. bind fails with a NullPointerException naming the title id when the title is not found.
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

public final class CheckoutFinishWithoutCheckoutListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView: the layout's root view, obtained by casting rather than looked up
   * by id.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CustomFontTextView title;

  private CheckoutFinishWithoutCheckoutListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root, @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutFinishWithoutCheckoutListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutFinishWithoutCheckoutListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done below; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.checkout_finish_without_checkout_list_item, parent, false
    );
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutFinishWithoutCheckoutListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before id is set, so a root of the wrong type raises ClassCastException
      // rather than the missing-view NullPointerException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // root is passed twice because rootView and the root field refer to one view.
      return new CheckoutFinishWithoutCheckoutListItemBinding(root, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
