/*
 * Copies screen-configuration default values into a new business partner DTO, and clears them
 * again, using the business partner field keys. The base loader receives the UDF object type in
 * the constructor and supplies the DTO through getDto(). Both switch methods handle the same
 * eleven keys: setting stores the configured string unchanged, and clearing writes null. Field and
 * relation keys that neither switch handles leave the DTO as it is. The code and key getters
 * identify this screen configuration to the base loader.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOUdfMeta;

/**
 * Handles create object flow related logic for the screen configuration values
 *
 */
public class BusinessPartnerConfigValuesLoader extends ScreenConfigValuesLoader<DTOBusinessPartner> {

    /**
     * Lower-case screen configuration key; each field key below starts with it plus a dot. Unlike
     * the code constant, it is private and can only be reached through getScreenConfigurationKey.
     */
    private static final String SCREENCONFIG_KEY = "businessPartner";
    public static final String SCREEN_CONFIGURATION_CODE = "BusinessPartner";

    /**
     * Field keys. Only name, additional name, code, type, the three phone numbers, fax, email,
     * website and remarks are applied by the switches below. City, country, credit limit, price
     * list and the rest of these keys are never applied.
     */
    public static final String SCR_CFG_BRANCHES = "businessPartner.branches";
    public static final String SCR_CFG_CITY = "businessPartner.city";
    public static final String SCR_CFG_CODE = "businessPartner.code";
    public static final String SCR_CFG_COUNTRY = "businessPartner.country";
    public static final String SCR_CFG_CREDIT_LIMIT = "businessPartner.creditLimit";
    public static final String SCR_CFG_DEF_BILL_TO_ADDRESS = "businessPartner.defaultBillToAddress";
    public static final String SCR_CFG_DEF_CONTACTS = "businessPartner.defaultContact";
    public static final String SCR_CFG_DEF_SHIP_TO_ADDRESS = "businessPartner.defaultShipToAddress";
    public static final String SCR_CFG_FAX = "businessPartner.fax";
    public static final String SCR_CFG_GROUP = "businessPartner.group";
    public static final String SCR_CFG_GROUP_NAME = "businessPartner.groupName";
    public static final String SCR_CFG_MAIL = "businessPartner.email";
    public static final String SCR_CFG_MOBILE_PHONE = "businessPartner.mobilePhone";
    public static final String SCR_CFG_NAME = "businessPartner.name";
    public static final String SCR_CFG_OFFICE_PHONE = "businessPartner.officePhone";
    public static final String SCR_CFG_OTHER_PHONE = "businessPartner.otherPhone";
    public static final String SCR_CFG_PAYMENT_TERM = "businessPartner.paymentTerm";
    public static final String SCR_CFG_PAYMENT_TYPE = "businessPartner.paymentType";
    public static final String SCR_CFG_PRICE_LIST = "businessPartner.priceList";
    public static final String SCR_CFG_REMARKS = "businessPartner.remarks";
    public static final String SCR_CFG_SHIPPING_TYPE = "businessPartner.shippingType";
    public static final String SCR_CFG_TYPE = "businessPartner.type";
    public static final String SCR_CFG_VALIDITY_COMMENT = "businessPartner.validityComment";
    public static final String SCR_CFG_WEBSITE = "businessPartner.website";
    public static final String SCR_CFG_ADDITIONAL_NAME = "businessPartner.additionalName";

    /**
     * Relation keys, with the shared "relation." prefix. Neither switch in this class handles any
     * of them.
     */
    public static final String SCR_CFG_REL_ACTIVITIES = "relation.activities";
    public static final String SCR_CFG_REL_ADDRESSES = "relation.addresses";
    public static final String SCR_CFG_REL_ASSIGNMENTS = "relation.assignments";
    public static final String SCR_CFG_REL_ATTACHMENTS = "relation.attachments";
    public static final String SCR_CFG_REL_CHECKLIST_ASSIGNMENTS = "relation.checklistAssignments";
    public static final String SCR_CFG_REL_COMPETITOR_PRODUCTS = "relation.competitorProducts";
    public static final String SCR_CFG_REL_CONTACTS = "relation.contacts";
    public static final String SCR_CFG_REL_EFFORTS = "relation.efforts";
    public static final String SCR_CFG_REL_EQUIPMENTS = "relation.equipments";
    public static final String SCR_CFG_REL_EXPENSES = "relation.expenses";
    public static final String SCR_CFG_REL_INCIDENTS = "relation.incidents";
    public static final String SCR_CFG_REL_INVOICES = "relation.invoices";
    public static final String SCR_CFG_REL_MATERIALS = "relation.materials";
    public static final String SCR_CFG_REL_MILEAGES = "relation.mileages";
    public static final String SCR_CFG_REL_OPPORTUNITIES = "relation.opportunities";
    public static final String SCR_CFG_REL_SALES_ORDERS = "relation.salesOrders";
    public static final String SCR_CFG_REL_SALES_PERSONS = "relation.salesPersons";
    public static final String SCR_CFG_REL_SALES_QUOTATIONS = "relation.salesQuotations";
    public static final String SCR_CFG_REL_SERVICE_CALLS = "relation.serviceCalls";

    /**
     * Hands the business partner UDF object type to the base loader.
     */
    public BusinessPartnerConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.BUSINESSPARTNER);
    }

    /**
     * Every handled field is a plain string, so the configured value is stored without parsing or
     * checks. An empty or null value is stored exactly as given.
     */
    @Override
    protected void setCreatedDtoDefaultValue(String key, String value) {
        switch (key) {
            case BusinessPartnerConfigValuesLoader.SCR_CFG_NAME:
                getDto().setName(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_ADDITIONAL_NAME:
                getDto().setAdditionalName(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_CODE:
                getDto().setCode(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_TYPE:
                getDto().setType(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_OFFICE_PHONE:
                getDto().setOfficePhone(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_FAX:
                getDto().setFax(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_MAIL:
                // The "email" key writes to the email address field.
                getDto().setEmailAddress(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_OTHER_PHONE:
                getDto().setOtherPhone(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_WEBSITE:
                getDto().setWebsite(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_MOBILE_PHONE:
                getDto().setMobilePhone(value);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_REMARKS:
                getDto().setRemarks(value);
                break;
        }
    }

    /**
     * Undoes the set method field by field: for the same eleven keys, the field is set to null.
     * Any other key has no effect.
     */
    @Override
    protected void clearCreatedDtoAppDefaultValue(String key) {
        switch (key) {
            case BusinessPartnerConfigValuesLoader.SCR_CFG_NAME:
                getDto().setName(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_ADDITIONAL_NAME:
                getDto().setAdditionalName(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_CODE:
                getDto().setCode(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_TYPE:
                getDto().setType(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_OFFICE_PHONE:
                getDto().setOfficePhone(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_FAX:
                getDto().setFax(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_MAIL:
                getDto().setEmailAddress(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_OTHER_PHONE:
                getDto().setOtherPhone(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_WEBSITE:
                getDto().setWebsite(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_MOBILE_PHONE:
                getDto().setMobilePhone(null);
                break;
            case BusinessPartnerConfigValuesLoader.SCR_CFG_REMARKS:
                getDto().setRemarks(null);
                break;
        }
    }

    /**
     * Capitalised code "BusinessPartner", which differs from the lower-case key only in the first
     * letter.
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
