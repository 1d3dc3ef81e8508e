/*
 * Holds the filter and sort choices for a business partner list, carries them across Android
 * parcels, and turns them into SQL text. Setters store the chosen values, and getFilterResultStmt
 * joins one condition for each field that is set, using the separator helper from
 * BaseFilterEntity. getSortResultStmt combines the sort column and direction kept in the base
 * class into a case-insensitive sort expression. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Picker helpers build the option lists and display
 * labels for type, address type and sort column.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.entities.dto.DTOEnumeration;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class BusinessPartnerFilterEntity extends BaseFilterEntity {
    /**
     * Matched case-insensitively against addressType in getFilterResultStmt; on a match the query
     * uses DTOAddress.AddressType.UNKNOWN's name instead of the raw user value.
     */
    private static final String ADDRESS_TYPE_UNKNOWN = "UNKNOWN";
    private static final long serialVersionUID = 3L;
    /**
     * Parcelable requires this creator so the framework can rebuild the filter through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<BusinessPartnerFilterEntity> CREATOR = new Parcelable.Creator<BusinessPartnerFilterEntity>() {
        @Override
        public BusinessPartnerFilterEntity createFromParcel(Parcel in) {
            return new BusinessPartnerFilterEntity(in);
        }

        @Override
        public BusinessPartnerFilterEntity[] newArray(int size) {
            return new BusinessPartnerFilterEntity[size];
        }
    };

    private String type;
    private DTOBusinessPartnerGroup group;
    private DTOPerson salesPerson;
    private DTOPriceList priceList;
    private DTOGroup territory;
    private String addressType;
    private String addressCity;

    public BusinessPartnerFilterEntity() {
    }

    /**
     * Base state is read first, then each field in the same order writeToParcel writes it;
     * changing the order on one side only would shift every later value into the wrong field.
     */
    protected BusinessPartnerFilterEntity(Parcel in) {
        super(in);
        type = in.readString();
        group = in.readParcelable(DTOBusinessPartnerGroup.class.getClassLoader());
        salesPerson = in.readParcelable(DTOPerson.class.getClassLoader());
        priceList = in.readParcelable(DTOPriceList.class.getClassLoader());
        territory = in.readParcelable(DTOGroup.class.getClassLoader());
        addressType = in.readString();
        addressCity = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DTOBusinessPartnerGroup getGroup() {
        return group;
    }

    public void setGroup(DTOBusinessPartnerGroup group) {
        this.group = group;
    }

    public DTOPerson getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(DTOPerson salesPerson) {
        this.salesPerson = salesPerson;
    }

    public DTOPriceList getPriceList() {
        return priceList;
    }

    public void setPriceList(DTOPriceList priceList) {
        this.priceList = priceList;
    }

    public DTOGroup getTerritory() {
        return territory;
    }

    public void setTerritory(DTOGroup territory) {
        this.territory = territory;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    /**
     * A fresh filter sorts by partner name, ascending.
     */
    @Override
    public void setUpDefaultSorting() {
        setSortByType(SortColumnType.Name.name());
        setSortType(BaseFilterEntity.SortType.ASC);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(salesPerson, flags);
        dest.writeParcelable(priceList, flags);
        dest.writeParcelable(territory, flags);
        dest.writeString(addressType);
        dest.writeString(addressCity);
    }

    /**
     * Builds one picker item per SortColumnType in enum order, Code then Name, passing the current
     * sort key alongside each item's value so the picker can relate them.
     */
    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        final ArrayList<TextArrayPickerItem> descriptor = new ArrayList<>();
        final BusinessPartnerFilterEntity.SortColumnType[] columnTypes = BusinessPartnerFilterEntity.SortColumnType.values();
        final String priorChecked = getSortByType();

        for (BusinessPartnerFilterEntity.SortColumnType columnType : columnTypes) {
            final String display = pickSortByTypeDescription(columnType);
            final String value = columnType.name();
            final TextArrayPickerItem item = new TextArrayPickerItem(display, value, priorChecked);
            descriptor.add(item);
        }
        return descriptor;
    }

    /**
     * Name and Code get translated labels; the default branch falls back to the raw enum name, so
     * any constant added later still shows something.
     */
    private String pickSortByTypeDescription(SortColumnType columnType) {
        String description;
        switch (columnType) {
            case Name:
                description = Language.trans(R.string.BusinessPartnerDetail_Name_L);
                break;
            case Code:
                description = Language.trans(R.string.BusinessPartnerDetail_Code_L);
                break;
            default:
                description = columnType.name();
        }
        return description;
    }

    /**
     * All nine filter fields, including the inherited attachment and checklist options, go to
     * JavaUtils.areNull; sort settings are not part of this check.
     */
    @Override
    public boolean isEmpty() {
        return JavaUtils.areNull(type, group, salesPerson, priceList,
                territory, attachmentOption, checklistOption, addressCity, addressType);
    }

    /**
     * Resets exactly the fields isEmpty checks, leaving the sort column and direction in place.
     */
    @Override
    public void clearAllFilteringProperties() {
        type = null;
        group = null;
        salesPerson = null;
        priceList = null;
        territory = null;
        attachmentOption = null;
        checklistOption = null;
        addressType = null;
        addressCity = null;
    }

    /**
     * Conditions are appended in a fixed order, and every one after type first calls
     * checkAndSeparator so the builder's existing content is joined correctly; with nothing set
     * the result is an empty string.
     */
    @Override
    public String getFilterResultStmt() {
        final StringBuilder sb_stmt_filter_group = new StringBuilder();

        // The type value is upper-cased before being matched, so callers may store it in any case.
        if (StringExtensions.isNotNullOrEmpty(type)) {
            sb_stmt_filter_group.append(BaseFilterEntity.combinateRegularString("type", StringExtensions.toUpperCase(type, false)));
        }
        // Matches by group id through a subquery; for a group guid g the text becomes groupCode IN
        // (SELECT code FROM <group table> WHERE id='g'), skipped when the group has no guid.
        if (group != null && StringExtensions.isNotNullOrEmpty(group.realGuid())) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);

            sb_stmt_filter_group.append("groupCode")
                    .append(" IN (SELECT ").append("code")
                    .append(" FROM ").append(DBUtilities.getReguarTableName(DTOBusinessPartnerGroup.class))
                    .append(" WHERE ").append("id")
                    .append("='").append(group.realGuid()).append("')");
        }
        // Sales person links are held in the business partner's "salesPersons" association table,
        // so the filter goes through that table with the person's guid.
        if (salesPerson != null) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);
            sb_stmt_filter_group.append(DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(DTOBusinessPartner.class, "salesPersons"),
                    salesPerson.realGuid()));
        }
        // The price list is compared as a DTO reference on the partner's priceList column via the
        // base helper.
        if (priceList != null) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);
            sb_stmt_filter_group.append(BaseFilterEntity.combinateDTOString(priceList, "priceList"));
        }
        // Territory is a DTOGroup linked through the business partner's "groups" association
        // table, not the groupCode column used above.
        if (territory != null) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);
            sb_stmt_filter_group.append(DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(DTOBusinessPartner.class, "groups"),
                    territory.realGuid()));
        }
        if (StringExtensions.isNotNullOrEmpty(attachmentOption)) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);
            sb_stmt_filter_group.append(getAttachmentFilterStmt());
        }
        if (StringExtensions.isNotNullOrEmpty(checklistOption)) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);
            sb_stmt_filter_group.append(getChecklistOptionsFilterStmt());
        }
        // Keeps partners whose id appears as objectId of at least one address with the chosen
        // type; the %s placeholder is filled in the branches below.
        if (StringExtensions.isNotNullOrEmpty(addressType)) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);

            String addressTypeStmt = " id IN(SELECT objectId FROM " +
                    DBUtilities.getReguarTableName(DTOAddress.class) +
                    " WHERE type = '%s')";
            // For example, "unknown" or "Unknown" both resolve to the enum name, so stored case
            // never breaks the match.
            if (ADDRESS_TYPE_UNKNOWN.equalsIgnoreCase(addressType)) {
                addressTypeStmt = String.format(addressTypeStmt, DTOAddress.AddressType.UNKNOWN.name());
            } else {
                // quotes are doubled so the value stays inside the SQL string literal
                addressTypeStmt = String.format(addressTypeStmt, addressType.replace("'", "''"));
            }

            sb_stmt_filter_group.append(addressTypeStmt);
        }
        // A city such as O'Brien is written as O''Brien, giving WHERE city = 'O''Brien' inside the
        // address subquery.
        if (StringExtensions.isNotNullOrEmpty(addressCity)) {
            BaseFilterEntity.checkAndSeparator(sb_stmt_filter_group);

            sb_stmt_filter_group.append(
                    String.format(" id IN(SELECT objectId FROM " +
                                    DBUtilities.getReguarTableName(DTOAddress.class) +
                                    " WHERE city = '%s')",
                            addressCity.replace("'", "''")));
        }

        return sb_stmt_filter_group.toString();
    }

    /**
     * valueOf throws if the stored sort key is null or not a constant name; with Name and ASC the
     * result is "name COLLATE NOCASE ASC", and the "*1" form is used only for constants whose
     * isTypeNumber is true.
     */
    @Override
    public String getSortResultStmt() {
        final String sortIdentify = getSortByType();
        if (SortColumnType.valueOf(sortIdentify).isTypeNumber) {
            return SortColumnType.valueOf(sortIdentify).getDbColumnName() + " COLLATE NOCASE *1 " + getSortType().name();
        } else {
            return SortColumnType.valueOf(sortIdentify).getDbColumnName() + " COLLATE NOCASE " + getSortType().name();
        }
    }

    /**
     * Resolves the label for the current sort key, with the same valueOf requirements as
     * getSortResultStmt.
     */
    @Override
    public String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    public ArrayList<TextArrayPickerItem> pickTypeDescriptor() {
        return DTOBusinessPartner.pickTypeDescriptorItems(type);
    }

    /**
     * Returns null rather than a label when no type is chosen.
     */
    public String pickTypeTransformation() {
        return StringExtensions.isNotNullOrEmpty(type) ?
                DTOBusinessPartner.pickTypeDescriptor(type) : null;
    }

    /**
     * The label is looked up in three steps: a string resource named Address_Type_ plus the code,
     * then the address type enumeration in the database, then the raw code itself.
     */
    public String pickAddressTypeTransformation() {
        if (JavaUtils.isNullOrEmptyString(addressType)) {
            return null;
        } else {
            final String mappingResIDKey = "Address_Type_" + addressType;
            final int mappingResID = AndroidUtils.getStringResId(mappingResIDKey);
            // A resource id of zero or less means no resource named for this code exists.
            if (mappingResID > 0) {
                return Language.trans(mappingResID);
            } else {
                // else attempt to get the i18n description from db
                if (StringExtensions.isNotNullOrEmpty(addressType)) {
                    DTOEnumeration addressTypeDTO = DTOEnumeration.fetchEnumerationWithCode(DTOEnumeration.EnumType.ADDRESS_TYPE, addressType);
                    // An enumeration without a guid is treated as not found, so the lookup falls
                    // through to the raw code.
                    if (StringExtensions.isNotNullOrEmpty(addressTypeDTO.realGuid())) {
                        return addressTypeDTO.pickPriorNameTranslation();
                    }
                }
                return addressType == null ? "" : addressType;
            }
        }
    }

    /**
     * The UNKNOWN option is appended after DTOAddress's list, so it always appears last, and it
     * receives the current addressType as the selected value like the other items.
     */
    @NonNull
    public ArrayList<TextArrayPickerItem> pickAddressTypeDescription() {
        ArrayList<TextArrayPickerItem> arrayDescriptor = DTOAddress.pickTypeArrayDescriptor(addressType);
        String unknownText = Language.trans(R.string.Address_Type_UNKNOWN);
        arrayDescriptor.add(new TextArrayPickerItem(unknownText, DTOAddress.AddressType.UNKNOWN.name(), addressType));
        return arrayDescriptor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps each sort choice to its database column; both constants use the one-argument
     * constructor, so their isTypeNumber stays false.
     */
    private enum SortColumnType {
        Code("code"),
        Name("name");
        String dbColumnName;
        boolean isTypeNumber;

        SortColumnType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        SortColumnType(String dbColumnName, boolean isTypeNumber) {
            this.dbColumnName = dbColumnName;
            this.isTypeNumber = isTypeNumber;
        }

        public String getDbColumnName() {
            return dbColumnName;
        }

        public boolean isTypeNumber() {
            return isTypeNumber;
        }
    }
}
