/*
 * Wraps the multiple_search_group_item layout, a LinearLayout root with a single label child. bind
 * looks that label up by id and either returns the wrapper or throws naming the id. Both inflate
 * overloads end in bind.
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

public final class MultipleSearchGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mMultipleSearchGroupLabel;

  private MultipleSearchGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView mMultipleSearchGroupLabel) {
    this.rootView = rootView;
    this.mMultipleSearchGroupLabel = mMultipleSearchGroupLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSearchGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleSearchGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params. The later addView
    // attaches only when the flag is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.multiple_search_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleSearchGroupItemBinding bind(@NonNull View rootView) {
    // id holds the child that could not be found, for the error message below.
    int id;
    // With a single lookup, a null result breaks out with id set to mMultipleSearchGroupLabel for
    // the message.
    missingId: {
      id = R.id.mMultipleSearchGroupLabel;
      CustomFontTextView mMultipleSearchGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (mMultipleSearchGroupLabel == null) {
        break missingId;
      }

      // The root cast means a layout whose root is not a LinearLayout throws ClassCastException
      // here, even when the label was found.
      return new MultipleSearchGroupItemBinding((LinearLayout) rootView,
          mMultipleSearchGroupLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
