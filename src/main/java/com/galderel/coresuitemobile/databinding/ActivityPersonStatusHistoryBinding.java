/*
 * Binds the activity_person_status_history layout, a FrameLayout root holding one required
 * ListView, to a typed field. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up the ListView and throws a NullPointerException naming its id when it is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ActivityPersonStatusHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView mPersonStatusHistoryLsv;

  private ActivityPersonStatusHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull ListView mPersonStatusHistoryLsv) {
    this.rootView = rootView;
    this.mPersonStatusHistoryLsv = mPersonStatusHistoryLsv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonStatusHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonStatusHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself. When attachToParent is
    // true the root is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_person_status_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonStatusHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so a missing-view message can only name this id.
      id = R.id.mPersonStatusHistoryLsv;
      ListView mPersonStatusHistoryLsv = ViewBindings.findChildViewById(rootView, id);
      if (mPersonStatusHistoryLsv == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root and throws ClassCastException otherwise.
      return new ActivityPersonStatusHistoryBinding((FrameLayout) rootView,
          mPersonStatusHistoryLsv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
