/*
 * Binds the alert list-item layout, a CardView containing a date label, a read-state image and a
 * subject label, to typed final fields. Both inflate overloads inflate the layout and hand the
 * root to bind. bind resolves the three children in a fixed order and throws at the first one it
 * cannot find.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomImageView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleAlertListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView mAlertDateLabel;

  @NonNull
  public final CustomImageView mAlertReadImg;

  @NonNull
  public final CustomFontTextView mAlertSubjectLabel;

  private ModuleAlertListItemBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView mAlertDateLabel, @NonNull CustomImageView mAlertReadImg,
      @NonNull CustomFontTextView mAlertSubjectLabel) {
    this.rootView = rootView;
    this.mAlertDateLabel = mAlertDateLabel;
    this.mAlertReadImg = mAlertReadImg;
    this.mAlertSubjectLabel = mAlertSubjectLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleAlertListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleAlertListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters without attaching; attaching happens in addView, so a
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.module_alert_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleAlertListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order is date label, read image, subject label; for example, a layout lacking
      // both the image and the subject reports only the image id.
      id = R.id.mAlertDateLabel;
      CustomFontTextView mAlertDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (mAlertDateLabel == null) {
        break missingId;
      }

      id = R.id.mAlertReadImg;
      // findChildViewById returns the view typed to the declared variable, so a view with this id
      // that is not a CustomImageView fails with ClassCastException.
      CustomImageView mAlertReadImg = ViewBindings.findChildViewById(rootView, id);
      if (mAlertReadImg == null) {
        break missingId;
      }

      id = R.id.mAlertSubjectLabel;
      CustomFontTextView mAlertSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (mAlertSubjectLabel == null) {
        break missingId;
      }

      // The root must be a CardView for this cast; all three children are non-null here.
      return new ModuleAlertListItemBinding((CardView) rootView, mAlertDateLabel, mAlertReadImg,
          mAlertSubjectLabel);
    }
    // The resource name of the last id assigned, which is the one whose lookup failed, goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
