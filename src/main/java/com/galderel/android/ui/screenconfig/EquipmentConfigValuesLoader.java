/*
 * Supplies the screen-configuration hooks for equipment records, bound to the EQUIPMENT UDF object
 * type. Field keys carry the "equipment." prefix, while related-list keys carry a "relation."
 * prefix instead. setCreatedDtoDefaultValue copies configured default strings into five text
 * fields of getDto(). Any other key is handed to the base implementation.
 * clearCreatedDtoAppDefaultValue nulls the field tied to a key and ignores keys it does not list.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOUdfMeta;

public class EquipmentConfigValuesLoader extends ScreenConfigValuesLoader<DTOEquipment> {

    public static final String SCREEN_CONFIGURATION_CODE = "Equipment";
    private static final String SCREENCONFIG_KEY = "equipment";

    /**
     * Built from the prefix, e.g. SCR_CFG_CODE is "equipment.code". They are constants, so they
     * can be used as case labels below.
     */
    public static final String SCR_CFG_CODE = SCREENCONFIG_KEY + ".code";
    public static final String SCR_CFG_NAME = SCREENCONFIG_KEY + ".name";
    public static final String SCR_CFG_STATUS = SCREENCONFIG_KEY + ".status";
    public static final String SCR_CFG_TYPE = SCREENCONFIG_KEY + ".type";
    public static final String SCR_CFG_PARENT_EQ_ID = SCREENCONFIG_KEY + ".parentId";
    public static final String SCR_CFG_BUSINESS_PARTNER = SCREENCONFIG_KEY + ".businessPartner";
    public static final String SCR_CFG_ITEM = SCREENCONFIG_KEY + ".item";
    /**
     * Item code and item name have no case in either hook below, so they neither take a default
     * nor get cleared here.
     */
    public static final String SCR_CFG_ITEM_CODE = SCREENCONFIG_KEY + ".itemCode";

    public static final String SCR_CFG_ITEM_NAME = SCREENCONFIG_KEY + ".itemName";
    public static final String SCR_CFG_SERIAL_NO = SCREENCONFIG_KEY + ".serialNumber";
    public static final String SCR_CFG_SERIAL_NO_2 = SCREENCONFIG_KEY + ".serialNumber2";
    public static final String SCR_CFG_CONTACT = SCREENCONFIG_KEY + ".contact";
    public static final String SCR_CFG_ADDRESS = SCREENCONFIG_KEY + ".address";
    public static final String SCR_CFG_REMARKS = SCREENCONFIG_KEY + ".remarks";
    public static final String SCR_CFG_MANUFACTURER_SN = SCREENCONFIG_KEY + ".manufacturerSerialNumber";
    /**
     * Relation keys are not prefixed with "equipment.". RELATION_ATTACHMENTS has the same string
     * as the expense loader's SCREEN_CONFIG_ATTACHMENTS.
     */
    public static final String RELATION_ATTACHMENTS = "relation.attachments";

    // relation ids
    public static final String SCR_CFG_ACTIVITIES = "relation.activities";
    public static final String SCR_CFG_INCIDENTS = "relation.incidents";
    public static final String SCR_CFG_SERVICE_CONTRACTS = "relation.serviceContracts";
    public static final String SCR_CFG_MEASURING_POINTS = "relation.measuringPoints";
    public static final String SCR_CFG_SERVICE_CALLS = "relation.serviceCalls";
    public static final String SCR_CFG_CHECKLISTS = "relation.checklists";
    public static final String SCR_CFG_CHILDREN = "relation.children";

    public EquipmentConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.EQUIPMENT);
    }

    /**
     * Only name, code, remarks, serial number and manufacturer serial number are set here, each as
     * the raw string without parsing.
     */
    @Override
    protected void setCreatedDtoDefaultValue(String defaultFieldName, String defaultValue) {
        switch (defaultFieldName) {

            case SCR_CFG_NAME:
                getDto().setName(defaultValue);
                break;

            case SCR_CFG_CODE:
                getDto().setCode(defaultValue);
                break;

            case SCR_CFG_REMARKS:
                getDto().setRemarks(defaultValue);
                break;

            case SCR_CFG_SERIAL_NO:
                getDto().setSerialNumber(defaultValue);
                break;

            case SCR_CFG_MANUFACTURER_SN:
                getDto().setManufacturerSerialNumber(defaultValue);
                break;

            // Keys not matched above, including status, type and contact, are left to the base
            // class implementation.
            default:
                super.setCreatedDtoDefaultValue(defaultFieldName, defaultValue);
                break;

        }
    }

    /**
     * Clears object links such as contact, business partner and item, as well as the text fields.
     * Status, type and parent id have no case and stay untouched.
     */
    @Override
    protected void clearCreatedDtoAppDefaultValue(@NonNull String fieldName) {
        switch (fieldName) {
            case SCR_CFG_CODE:
                getDto().setCode(null);
                break;

            case SCR_CFG_NAME:
                getDto().setName(null);
                break;

            case SCR_CFG_CONTACT:
                getDto().setContact(null);
                break;

            case SCR_CFG_REMARKS:
                getDto().setRemarks(null);
                break;

            case SCR_CFG_BUSINESS_PARTNER:
                getDto().setBusinessPartner(null);
                break;

            case SCR_CFG_ITEM:
                getDto().setItem(null);
                break;

            case SCR_CFG_MANUFACTURER_SN:
                getDto().setManufacturerSerialNumber(null);
                break;

            // Both serial-number keys clear the same single serialNumber field, since no separate
            // setter for the second serial number is used.
            case SCR_CFG_SERIAL_NO:
            case SCR_CFG_SERIAL_NO_2:
                getDto().setSerialNumber(null);
                break;

            default:
                // do nothing
        }
    }

    /**
     * Returns "Equipment", the code paired with the lowercase key "equipment".
     */
    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIGURATION_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        return SCREENCONFIG_KEY;
    }
}
