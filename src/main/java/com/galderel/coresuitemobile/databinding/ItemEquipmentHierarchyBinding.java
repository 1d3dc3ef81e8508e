/*
 * Inflates or wraps the item_equipment_hierarchy layout, exposing the ConstraintLayout root, an
 * icon, and a nested StandardListItemBinding for the equipment_details view. bind looks up the
 * icon first, then the equipment_details view, which it hands to StandardListItemBinding.bind so
 * that view's contents are bound as part of this binding. A failure at either level stops
 * construction.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

/**
 * View binding for {@code R.layout.item_equipment_hierarchy}.
 */
public final class ItemEquipmentHierarchyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView equipmentChildIcon;

  /**
   * Holds a nested binding built from the view with id equipment_details, not that view itself.
   */
  @NonNull
  public final StandardListItemBinding equipmentDetails;

  private ItemEquipmentHierarchyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView equipmentChildIcon, @NonNull StandardListItemBinding equipmentDetails) {
    this.rootView = rootView;
    this.equipmentChildIcon = equipmentChildIcon;
    this.equipmentDetails = equipmentDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEquipmentHierarchyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquipmentHierarchyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_equipment_hierarchy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEquipmentHierarchyBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with the id of that child for the error below.
    int id;
    missingId: {
      id = R.id.equipment_child_icon;
      ImageView equipmentChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (equipmentChildIcon == null) {
        break missingId;
      }

      id = R.id.equipment_details;
      // Kept as a plain View here. The nested bind call below does the typing of its contents.
      View equipmentDetails = ViewBindings.findChildViewById(rootView, id);
      if (equipmentDetails == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates straight out of this method and skips
      // the missing-id message below.
      StandardListItemBinding binding_equipmentDetails = StandardListItemBinding.bind(equipmentDetails);

      return new ItemEquipmentHierarchyBinding((ConstraintLayout) rootView, equipmentChildIcon,
          binding_equipmentDetails);
    }
    // Reached only when equipment_child_icon or equipment_details itself is absent, naming
    // whichever is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
