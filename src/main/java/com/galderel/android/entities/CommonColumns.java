/*
 * Shared string constants for DTO field keys, so that code using them refers to one definition
 * instead of repeating literals.
 */
package com.galderel.android.entities;

public interface CommonColumns {

    String DTO_BUSINESS_PARTNER = "businessPartner";

    String DTO_CODE = "code";

    String DTO_COMPETITOR = "competitor";

    String DTO_DESCRIPTION = "description";

    String DTO_GLOBAL_UNIQUE_ID = "globalUniqueId";

    String DTO_INTERNAL = "internal";

    String DTO_LEVEL = "level";

    String DTO_MODEL = "model";

    String DTO_NAME = "name";

    String DTO_NUMBER = "number";

    String DTO_PRODUCT = "product";

    String DTO_QUANTITY = "quantity";

    String DTO_REMARKS = "remarks";

    String DTO_STATUS = "status";

    String DTO_TITLE = "title";

    String DTO_TITLE_TRANSLATIONS = "titleTranslations";

    String DTO_UDF_METAS = "udfMetas";

    String DTO_PARENT_UDF = "parentUdf";

    String DTO_VALUE = "value";

    String DTO_TIME_ZONE_ID = "timeZoneId";

    /**
     * These _STRING constants use a different naming form, but they hold field keys in the same
     * way as the DTO_ constants.
     */
    String BILLINGADDRESS_STRING = "billingAddress";
    String CONTACT_STRING = "contact";
    String DELIVERYDATE_STRING = "deliveryDate";
    String OBJECTID_STRING = "objectId";
    String OBJECTTYPE_STRING = "objectType";

}
