/*
 * Binds the placeholder for an attachment checklist element: a ConstraintLayout root that is also
 * exposed as placeholderLayout, plus one ProgressBar child. inflate creates the layout and passes
 * it to bind. bind casts the root, looks up the progress bar and throws naming its id if the bar
 * is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class AttachmentChecklistElementViewPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout placeholderLayout;

  @NonNull
  public final ProgressBar progressBar;

  private AttachmentChecklistElementViewPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout placeholderLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.placeholderLayout = placeholderLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentChecklistElementViewPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentChecklistElementViewPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the ConstraintLayout itself rather than parent, with parent supplying
    // layout params.
    View root = inflater.inflate(R.layout.attachment_checklist_element_view_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentChecklistElementViewPlaceholderBinding bind(@NonNull View rootView) {
    // Casting before the lookup means a root of another type fails with ClassCastException before
    // any child search is made.
    ConstraintLayout placeholderLayout = (ConstraintLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    missingId: {
      // This is the only required child; if it is absent, id stays R.id.progress_bar and the
      // message names that resource.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new AttachmentChecklistElementViewPlaceholderBinding((ConstraintLayout) rootView,
          placeholderLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
