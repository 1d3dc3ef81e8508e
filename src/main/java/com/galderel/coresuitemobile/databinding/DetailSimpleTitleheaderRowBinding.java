/*
 * Binds the detail_simple_titleheader_row layout, which the code expects to be a LinearLayout root
 * containing one CustomFontTextView with id mRowTextLabel. The inflate overloads create the tree
 * and pass it to bind, which performs the single id lookup before building the binding.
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

public final class DetailSimpleTitleheaderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowTextLabel;

  private DetailSimpleTitleheaderRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mRowRootLayout, @NonNull CustomFontTextView mRowTextLabel) {
    this.rootView = rootView;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowTextLabel = mRowTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailSimpleTitleheaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailSimpleTitleheaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added with addView only when requested, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.detail_simple_titleheader_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailSimpleTitleheaderRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // No id is assigned before this cast because the root is not looked up. A wrong root type
      // throws ClassCastException before the label is checked.
      LinearLayout mRowRootLayout = (LinearLayout) rootView;

      id = R.id.mRowTextLabel;
      CustomFontTextView mRowTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowTextLabel == null) {
        break missingId;
      }

      return new DetailSimpleTitleheaderRowBinding((LinearLayout) rootView, mRowRootLayout,
          mRowTextLabel);
    }
    // The only break follows the mRowTextLabel lookup, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
