/*
 * Holds equipment list filters (item, business partner, serial number, inherited attachment and
 * checklist options, active-only flag) and the sort choice, and renders them as SQL fragments for
 * WHERE and ORDER BY. getFilterResultStmt joins each set criterion through checkAndSeparator and
 * then always appends the not-a-tool equipment predicate, so the result is never empty even when
 * nothing is chosen. Fields travel through Parcelable in a fixed order shared by the Parcel
 * constructor and writeToParcel. The sort column is stored as an enum constant name and resolved
 * with valueOf.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ParcelableUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class EquipmentFilterEntity extends BaseFilterEntity {

    private static final long serialVersionUID = 4L;

    private DTOItem item;
    private DTOBusinessPartner businessPartner;
    private String manufacturerSerialNumber;
    /**
     * Defaults to true, so a new filter shows only active equipment; clearing restores true rather
     * than false.
     */
    private boolean showActiveOnly = true;

    public EquipmentFilterEntity() {
    }

    /**
     * Reads fields in writeToParcel order; each DTO is read with its own class's loader so the
     * nested Parcelable can be rebuilt.
     */
    protected EquipmentFilterEntity(Parcel in) {
        super(in);
        item = in.readParcelable(DTOItem.class.getClassLoader());
        businessPartner = in.readParcelable(DTOBusinessPartner.class.getClassLoader());
        manufacturerSerialNumber = in.readString();
        // Uses the ParcelableUtils helper so the encoding matches the writeBoolean call in
        // writeToParcel.
        showActiveOnly = ParcelableUtils.readBoolean(in);
    }

    public static final Parcelable.Creator<EquipmentFilterEntity> CREATOR = new Parcelable.Creator<EquipmentFilterEntity>() {
        @Override
        public EquipmentFilterEntity createFromParcel(Parcel in) {
            return new EquipmentFilterEntity(in);
        }

        @Override
        public EquipmentFilterEntity[] newArray(int size) {
            return new EquipmentFilterEntity[size];
        }
    };

    public DTOItem getItem() {
        return item;
    }

    public void setItem(DTOItem item) {
        this.item = item;
    }

    public DTOBusinessPartner getBusinessPartner() {
        return businessPartner;
    }

    public void setBusinessPartner(DTOBusinessPartner businessPartner) {
        this.businessPartner = businessPartner;
    }

    public String getManufacturerSerialNumber() {
        return manufacturerSerialNumber;
    }

    public void setManufacturerSerialNumber(String manufacturerSerialNumber) {
        this.manufacturerSerialNumber = manufacturerSerialNumber;
    }

    public boolean isShowActiveOnly() {
        return showActiveOnly;
    }

    public void setShowActiveOnly(boolean showActiveOnly) {
        this.showActiveOnly = showActiveOnly;
    }

    @Override
    public void setUpDefaultSorting() {
        // Default order is name ascending.
        setSortByType(SortColumnType.Name.name());
        setSortType(SortType.ASC);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(item, flags);
        dest.writeParcelable(businessPartner, flags);
        dest.writeString(manufacturerSerialNumber);
        ParcelableUtils.writeBoolean(dest, showActiveOnly);
    }

    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        // Builds one picker row per constant in declaration order (Serialnumber, then Name), each
        // tagged with the current sort key so the matching row can show as checked.
        ArrayList<TextArrayPickerItem> sortArrays = new ArrayList<>();
        SortColumnType[] cases = SortColumnType.values();
        String checkedType = this.getSortByType();
        for (SortColumnType currentCase : cases) {
            sortArrays.add(new TextArrayPickerItem(pickSortByTypeDescription(currentCase), currentCase.name(), checkedType));
        }
        return sortArrays;
    }

    private String pickSortByTypeDescription(SortColumnType sortType) {
        // Both constants have translated labels; the default branch returns the raw constant name
        // for any constant not listed.
        switch (sortType) {
            case Name:
                return Language.trans(R.string.EquipmentDetails_Name_L);
            case Serialnumber:
                return Language.trans(R.string.EquipmentDetails_SerialNumber_L);
            default:
                return sortType.name();
        }
    }

    @Override
    public boolean isEmpty() {
        // Only the nullable criteria are checked; showActiveOnly is left out, so a filter holding
        // just the default active flag counts as empty.
        return JavaUtils.areNull(item, businessPartner, manufacturerSerialNumber,
                checklistOption, attachmentOption);
    }

    @Override
    public void clearAllFilteringProperties() {
        item = null;
        businessPartner = null;
        manufacturerSerialNumber = null;
        // The inherited option fields are cleared too, so every criterion resets together.
        checklistOption = null;
        attachmentOption = null;
        showActiveOnly = true;
    }

    @Override
    public String getFilterResultStmt() {
        StringBuilder result = new StringBuilder();
        // The first criterion needs no separator because the builder is still empty; each later
        // one calls checkAndSeparator first.
        if (null != item) {
            result.append(combinateDTOString(item, "item"));
        }
        if (null != businessPartner) {
            checkAndSeparator(result);
            result.append(combinateDTOString(businessPartner, "businessPartner"));
        }
        // An empty serial number is ignored just like null.
        if (StringExtensions.isNotNullOrEmpty(manufacturerSerialNumber)) {
            checkAndSeparator(result);
            result.append(BaseFilterEntity.combinateRegularString("manufacturerSerialNumber", manufacturerSerialNumber));
        }
        if (StringExtensions.isNotNullOrEmpty(attachmentOption)) {
            checkAndSeparator(result);
            result.append(getAttachmentFilterStmt());
        }
        if (StringExtensions.isNotNullOrEmpty(checklistOption)) {
            checkAndSeparator(result);
            result.append(getChecklistOptionsFilterStmt());
        }
        // Active-only is expressed as the condition inactive = 0.
        if (isShowActiveOnly()) {
            checkAndSeparator(result);
            result.append(BaseFilterEntity.combinateRegularString("inactive", "0"));
        }

        // Runs every time, so tool equipment is always excluded; with no other criterion set the
        // whole fragment is just this predicate.
        checkAndSeparator(result);
        result.append(DTOEquipmentUtils.getNotToolEquipmentFilter());

        return result.toString();
    }

    @Override
    public String getSortResultStmt() {
        // Numeric columns get "*1" after the collation, multiplying the value by one so it
        // compares as a number; neither current constant sets that flag, so e.g. Name ascending
        // gives "name COLLATE NOCASE ASC".
        String columnName = getSortByType();
        if (SortColumnType.valueOf(columnName).isTypeNumber()) {
            return SortColumnType.valueOf(columnName).getDbColumnName() + " COLLATE NOCASE *1 " + getSortType().name();
        }
        return SortColumnType.valueOf(columnName).getDbColumnName() + " COLLATE NOCASE " + getSortType().name();
    }

    @Override
    public String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    /**
     * Maps sort choices to column names; the two-argument constructor would mark a numeric column,
     * but both constants use the one-argument form, so isTypeNumber stays false.
     */
    private enum SortColumnType {
        Serialnumber("serialNumber"),
        Name("name");

        String dbColumnName;
        boolean isTypeNumber;

        SortColumnType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        SortColumnType(String dbColumnName, boolean typeNumber) {
            this.dbColumnName = dbColumnName;
            isTypeNumber = typeNumber;
        }

        public String getDbColumnName() {
            return dbColumnName;
        }

        public boolean isTypeNumber() {
            return isTypeNumber;
        }
    }
}
