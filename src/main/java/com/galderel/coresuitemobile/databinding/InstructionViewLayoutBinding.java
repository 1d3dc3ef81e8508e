/*
 * Wraps instruction_view_layout, a RelativeLayout root holding an instruction image and an
 * instruction label. inflate creates the view and optionally attaches it. bind then casts the
 * root, looks up both children by id, and reports the first id it cannot find. The root is stored
 * twice, as getRoot's value and as the public empty field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class InstructionViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final ImageView mInstructionImg;

  @NonNull
  public final CustomFontTextView mInstructionLabel;

  private InstructionViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout empty, @NonNull ImageView mInstructionImg,
      @NonNull CustomFontTextView mInstructionLabel) {
    this.rootView = rootView;
    this.empty = empty;
    this.mInstructionImg = mInstructionImg;
    this.mInstructionLabel = mInstructionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.instruction_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionViewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup. So a root that is not a RelativeLayout throws
      // ClassCastException whatever children it holds, before any missing-id message.
      RelativeLayout empty = (RelativeLayout) rootView;

      id = R.id.mInstructionImg;
      // Searched by id among rootView's descendants. A null result leaves id at
      // R.id.mInstructionImg for the message below.
      ImageView mInstructionImg = ViewBindings.findChildViewById(rootView, id);
      if (mInstructionImg == null) {
        break missingId;
      }

      id = R.id.mInstructionLabel;
      // Reached only after the image is found, so a layout missing both children reports the image
      // id.
      CustomFontTextView mInstructionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mInstructionLabel == null) {
        break missingId;
      }

      return new InstructionViewLayoutBinding((RelativeLayout) rootView, empty, mInstructionImg,
          mInstructionLabel);
    }
    // Each break follows right after its id is assigned, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
