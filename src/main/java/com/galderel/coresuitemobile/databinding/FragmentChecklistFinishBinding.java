/*
 * Binds fragment_checklist_finish, whose LinearLayout root is the only view the holder exposes,
 * through getRoot. inflate builds the tree without attaching it, optionally adds it to parent, and
 * passes it to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class FragmentChecklistFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentChecklistFinishBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistFinishBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, two checks remain. This explicit null test fails fast with
    // the parameter name. The LinearLayout cast below throws ClassCastException for any other root
    // type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentChecklistFinishBinding((LinearLayout) rootView);
  }
}
