/*
 * Inflates compact_footer_spacing, a layout that is a single Space view, and returns it wrapped.
 * inflate passes through to bind, which only checks for null and casts, since there are no
 * children to find.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class CompactFooterSpacingBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private CompactFooterSpacingBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static CompactFooterSpacingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompactFooterSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root is returned detached. With true, the parent must not be
    // null, or addView fails.
    View root = inflater.inflate(R.layout.compact_footer_spacing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompactFooterSpacingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CompactFooterSpacingBinding((Space) rootView);
  }
}
