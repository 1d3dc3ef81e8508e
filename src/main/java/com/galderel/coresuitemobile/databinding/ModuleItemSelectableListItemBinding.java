/*
 * Binds the module_item_selectable_list_item layout: a CardView root with a CheckBox and a
 * CustomFontTextView. bind looks those two up by id and reuses the root itself as the root field.
 * It builds the binding only when both children were found.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleItemSelectableListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox check;

  /**
   * Holds the same object as rootView: it is the cast root, not a child found by id.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final CustomFontTextView title;

  private ModuleItemSelectableListItemBinding(@NonNull CardView rootView, @NonNull CheckBox check,
      @NonNull CardView root, @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.check = check;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleItemSelectableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleItemSelectableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_item_selectable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleItemSelectableListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // No lookup happens for root, so id is not changed here. The cast runs before the title
      // lookup, so a root that is not a CardView fails with ClassCastException even if title would
      // be missing.
      CardView root = (CardView) rootView;

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ModuleItemSelectableListItemBinding((CardView) rootView, check, root, title);
    }
    // id here is either R.id.check or R.id.title, the only two ids searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
