/*
 * Applies screen-configuration values to a newly created service call DTO.
 * setCreatedDtoDefaultValue writes a configured default string into the field named by a
 * serviceCall.* key, and clearCreatedDtoAppDefaultValue resets a field named by such a key. Both
 * overrides switch on the key and act on the object returned by getDto() from
 * ScreenConfigValuesLoader, so a key with no matching case is ignored. The constructor ties the
 * loader to the SERVICECALL UDF meta type, and the two getters return the code and the key prefix
 * this loader answers to.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOServiceCallUtilsKt;
import com.galderel.android.utilities.TimeUtil;

/**
 * Default Value for ServiceCall:
 * - serviceCall.businessPartner - Default Value
 * - serviceCall.code - Default Value
 * - serviceCall.origin - Default Value
 * - serviceCall.priority - Default Value
 * - serviceCall.status - Default Value
 * - serviceCall.problemType - Default Value
 * - serviceCall.resolution - Default Value
 * - serviceCall.subject - Default Value
 * - serviceCall.remarks - Default Value
 * - serviceCall.orderReference - Default Value
 * - serviceCall.dueDateTime - Default Value
 * - serviceCall.type - Default Value
 * - serviceCall.equipments - Default Value (Multiple)
 * App Default Values for ServiceCall:
 * - serviceCall.businessPartner - App Default Value
 * - serviceCall.responsible(s) - App Default Value
 * - serviceCall.contact - App Default Value
 */
public class ServiceCallConfigValuesLoader extends ScreenConfigValuesLoader<DTOServiceCall> {

    /**
     * Returned by getScreenConfigurationCode; it differs from SCREENCONFIG_KEY, which starts with
     * a lowercase letter.
     */
    public static final String SCREEN_CONFIGURATION_CODE = "ServiceCall";
    //Screen Config Keys
    public static final String CODE_SCREENCONFIG_KEY = "serviceCall.code";
    public static final String PRIORITY_SCREENCONFIG_KEY = "serviceCall.priority";
    public static final String SUBJECT_SCREENCONFIG_KEY = "serviceCall.subject";
    public static final String ORIGIN_SCREENCONFIG_KEY = "serviceCall.origin";
    public static final String STATUS_SCREENCONFIG_KEY = "serviceCall.status";
    public static final String PROBLEMTYPE_SCREENCONFIG_KEY = "serviceCall.problemType";
    public static final String ORDERREFERENCE_SCREENCONFIG_KEY = "serviceCall.orderReference";
    public static final String REMARKS_SCREENCONFIG_KEY = "serviceCall.remarks";
    public static final String RESOLUTION_SCREENCONFIG_KEY = "serviceCall.resolution";
    /**
     * The prefix that every serviceCall.* key in this class starts with; it is returned by
     * getScreenConfigurationKey and is private, while the field keys are public.
     */
    private static final String SCREENCONFIG_KEY = "serviceCall";
    public static final String START_DATE_TIME_SCREENCONFIG_KEY = "serviceCall.startDateTime";
    public static final String END_DATE_TIME_SCREENCONFIG_KEY = "serviceCall.endDateTime";
    public static final String RESPONSIBLE_SCREENCONFIG_KEY = "serviceCall.responsible";
    /**
     * Plural form of the responsible key; neither switch in this class has a case for it, while
     * the clear path does switch on RESPONSIBLE_SCREENCONFIG_KEY.
     */
    public static final String RESPONSIBLE_SCREENCONFIG_KEY_DTO_VALID = "serviceCall.responsibles";
    public static final String TECHNICIANS_SCREENCONFIG_KEY = "serviceCall.technicians";

    public static final String BUSINESSPARTNER_SCREENCONFIG_KEY = "serviceCall.businessPartner";
    public static final String CONTACT_SCREENCONFIG_KEY = "serviceCall.contact";
    public static final String INCIDENT_KEY = "serviceCall.incident";
    public static final String EQUIPMENTS_SCREENCONFIG_KEY = "serviceCall.equipments";

    public static final String TYPE_SCREENCONFIG_KEY = "serviceCall.type";
    public static final String DUEDATETIME_SCREENCONFIG_KEY = "serviceCall.dueDateTime";
    
    /**
     * Relation keys carry a relation. prefix instead of serviceCall.; the same
     * relation.attachments string also appears in the service contract loader.
     */
    public static final String RELATION_ACTIVITIES_SCREENCONFIG_KEY = "relation.activities";
    public static final String RELATION_ASSIGNMENTS_SCREENCONFIG_KEY = "relation.assignments";
    public static final String RELATION_CHECKLIST_ASSIGNMENTS_SCREENCONFIG_KEY = "relation.checklistAssignments";
    public static final String RELATION_EXPENSES_SCREENCONFIG_KEY = "relation.expenses";
    public static final String RELATION_EFFORTS_SCREENCONFIG_KEY = "relation.efforts";
    public static final String RELATION_MILEAGES_SCREENCONFIG_KEY = "relation.mileages";
    public static final String RELATION_MATERIALS_SCREENCONFIG_KEY = "relation.materials";
    public static final String RELATION_ATTACHMENTS_SCREENCONFIG_KEY = "relation.attachments";
    public static final String RELATION_CHECKLISTS_SCREENCONFIG_KEY = "relation.checklists";
    public static final String RELATION_SIGNATURE_SCREENCONFIG_KEY = "relation.signature";
    public static final String REL_SCR_CFG_KEY_PURCHASE_ORDERS = "relation.purchaseOrders";
    
    public ServiceCallConfigValuesLoader() {
        // Passes the SERVICECALL UDF meta object type up to ScreenConfigValuesLoader.
        super(DTOUdfMeta.UdfMetaObjectType.SERVICECALL);
    }

    @Override
    protected void setCreatedDtoDefaultValue(@NonNull String udfFieldName, @NonNull String newValue) {
        // Dispatches on the full key string; a key with no case here, such as serviceCall.contact,
        // serviceCall.responsible or serviceCall.incident, leaves the DTO unchanged.
        switch (udfFieldName) {
            case CODE_SCREENCONFIG_KEY:
                getDto().setCode(newValue);
                break;
            case PRIORITY_SCREENCONFIG_KEY:
                getDto().setPriority(newValue);
                break;
            // Status, problem type, origin and type each store the code first and then bind the
            // object returned by the matching fetch call on the same DTO, so one default value
            // sets both the code and the bound object.
            case STATUS_SCREENCONFIG_KEY:
                getDto().setStatusCode(newValue);
                getDto().bindDTOStatus(getDto().fetchStatus());
                break;
            case SUBJECT_SCREENCONFIG_KEY:
                getDto().setSubject(newValue);
                break;
            case PROBLEMTYPE_SCREENCONFIG_KEY:
                getDto().setProblemTypeCode(newValue);
                getDto().bindDTOProblemType(getDto().fetchProblemType());
                break;
            case REMARKS_SCREENCONFIG_KEY:
                getDto().setRemarks(newValue);
                break;
            case DUEDATETIME_SCREENCONFIG_KEY:
                // Parses the ISO 8601 default into a long through TimeUtil before storing it as
                // the due date.
                long dueDateTime = TimeUtil.fromISO8601ToLong(newValue, true, true, false);
                getDto().setDueDateTime(dueDateTime);
                break;
            case ORIGIN_SCREENCONFIG_KEY:
                getDto().setOriginCode(newValue);
                getDto().bindDTOOrigin(getDto().fetchOrigin());
                break;
            case ORDERREFERENCE_SCREENCONFIG_KEY:
                getDto().setOrderReference(newValue);
                break;
            case TYPE_SCREENCONFIG_KEY:
                getDto().setTypeCode(newValue);
                getDto().bindDTOType(getDto().fetchServiceCallType());
                break;
            case TECHNICIANS_SCREENCONFIG_KEY:
                // Currently not defined how this will be implemented
                break;
            case BUSINESSPARTNER_SCREENCONFIG_KEY:
                // Wraps the default string in a new DTOBusinessPartner and passes it to the Kotlin
                // helper setBusinessPartnerFromUI instead of calling a plain setter.
                DTOServiceCallUtilsKt.setBusinessPartnerFromUI(getDto(), new DTOBusinessPartner(newValue));
                break;
            case EQUIPMENTS_SCREENCONFIG_KEY:
                // The equipment default is applied only when this feature flag check returns true;
                // otherwise the key is matched and nothing changes.
                if (GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-support-deeplink-presetting-of-equipment-in-sc-fsmcpb-157001", false)) {
                    // Any equipment list already on the DTO is dropped before the helper reads the
                    // ids from newValue, so earlier entries are discarded first.
                    getDto().setEquipments(null);
                    DTOServiceCallUtilsKt.setEquipmentsFromIdsString(getDto(), newValue);
                }
                break;
            case RESOLUTION_SCREENCONFIG_KEY:
                getDto().setResolution(newValue);
                break;
        }
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(@NonNull String udfFieldName) {
        // Reverses app defaults key by key: plain fields are set to null, the four code-backed
        // lookups are unbound by binding null, and the due date gets -1L; unmatched keys do
        // nothing.
        switch (udfFieldName) {
            case BUSINESSPARTNER_SCREENCONFIG_KEY:
                getDto().setBusinessPartner(null);
                break;
            // The incident key has a case here but none in setCreatedDtoDefaultValue.
            case INCIDENT_KEY:
                getDto().setIncident(null);
                break;
            case CONTACT_SCREENCONFIG_KEY:
                getDto().setBusinessPartner(null);
                break;
            case RESPONSIBLE_SCREENCONFIG_KEY:
                getDto().setResponsibles(null);
                break;
            case CODE_SCREENCONFIG_KEY:
                getDto().setCode(null);
                break;
            case PRIORITY_SCREENCONFIG_KEY:
                getDto().setPriority(null);
                break;
            case STATUS_SCREENCONFIG_KEY:
                getDto().bindDTOStatus(null);
                break;
            case SUBJECT_SCREENCONFIG_KEY:
                getDto().setSubject(null);
                break;
            case PROBLEMTYPE_SCREENCONFIG_KEY:
                getDto().bindDTOProblemType(null);
                break;
            case REMARKS_SCREENCONFIG_KEY:
                getDto().setRemarks(null);
                break;
            case DUEDATETIME_SCREENCONFIG_KEY:
                getDto().setDueDateTime(-1L);
                break;
            case ORIGIN_SCREENCONFIG_KEY:
                getDto().bindDTOOrigin(null);
                break;
            case ORDERREFERENCE_SCREENCONFIG_KEY:
                getDto().setOrderReference(null);
                break;
            case TYPE_SCREENCONFIG_KEY:
                getDto().bindDTOType(null);
                break;
            case RESOLUTION_SCREENCONFIG_KEY:
                getDto().setResolution(null);
                break;
        }
    }

    @Override
    public String getScreenConfigurationCode() {
        // Returns the capitalised configuration code, not the key prefix.
        return SCREEN_CONFIGURATION_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        // Returns the prefix shared by the serviceCall.* field keys.
        return SCREENCONFIG_KEY;
    }

}
