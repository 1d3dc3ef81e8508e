/*
 * Binds one equipment list row rooted in a CardView, exposing two image views and three text
 * labels as final fields. Callers get an instance from inflate, which inflates
 * module_equipment_list_item, or by passing an existing row to bind. bind resolves the five
 * children by ID in a fixed order and returns a binding only when none is null. Otherwise it
 * throws a NullPointerException naming the first missing resource.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleEquipmentListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView childIconBtn;

  @NonNull
  public final ImageView equipmentModuleListIcon;

  @NonNull
  public final CustomFontTextView equipmentModuleNameLabel;

  @NonNull
  public final CustomFontTextView equipmentModuleSerialNumberLabel;

  @NonNull
  public final CustomFontTextView equipmentModuleTypeLabel;

  private ModuleEquipmentListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView childIconBtn, @NonNull ImageView equipmentModuleListIcon,
      @NonNull CustomFontTextView equipmentModuleNameLabel,
      @NonNull CustomFontTextView equipmentModuleSerialNumberLabel,
      @NonNull CustomFontTextView equipmentModuleTypeLabel) {
    this.rootView = rootView;
    this.childIconBtn = childIconBtn;
    this.equipmentModuleListIcon = equipmentModuleListIcon;
    this.equipmentModuleNameLabel = equipmentModuleNameLabel;
    this.equipmentModuleSerialNumberLabel = equipmentModuleSerialNumberLabel;
    this.equipmentModuleTypeLabel = equipmentModuleTypeLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleEquipmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned row has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleEquipmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the row rather than the parent. When
    // attachToParent is true, a non-null parent is needed for addView.
    View root = inflater.inflate(R.layout.module_equipment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleEquipmentListItemBinding bind(@NonNull View rootView) {
    int id;
    // id always carries the ID being looked up. For example, it is
    // R.id.equipmentModuleSerialNumberLabel when the first three views exist and that label does
    // not, so the error after the block names it.
    missingId: {
      id = R.id.childIconBtn;
      ImageView childIconBtn = ViewBindings.findChildViewById(rootView, R.id.childIconBtn);
      if (childIconBtn == null) {
        break missingId;
      }

      id = R.id.equipmentModuleListIcon;
      ImageView equipmentModuleListIcon = ViewBindings.findChildViewById(rootView, R.id.equipmentModuleListIcon);
      if (equipmentModuleListIcon == null) {
        break missingId;
      }

      id = R.id.equipmentModuleNameLabel;
      CustomFontTextView equipmentModuleNameLabel = ViewBindings.findChildViewById(rootView, R.id.equipmentModuleNameLabel);
      if (equipmentModuleNameLabel == null) {
        break missingId;
      }

      id = R.id.equipmentModuleSerialNumberLabel;
      CustomFontTextView equipmentModuleSerialNumberLabel = ViewBindings.findChildViewById(rootView, R.id.equipmentModuleSerialNumberLabel);
      if (equipmentModuleSerialNumberLabel == null) {
        break missingId;
      }

      id = R.id.equipmentModuleTypeLabel;
      CustomFontTextView equipmentModuleTypeLabel = ViewBindings.findChildViewById(rootView, R.id.equipmentModuleTypeLabel);
      if (equipmentModuleTypeLabel == null) {
        break missingId;
      }

      // The cast to CardView holds only if the layout's root element is a CardView; otherwise bind
      // ends with a ClassCastException.
      return new ModuleEquipmentListItemBinding((CardView) rootView, childIconBtn,
          equipmentModuleListIcon, equipmentModuleNameLabel, equipmentModuleSerialNumberLabel,
          equipmentModuleTypeLabel);
    }
    // Only reached after a break; converts the numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
