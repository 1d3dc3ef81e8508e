/*
 * Binds the module_incident_list_item layout: a LinearLayout root holding an image view and three
 * text views for priority, start date and subject. inflate builds the view tree and passes its
 * root to bind. bind resolves the four children by id and calls the private constructor, so a
 * binding exists only when all four were found. Callers read the public final fields and getRoot
 * instead of repeating the lookups.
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

public final class ModuleIncidentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mIncidentImage;

  @NonNull
  public final CustomFontTextView mIncidentPriority;

  @NonNull
  public final CustomFontTextView mIncidentStartDate;

  @NonNull
  public final CustomFontTextView mIncidentSubject;

  private ModuleIncidentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mIncidentImage, @NonNull CustomFontTextView mIncidentPriority,
      @NonNull CustomFontTextView mIncidentStartDate,
      @NonNull CustomFontTextView mIncidentSubject) {
    this.rootView = rootView;
    this.mIncidentImage = mIncidentImage;
    this.mIncidentPriority = mIncidentPriority;
    this.mIncidentStartDate = mIncidentStartDate;
    this.mIncidentSubject = mIncidentSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleIncidentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleIncidentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and attachToParent is applied afterward with addView, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.module_incident_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleIncidentListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in a fixed order. The first missing one ends the block with id still
    // holding its identifier, and later children are not searched.
    missingId: {
      id = R.id.mIncidentImage;
      ImageView mIncidentImage = ViewBindings.findChildViewById(rootView, id);
      if (mIncidentImage == null) {
        break missingId;
      }

      id = R.id.mIncidentPriority;
      CustomFontTextView mIncidentPriority = ViewBindings.findChildViewById(rootView, id);
      if (mIncidentPriority == null) {
        break missingId;
      }

      id = R.id.mIncidentStartDate;
      CustomFontTextView mIncidentStartDate = ViewBindings.findChildViewById(rootView, id);
      if (mIncidentStartDate == null) {
        break missingId;
      }

      id = R.id.mIncidentSubject;
      CustomFontTextView mIncidentSubject = ViewBindings.findChildViewById(rootView, id);
      if (mIncidentSubject == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The root must be a LinearLayout for the
      // cast to succeed.
      return new ModuleIncidentListItemBinding((LinearLayout) rootView, mIncidentImage,
          mIncidentPriority, mIncidentStartDate, mIncidentSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
