/*
 * Binds the person_status_item layout, a LinearLayout root holding two ImageViews, for an action
 * and an icon, and a CustomFontTextView label. Both inflate overloads end in bind, which fetches
 * the three children by id in a fixed order. bind builds the instance only when all three are
 * present; otherwise it throws a NullPointerException naming the first absent id. The resulting
 * fields are final and set once.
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

public final class PersonStatusItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mPersonStatusActionImg;

  @NonNull
  public final ImageView mPersonStatusIconImg;

  @NonNull
  public final CustomFontTextView mPersonStatusLabel;

  /**
   * Private, so every instance passes through bind, where all three views were found before this
   * call.
   */
  private PersonStatusItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mPersonStatusActionImg, @NonNull ImageView mPersonStatusIconImg,
      @NonNull CustomFontTextView mPersonStatusLabel) {
    this.rootView = rootView;
    this.mPersonStatusActionImg = mPersonStatusActionImg;
    this.mPersonStatusIconImg = mPersonStatusIconImg;
    this.mPersonStatusLabel = mPersonStatusLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the view detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView below attaches the view, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.person_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonStatusItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups follow action image, icon image, label. For example, a tree holding only the label
    // fails on mPersonStatusActionImg, the first id checked, even though two views are absent.
    missingId: {
      id = R.id.mPersonStatusActionImg;
      ImageView mPersonStatusActionImg = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusActionImg == null) {
        break missingId;
      }

      id = R.id.mPersonStatusIconImg;
      ImageView mPersonStatusIconImg = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusIconImg == null) {
        break missingId;
      }

      id = R.id.mPersonStatusLabel;
      CustomFontTextView mPersonStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusLabel == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type throws ClassCastException.
      return new PersonStatusItemBinding((LinearLayout) rootView, mPersonStatusActionImg,
          mPersonStatusIconImg, mPersonStatusLabel);
    }
    // The resource name comes from the id recorded by the failing lookup, so the message points at
    // exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
