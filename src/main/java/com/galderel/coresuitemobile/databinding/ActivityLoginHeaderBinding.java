/*
 * Binds the activity_login_header layout, whose LinearLayout root holds the single text field
 * login_version_field. ActivityLoginBinding.bind also calls bind here on the included header view.
 * inflate works the same way as in the other bindings: it inflates without attaching, adds the
 * view if asked, then calls bind.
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

public final class ActivityLoginHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView loginVersionField;

  /**
   * Reached only through bind, after the version field was found.
   */
  private ActivityLoginHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView loginVersionField) {
    this.rootView = rootView;
    this.loginVersionField = loginVersionField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_login_header, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.login_version_field;
      CustomFontTextView loginVersionField = ViewBindings.findChildViewById(rootView, id);
      if (loginVersionField == null) {
        break missingId;
      }

      // The cast requires the header's root to be a LinearLayout. When this runs through
      // ActivityLoginBinding, it is the included view that must meet that rule.
      return new ActivityLoginHeaderBinding((LinearLayout) rootView, loginVersionField);
    }
    // Only one id is looked up, so the message always names login_version_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
