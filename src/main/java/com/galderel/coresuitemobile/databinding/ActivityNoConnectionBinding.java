/*
 * Binds the activity_no_connection layout, whose root is a ConstraintLayout. It holds three
 * children: a detail text, an image, and a main text. inflate reads the layout without attaching
 * it, optionally adds it to the parent, then calls bind. bind looks up the three ids in a fixed
 * order and throws a NullPointerException naming the first id that is not found. The three views
 * and the root are fixed when the binding is built, so a layout change that drops one of these ids
 * fails at bind time rather than later.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityNoConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView noConnectionDetailText;

  @NonNull
  public final AppCompatImageView noConnectionImage;

  @NonNull
  public final CustomFontTextView noConnectionText;

  /**
   * Reached only through bind, after all three lookups returned non-null.
   */
  private ActivityNoConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView noConnectionDetailText,
      @NonNull AppCompatImageView noConnectionImage,
      @NonNull CustomFontTextView noConnectionText) {
    this.rootView = rootView;
    this.noConnectionDetailText = noConnectionDetailText;
    this.noConnectionImage = noConnectionImage;
    this.noConnectionText = noConnectionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_no_connection, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoConnectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // A failed lookup breaks out of this block, and id is left holding the id that was not found.
    missingId: {
      // The detail text is checked first. If it is missing, the image and main text are never
      // looked up.
      id = R.id.noConnectionDetailText;
      CustomFontTextView noConnectionDetailText = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionDetailText == null) {
        break missingId;
      }

      id = R.id.noConnectionImage;
      AppCompatImageView noConnectionImage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionImage == null) {
        break missingId;
      }

      id = R.id.noConnectionText;
      CustomFontTextView noConnectionText = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityNoConnectionBinding((ConstraintLayout) rootView, noConnectionDetailText,
          noConnectionImage, noConnectionText);
    }
    // For example, if only noConnectionImage is absent, the detail text is found first, then the
    // break leaves id as R.id.noConnectionImage, and that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
