/*
 * Binds the views of a Toolbar-rooted layout to typed fields: two CustomFontTextView children, a
 * LinearLayout child and the toolbar itself. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up each child by ID and throws if one is absent, so a constructed
 * binding never holds a null view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActionBarWithSubtitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final CustomFontTextView actionBarSubtitle;

  @NonNull
  public final CustomFontTextView actionBarTitle;

  @NonNull
  public final LinearLayout actionBarView;

  @NonNull
  public final Toolbar customToolbar;

  private ActionBarWithSubtitleBinding(@NonNull Toolbar rootView,
      @NonNull CustomFontTextView actionBarSubtitle, @NonNull CustomFontTextView actionBarTitle,
      @NonNull LinearLayout actionBarView, @NonNull Toolbar customToolbar) {
    this.rootView = rootView;
    this.actionBarSubtitle = actionBarSubtitle;
    this.actionBarTitle = actionBarTitle;
    this.actionBarView = actionBarView;
    this.customToolbar = customToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarWithSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarWithSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. parent only lets it build layout params, and
    // the root is added by hand below, so the binding wraps the root rather than the parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.action_bar_with_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarWithSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id names the first
    // missing view and later views go unchecked.
    missingId: {
      id = R.id.action_bar_subtitle;
      CustomFontTextView actionBarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSubtitle == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      CustomFontTextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_view;
      LinearLayout actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }

      // customToolbar is the same object as the root, reached by cast rather than by a child
      // lookup. A root that is not a Toolbar throws ClassCastException.
      Toolbar customToolbar = (Toolbar) rootView;

      return new ActionBarWithSubtitleBinding((Toolbar) rootView, actionBarSubtitle, actionBarTitle,
          actionBarView, customToolbar);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
