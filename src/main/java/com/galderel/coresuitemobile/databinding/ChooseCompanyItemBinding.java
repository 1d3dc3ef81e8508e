/*
 * Holds typed references to the choose_company_item layout: text views held as
 * descriptionTextView, nameTextView and syncTimeTextView, and an image held as
 * mChooseCompanyItemSelectedIv, under a RelativeLayout root. Both inflate overloads build the
 * layout and end in bind. Callers with an existing view can call bind directly. bind looks up all
 * four children by id and throws naming the first one missing, so every binding it returns has all
 * fields set.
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

public final class ChooseCompanyItemBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView descriptionTextView;

  @NonNull
  public final ImageView mChooseCompanyItemSelectedIv;

  @NonNull
  public final CustomFontTextView nameTextView;

  @NonNull
  public final CustomFontTextView syncTimeTextView;

  private ChooseCompanyItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView descriptionTextView,
      @NonNull ImageView mChooseCompanyItemSelectedIv, @NonNull CustomFontTextView nameTextView,
      @NonNull CustomFontTextView syncTimeTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.mChooseCompanyItemSelectedIv = mChooseCompanyItemSelectedIv;
    this.nameTextView = nameTextView;
    this.syncTimeTextView = syncTimeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCompanyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the item is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCompanyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false and attaching is done separately below. A non-null parent
    // still supplies layout params, while attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.choose_company_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCompanyItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup stores its id first, so a break leaves id on the first absent view. The order
      // is description, selected image, name, sync time; a layout lacking the name and sync time
      // views reports only the name.
      id = R.id.descriptionTextView;
      CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.mChooseCompanyItemSelectedIv;
      ImageView mChooseCompanyItemSelectedIv = ViewBindings.findChildViewById(rootView, id);
      if (mChooseCompanyItemSelectedIv == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      CustomFontTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.syncTimeTextView;
      CustomFontTextView syncTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (syncTimeTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ChooseCompanyItemBinding((RelativeLayout) rootView, descriptionTextView,
          mChooseCompanyItemSelectedIv, nameTextView, syncTimeTextView);
    }
    // getResourceName gives the package:type/entry form of the failed id, which the message
    // includes so the absent view can be traced to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
