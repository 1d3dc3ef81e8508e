/*
 * Binds the unfilled required checklist finish layout: a LinearLayout root holding the chapters
 * RecyclerView. bind finds the list by id and throws a NullPointerException naming it when it is
 * absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class FragmentUnfilledRequiredChecklistFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final RecyclerView chaptersList;

  /**
   * Holds the same object as rootView_, so the root is reachable through this public field as well
   * as through getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  private FragmentUnfilledRequiredChecklistFinishBinding(@NonNull LinearLayout rootView_,
      @NonNull RecyclerView chaptersList, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.chaptersList = chaptersList;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns rootView_, not the public rootView field, though both refer to one LinearLayout.
    return rootView_;
  }

  @NonNull
  public static FragmentUnfilledRequiredChecklistFinishBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnfilledRequiredChecklistFinishBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here; with attachToParent true it is added by hand below, so the
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_unfilled_required_checklist_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnfilledRequiredChecklistFinishBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.chapters_list;
      RecyclerView chaptersList = ViewBindings.findChildViewById(rootView, id);
      if (chaptersList == null) {
        break missingId;
      }

      // Taken by cast instead of a child lookup because it is the root itself; a root that is not
      // a LinearLayout throws ClassCastException here.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new FragmentUnfilledRequiredChecklistFinishBinding((LinearLayout) rootView,
          chaptersList, rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
