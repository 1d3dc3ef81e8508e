/*
 * Binds fragment_checklist_table_content, a ScrollView root wrapping a LinearLayout exposed as
 * tableContainer. inflate creates the view tree detached, optionally adds it to the given parent,
 * then calls bind. bind builds the holder only once tableContainer is found beneath the root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class FragmentChecklistTableContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout tableContainer;

  private FragmentChecklistTableContentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout tableContainer) {
    this.rootView = rootView;
    this.tableContainer = tableContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistTableContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistTableContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_table_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistTableContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's descendants and returns null rather than throwing
      // when the id is absent. The next check turns that null into the NullPointerException below.
      LinearLayout tableContainer = ViewBindings.findChildViewById(rootView, R.id.tableContainer);
      if (tableContainer == null) {
        id = R.id.tableContainer;
        break missingId;
      }

      // The root is cast to ScrollView after the lookup, so a wrong root type surfaces as
      // ClassCastException only when the child exists.
      return new FragmentChecklistTableContentBinding((ScrollView) rootView, tableContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
