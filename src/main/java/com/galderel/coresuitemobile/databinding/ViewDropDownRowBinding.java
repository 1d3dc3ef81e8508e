/*
 * Binds a drop-down row: a LinearLayout root with a label, content text inside a content layout, a
 * leading icon, an action icon, an error text and a bottom line view. inflate always routes
 * through bind, which looks up seven required children in a fixed order and reports the first
 * missing one by resource name. All fields are final and set once, so a binding stays tied to the
 * one row view it was built from.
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

public final class ViewDropDownRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView actionIcon;

  /**
   * Typed as a plain View, so the lookup accepts whatever view class the layout uses for the line.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final CustomFontTextView content;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomFontTextView error;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CustomFontTextView label;

  private ViewDropDownRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView actionIcon, @NonNull View bottomLine,
      @NonNull CustomFontTextView content, @NonNull LinearLayout contentLayout,
      @NonNull CustomFontTextView error, @NonNull AppCompatImageView icon,
      @NonNull CustomFontTextView label) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.bottomLine = bottomLine;
    this.content = content;
    this.contentLayout = contentLayout;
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
  public static ViewDropDownRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row without a parent, so no container layout params are applied to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDropDownRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; adding it happens below and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_drop_down_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDropDownRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // The lookup order decides what is reported: if both content and error are missing, the break
    // happens at content and only that name appears in the message.
    missingId: {
      id = R.id.action_icon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.content;
      CustomFontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      // The LinearLayout cast runs only after all seven lookups have succeeded, so a wrong root
      // type throws ClassCastException here.
      return new ViewDropDownRowBinding((LinearLayout) rootView, actionIcon, bottomLine, content,
          contentLayout, error, icon, label);
    }
    // Reached only through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
