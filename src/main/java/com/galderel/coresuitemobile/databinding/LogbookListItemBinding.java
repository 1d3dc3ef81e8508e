/*
 * Binds the logbook_list_item layout, a CardView root holding two CustomFontTextViews for the
 * event time and the name, and two ImageViews for the type and external icons. inflate creates the
 * view tree and delegates to bind. bind looks each child up by id and throws if one is absent, so
 * no instance is built with a missing view. The binding keeps only the references; it sets no text
 * or images itself.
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

public final class LogbookListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView logbookEventTime;

  @NonNull
  public final ImageView logbookExternalIcon;

  @NonNull
  public final CustomFontTextView logbookName;

  @NonNull
  public final ImageView logbookTypeIcon;

  private LogbookListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView logbookEventTime, @NonNull ImageView logbookExternalIcon,
      @NonNull CustomFontTextView logbookName, @NonNull ImageView logbookTypeIcon) {
    this.rootView = rootView;
    this.logbookEventTime = logbookEventTime;
    this.logbookExternalIcon = logbookExternalIcon;
    this.logbookName = logbookName;
    this.logbookTypeIcon = logbookTypeIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogbookListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogbookListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attaching, so parent, which may be null, only helps size the
    // root. When attachToParent is true, addView is called on parent, so it must not be null in
    // that case.
    View root = inflater.inflate(R.layout.logbook_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogbookListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the shared error path below. The id
    // variable is assigned before each search, so it always holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.logbookEventTime;
      CustomFontTextView logbookEventTime = ViewBindings.findChildViewById(rootView, id);
      if (logbookEventTime == null) {
        break missingId;
      }

      id = R.id.logbookExternalIcon;
      ImageView logbookExternalIcon = ViewBindings.findChildViewById(rootView, id);
      if (logbookExternalIcon == null) {
        break missingId;
      }

      id = R.id.logbookName;
      CustomFontTextView logbookName = ViewBindings.findChildViewById(rootView, id);
      if (logbookName == null) {
        break missingId;
      }

      id = R.id.logbookTypeIcon;
      ImageView logbookTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (logbookTypeIcon == null) {
        break missingId;
      }

      // The root is cast to CardView. If a layout with another root type is passed, a
      // ClassCastException is raised here rather than the missing-view error.
      return new LogbookListItemBinding((CardView) rootView, logbookEventTime, logbookExternalIcon,
          logbookName, logbookTypeIcon);
    }
    // Converts the last attempted id into a resource name, so the error reads like "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
