/*
 * Wraps the email_token layout, whose FrameLayout root holds one TextView with id email. Callers
 * can inflate the layout, which ends in bind, or pass an existing view to bind directly; bind
 * looks up the TextView and keeps both views in final fields.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class EmailTokenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView email;

  private EmailTokenBinding(@NonNull FrameLayout rootView, @NonNull TextView email) {
    this.rootView = rootView;
    this.email = email;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view. The view is added only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.email_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailTokenBinding bind(@NonNull View rootView) {
    TextView email = ViewBindings.findChildViewById(rootView, R.id.email);
    // If there is no email view, binding ends with a NullPointerException that names the resource,
    // so nothing partial is returned.
    if (email == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.email);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new EmailTokenBinding((FrameLayout) rootView, email);
  }
}
