/*
 * Binds the parent row of the offline report: a LinearLayout root holding two ImageViews, action
 * and icon, and two CustomFontTextViews, content and label. inflate creates the row from its
 * layout and passes the root to bind, which can also be used on a row already inflated. bind
 * succeeds only when all four children are found; otherwise it throws a NullPointerException
 * carrying the missing resource name.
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

public final class ViewOfflineReportContentParentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final CustomFontTextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomFontTextView label;

  /**
   * Reached only from bind, so each argument has already passed its null check.
   */
  private ViewOfflineReportContentParentRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView action, @NonNull CustomFontTextView content, @NonNull ImageView icon,
      @NonNull CustomFontTextView label) {
    this.rootView = rootView;
    this.action = action;
    this.content = content;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfflineReportContentParentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfflineReportContentParentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded to the inflater; the root is added with addView afterwards, so
    // parent must be non-null whenever the flag is true.
    View root = inflater.inflate(R.layout.view_offline_report_content_parent_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfflineReportContentParentRowBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Lookup order is action, content, icon, label. The first null exits the block with id left on
    // that view, skipping the rest.
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.content;
      CustomFontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewOfflineReportContentParentRowBinding((LinearLayout) rootView, action, content,
          icon, label);
    }
    // getResourceName resolves the numeric id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
