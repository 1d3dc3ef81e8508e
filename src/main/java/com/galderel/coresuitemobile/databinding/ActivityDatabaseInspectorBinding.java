/*
 * Binds the database inspector layout: a ConstraintLayout root with an actions view, a clearable
 * query field, a results RecyclerView and a horizontal scroll view. inflate builds the tree and
 * hands its root to bind, which resolves the four children in the order actions, query, results,
 * results_container. Construction happens only after all four are found, so no field is null.
 * Otherwise the first absent ID is reported in a NullPointerException.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.modules.databaseinspector.DatabaseInspectorActionsView;
import com.galderel.android.widgets.ClearableEditText;
import com.galderel.coresuitemobile.R;

public final class ActivityDatabaseInspectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatabaseInspectorActionsView actions;

  @NonNull
  public final ClearableEditText query;

  @NonNull
  public final RecyclerView results;

  /**
   * Found under the ID results_container; the field and the ID differ in spelling, so both must be
   * changed together.
   */
  @NonNull
  public final HorizontalScrollView resultsContainer;

  private ActivityDatabaseInspectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatabaseInspectorActionsView actions, @NonNull ClearableEditText query,
      @NonNull RecyclerView results, @NonNull HorizontalScrollView resultsContainer) {
    this.rootView = rootView;
    this.actions = actions;
    this.query = query;
    this.results = results;
    this.resultsContainer = resultsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDatabaseInspectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDatabaseInspectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params. When attachToParent is
    // true, addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_database_inspector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDatabaseInspectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.actions;
      DatabaseInspectorActionsView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.query;
      ClearableEditText query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.results;
      RecyclerView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      // Last lookup, so its ID is reported only when the first three views are present.
      id = R.id.results_container;
      HorizontalScrollView resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException unless the
      // root is a ConstraintLayout.
      return new ActivityDatabaseInspectorBinding((ConstraintLayout) rootView, actions, query,
          results, resultsContainer);
    }
    // id names the view whose lookup returned null, since each ID is stored before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
