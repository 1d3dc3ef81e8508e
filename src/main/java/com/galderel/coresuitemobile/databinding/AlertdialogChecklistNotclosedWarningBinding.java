/*
 * Gives typed, non-null access to the three buttons and the text view of the
 * alertdialog_checklist_notclosed_warning layout. Both inflate overloads build the view tree and
 * then pass its root to bind, and a caller may also call bind directly on a tree inflated
 * elsewhere. bind finds each child by id in a fixed order and stops at the first absent one, so
 * any binding it returns has every field set. The root must be a LinearLayout.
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

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class AlertdialogChecklistNotclosedWarningBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontButton cancelButton;

  @NonNull
  public final CustomFontButton closeAnywayButton;

  @NonNull
  public final CustomFontButton closeChecklistsButton;

  @NonNull
  public final CustomFontTextView textView1;

  private AlertdialogChecklistNotclosedWarningBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton cancelButton, @NonNull CustomFontButton closeAnywayButton,
      @NonNull CustomFontButton closeChecklistsButton, @NonNull CustomFontTextView textView1) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeAnywayButton = closeAnywayButton;
    this.closeChecklistsButton = closeChecklistsButton;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertdialogChecklistNotclosedWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere, so the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertdialogChecklistNotclosedWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root rather than
    // parent, which bind needs; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.alertdialog_checklist_notclosed_warning, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertdialogChecklistNotclosedWarningBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel_button;
      CustomFontButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeAnywayButton;
      CustomFontButton closeAnywayButton = ViewBindings.findChildViewById(rootView, id);
      if (closeAnywayButton == null) {
        break missingId;
      }

      id = R.id.closeChecklistsButton;
      CustomFontButton closeChecklistsButton = ViewBindings.findChildViewById(rootView, id);
      if (closeChecklistsButton == null) {
        break missingId;
      }

      id = R.id.textView1;
      CustomFontTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new AlertdialogChecklistNotclosedWarningBinding((LinearLayout) rootView, cancelButton,
          closeAnywayButton, closeChecklistsButton, textView1);
    }
    // Reached only by a break, with id holding the first view not found; if cancel_button was
    // found but closeAnywayButton was not, the message names closeAnywayButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
