/*
 * Gives typed access to the children of one object-picker row: a LinearLayout root with two
 * AppCompatImageViews and three CustomFontTextViews. Both inflate methods build the row from its
 * layout and pass the root to bind, which can also be called on an existing row. bind finds every
 * child by ID before constructing the object, so an instance never carries a missing view. A miss
 * throws a NullPointerException naming that ID.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewObjectPickerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final CustomFontTextView content;

  @NonNull
  public final CustomFontTextView error;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CustomFontTextView label;

  /**
   * Only bind calls this, and it passes views it has already checked, so every public field is
   * non-null.
   */
  private ViewObjectPickerRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView actionIcon, @NonNull CustomFontTextView content,
      @NonNull CustomFontTextView error, @NonNull AppCompatImageView icon,
      @NonNull CustomFontTextView label) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.content = content;
    this.error = error;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewObjectPickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent but attachToParent false, so the root takes layout parameters
   * from parent without being added. addView then attaches it when asked, which requires parent to
   * be non-null in that case.
   */
  @NonNull
  public static ViewObjectPickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_object_picker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewObjectPickerRowBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // The lookups run in a fixed order, and the first null one breaks out with id still naming it;
    // if both content and label were missing, only content would be reported.
    missingId: {
      id = R.id.action_icon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.content;
      CustomFontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.error;
      CustomFontTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewObjectPickerRowBinding((LinearLayout) rootView, actionIcon, content, error,
          icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
