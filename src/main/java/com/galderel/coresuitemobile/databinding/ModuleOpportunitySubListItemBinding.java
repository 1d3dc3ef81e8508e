/*
 * Gives typed access to a small opportunity sub-row: a RelativeLayout root with three text views
 * for code, label and right-hand text. inflate builds the views and passes them to bind. bind
 * resolves the three ids in order and returns a holder only when all are found. Otherwise it
 * throws, naming the first id that is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleOpportunitySubListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mOPTCodeView;

  @NonNull
  public final CustomFontTextView mOPTLabelView;

  @NonNull
  public final CustomFontTextView mOPTRightView;

  private ModuleOpportunitySubListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mOPTCodeView, @NonNull CustomFontTextView mOPTLabelView,
      @NonNull CustomFontTextView mOPTRightView) {
    this.rootView = rootView;
    this.mOPTCodeView = mOPTCodeView;
    this.mOPTLabelView = mOPTLabelView;
    this.mOPTRightView = mOPTRightView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleOpportunitySubListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleOpportunitySubListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView; passing a parent with false only
    // supplies layout params.
    View root = inflater.inflate(R.layout.module_opportunity_sub_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleOpportunitySubListItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Of the three lookups, the first missing one decides the reported id, for example
    // mOPTCodeView before mOPTRightView.
    missingId: {
      CustomFontTextView mOPTCodeView = ViewBindings.findChildViewById(rootView, R.id.mOPTCodeView);
      if (mOPTCodeView == null) {
        id = R.id.mOPTCodeView;
        break missingId;
      }

      CustomFontTextView mOPTLabelView = ViewBindings.findChildViewById(rootView, R.id.mOPTLabelView);
      if (mOPTLabelView == null) {
        id = R.id.mOPTLabelView;
        break missingId;
      }

      CustomFontTextView mOPTRightView = ViewBindings.findChildViewById(rootView, R.id.mOPTRightView);
      if (mOPTRightView == null) {
        id = R.id.mOPTRightView;
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ModuleOpportunitySubListItemBinding((RelativeLayout) rootView, mOPTCodeView,
          mOPTLabelView, mOPTRightView);
    }
    // The stored id becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
