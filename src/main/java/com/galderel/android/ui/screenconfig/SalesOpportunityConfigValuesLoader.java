/*
 * Maps sales opportunity screen-configuration keys onto the DTOSalesOpportunity held by the
 * inherited loader. Only status, name and remarks accept a configured default, and each is copied
 * as a raw string. Clearing resets a wider set of fields to null. Every other declared key,
 * including the amounts, dates and relation keys, is ignored by both switches. Field keys join the
 * "salesOpportunity" prefix to a field name, and relation keys use a separate "relation." prefix.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOUdfMeta;

public class SalesOpportunityConfigValuesLoader extends ScreenConfigValuesLoader<DTOSalesOpportunity> {
    public static final String SCREEN_CONFIGURATION_CODE = "SalesOpportunity";
    /**
     * Private prefix: NAME resolves to "salesOpportunity.name", and getScreenConfigurationKey
     * returns the prefix unchanged.
     */
    private static final String SALES_OPPORTUNITY_KEY = "salesOpportunity";
    /**
     * Includes the trailing dot, so ACTIVITIES becomes "relation.activities" without an extra
     * separator.
     */
    private static final String RELATION_KEY = "relation.";
    public static final String CODE = SALES_OPPORTUNITY_KEY + ".code";
    public static final String NAME = SALES_OPPORTUNITY_KEY + ".name";
    public static final String CATEGORY = SALES_OPPORTUNITY_KEY + ".category";
    public static final String SALES_PERSON = SALES_OPPORTUNITY_KEY + ".salesPerson";
    public static final String BUSINESS_PARTNER = SALES_OPPORTUNITY_KEY + ".businessPartner";
    /**
     * The amount, date, percentage and competitor/reason/stage keys appear in neither switch, so
     * they never receive or lose a default here.
     */
    public static final String POTENTIAL_AMOUNT = SALES_OPPORTUNITY_KEY + ".potentialAmount";
    public static final String WEIGHTED_AMOUNT = SALES_OPPORTUNITY_KEY + ".weightedAmount";
    public static final String LEVEL_OF_INTEREST = SALES_OPPORTUNITY_KEY + ".levelOfInterest";
    public static final String STATUS = SALES_OPPORTUNITY_KEY + ".status";
    public static final String INFORMATION_SOURCE = SALES_OPPORTUNITY_KEY + ".informationSource";
    public static final String INDUSTRY = SALES_OPPORTUNITY_KEY + ".industry";
    public static final String REMARKS = SALES_OPPORTUNITY_KEY + ".remarks";
    public static final String CONTACT = SALES_OPPORTUNITY_KEY + ".contact";
    public static final String PREDICTED_CLOSING_DATE = SALES_OPPORTUNITY_KEY + ".predictedClosingDate";
    public static final String OPEN_DATE = SALES_OPPORTUNITY_KEY + ".openDate";
    public static final String CLOSING_PERCENTAGE = SALES_OPPORTUNITY_KEY + ".closingPercentage";
    public static final String SALES_OPPORTUNITY_COMPETITORS = SALES_OPPORTUNITY_KEY + ".salesOpportunityCompetitors";
    public static final String SALES_OPPORTUNITY_REASONS = SALES_OPPORTUNITY_KEY + ".salesOpportunityReasons";
    public static final String SALES_OPPORTUNITY_STAGES = SALES_OPPORTUNITY_KEY + ".salesOpportunityStages";

    /**
     * None of these relation keys match a case in this class's switches.
     */
    public static final String ACTIVITIES = RELATION_KEY + "activities";
    public static final String EFFORTS = RELATION_KEY + "efforts";
    public static final String MATERIALS = RELATION_KEY + "materials";
    public static final String ATTACHMENTS = RELATION_KEY + "attachments";
    public static final String CHECKLISTS = RELATION_KEY + "checklists";
    public static final String EXPENSES = RELATION_KEY + "expenses";
    public static final String MILEAGES = RELATION_KEY + "mileages";
    public static final String CURRENCY = RELATION_KEY + "currency";

    public SalesOpportunityConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.SALESOPPORTUNITY);
    }

    @Override
    protected void setCreatedDtoDefaultValue(String configKey, String value) {
        // A null configKey throws NullPointerException in this String switch, and only these three
        // keys change the DTO.
        switch (configKey) {
            case STATUS:
                getDto().setStatus(value);
                break;
            case NAME:
                getDto().setName(value);
                break;
            case REMARKS:
                getDto().setRemarks(value);
                break;
        }
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(String configKey) {
        // Business partner, sales person, contact, level of interest and information source can be
        // cleared here even though no default can be set for them.
        switch (configKey) {
            case CATEGORY:
            case INDUSTRY:
                getDto().setCategory(null);
                break;
            case STATUS:
                getDto().setStatus(null);
                break;
            case INFORMATION_SOURCE:
                getDto().setInformationSource(null);
                break;
            case CONTACT:
                getDto().setContact(null);
                break;
            case NAME:
                getDto().setName(null);
                break;
            case REMARKS:
                getDto().setRemarks(null);
                break;
            case LEVEL_OF_INTEREST:
                getDto().setLevelOfInterest(null);
                break;
            case BUSINESS_PARTNER:
                getDto().setBusinessPartner(null);
                break;
            case SALES_PERSON:
                getDto().setSalesPerson(null);
                break;
        }
    }

    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIGURATION_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        // Returns only the prefix, not a field key.
        return SALES_OPPORTUNITY_KEY;
    }
}
