/*
 * Binds the module_journal_list_item layout, a CardView root with an ImageView and four
 * CustomFontTextView children. Inflation routes the root into bind, which finds the five children
 * by id in a fixed order and hands them to the private constructor. A binding therefore never
 * exists with any field unset. A missing child stops the search and is reported by resource name
 * in a NullPointerException.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleJournalListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView descriptionTextView;

  @NonNull
  public final CustomFontTextView durationTextView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomFontTextView serviceCallIdTextView;

  @NonNull
  public final CustomFontTextView titleTextView;

  private ModuleJournalListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView descriptionTextView,
      @NonNull CustomFontTextView durationTextView, @NonNull ImageView image,
      @NonNull CustomFontTextView serviceCallIdTextView,
      @NonNull CustomFontTextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.durationTextView = durationTextView;
    this.image = image;
    this.serviceCallIdTextView = serviceCallIdTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleJournalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent with no attachment, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleJournalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning this layout's root instead of the parent.
    // Attaching, when asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.module_journal_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleJournalListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, with descriptionTextView and durationTextView present but no view with
    // R.id.image, the break leaves id as R.id.image and the two remaining text views are not
    // looked up.
    missingId: {
      id = R.id.descriptionTextView;
      CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      CustomFontTextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.serviceCallIdTextView;
      CustomFontTextView serviceCallIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceCallIdTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomFontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ModuleJournalListItemBinding((CardView) rootView, descriptionTextView,
          durationTextView, image, serviceCallIdTextView, titleTextView);
    }
    // getResourceName turns the stored integer id into its full resource name for the message.
    // This line is reached only through a break, so id is always assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
