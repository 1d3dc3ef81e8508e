/*
 * Applies screen-configuration values to a new service contract DTO. setCreatedDtoDefaultValue
 * converts a configured default string to the field's type and stores it, and
 * clearCreatedDtoAppDefaultValue resets a field to null, false, zero or -1L, depending on its
 * type. Both switch on a servicecontract.* key and act on one reference taken from getDto(), and a
 * key without a case is ignored. The constructor binds the loader to the SERVICECONTRACT UDF meta
 * type, and the two getters report the configuration code and the key prefix.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTOServiceContractData;
import com.galderel.android.utilities.TimeUtil;

import utilities.Trace;

public class ServiceContractConfigValuesLoader extends ScreenConfigValuesLoader<DTOServiceContract> {
    /**
     * Log tag passed to Trace.e when a numeric default cannot be parsed.
     */
    private static final String TAG = "ServiceContractConfigValuesLoader";


    public static final String SCREEN_CONFIGURATION_CODE = "ServiceContract";
    /**
     * Key prefix, all lowercase, unlike the camel-case serviceCall prefix of the service call
     * loader; returned by getScreenConfigurationKey.
     */
    private static final String SCREENCONFIG_KEY = "servicecontract";

    public static final String CODE = "servicecontract.code";
    public static final String BUSINESS_PARTNER = "servicecontract.businessPartner";
    public static final String CONTACT = "servicecontract.contact";
    /**
     * DEFAULT_CONTACT has no case in either switch, so configuration entries under this key change
     * nothing here.
     */
    public static final String DEFAULT_CONTACT = "servicecontract.defaultContact";
    public static final String DESCRIPTION = "servicecontract.description";
    public static final String START_DATE = "servicecontract.startDate";
    public static final String END_DATE = "servicecontract.endDate";
    public static final String TERMINATION_DATE = "servicecontract.terminationDate";
    public static final String SERVICE_TYPE = "servicecontract.serviceType";
    public static final String CONTRACT_TYPE = "servicecontract.contractType";
    public static final String INCLUDE_EFFORT = "servicecontract.includeEffort";
    public static final String INCLUDE_MILEAGE = "servicecontract.includeMileage";
    public static final String INCLUDE_MATERIAL = "servicecontract.includeMaterial";
    public static final String REMARKS = "servicecontract.remarks";
    public static final String OWNER = "servicecontract.owner";
    public static final String RESPONSE_TIME = "servicecontract.responseTime";
    public static final String RESOLUTION_TIME = "servicecontract.resolutionTime";
    public static final String STATUS = "servicecontract.status";

    /**
     * Relation keys use the relation. prefix and match none of the switch cases in this class.
     */
    public static final String SERVICECALLS = "relation.serviceCalls";
    public static final String ITEMS = "relation.items";
    public static final String ATTACHMENTS = "relation.attachments";


    public ServiceContractConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.SERVICECONTRACT);
    }

    @Override
    protected void setCreatedDtoDefaultValue(@NonNull String udfFieldName, @NonNull String newValue) {
        // Fetched once into a local of type DTOServiceContractData, so every case below writes to
        // the same object.
        final DTOServiceContractData serviceContractDto = getDto();
        // Business partner, contact, default contact and owner have no case here, so defaults for
        // them are not applied, though all but default contact can still be cleared in
        // clearCreatedDtoAppDefaultValue.
        switch (udfFieldName) {
            case CODE:
                serviceContractDto.setCode(newValue);
                break;
            case DESCRIPTION:
                serviceContractDto.setDescription(newValue);
                break;
            case CONTRACT_TYPE:
                serviceContractDto.setContractType(newValue);
                break;
            case SERVICE_TYPE:
                serviceContractDto.setServiceType(newValue);
                break;
            case STATUS:
                serviceContractDto.setStatus(newValue);
                break;
            case TERMINATION_DATE:
                // Each of the three dates is parsed from ISO 8601 into a long through TimeUtil,
                // with the same flags as the service call due date.
                long terminationDate = TimeUtil.fromISO8601ToLong(newValue, true, true, false);
                serviceContractDto.setTerminationDate(terminationDate);
                break;
            case START_DATE:
                long startDate = TimeUtil.fromISO8601ToLong(newValue, true, true, false);
                serviceContractDto.setStartDate(startDate);
                break;
            case END_DATE:
                long endDate = TimeUtil.fromISO8601ToLong(newValue, true, true, false);
                serviceContractDto.setEndDate(endDate);
                break;
            case INCLUDE_EFFORT:
                // In these three cases Boolean.parseBoolean yields true only for "true" in any
                // letter case; any other text, such as "yes" or "1", stores false without an
                // error.
                serviceContractDto.setIncludeEffort(Boolean.parseBoolean(newValue));
                break;
            case INCLUDE_MATERIAL:
                serviceContractDto.setIncludeMaterial(Boolean.parseBoolean(newValue));
                break;
            case INCLUDE_MILEAGE:
                serviceContractDto.setIncludeMileage(Boolean.parseBoolean(newValue));
                break;
            case RESPONSE_TIME:
                try {
                    // A value that is not a number, such as "2h", throws NumberFormatException,
                    // which is logged and caught, so the response time keeps its previous value;
                    // "2.5" stores 2.5.
                    double parseDouble = Double.parseDouble(newValue);
                    serviceContractDto.setResponseTime(parseDouble);
                } catch (NumberFormatException e) {
                    Trace.e(TAG, "Failed to set response time of service contract based on default value " + newValue, e);
                }
                break;
            case RESOLUTION_TIME:
                try {
                    // Same parse-and-log handling as the response time: a failed parse leaves the
                    // resolution time as it was.
                    double parseDouble = Double.parseDouble(newValue);
                    serviceContractDto.setResolutionTime(parseDouble);
                } catch (NumberFormatException e) {
                    Trace.e(TAG, "Failed to set resolution time of service contract based on default value " + newValue, e);
                }
                break;
            case REMARKS:
                serviceContractDto.setRemarks(newValue);
                break;
        }
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(@NonNull String udfFieldName) {
        final DTOServiceContractData serviceContractDto = getDto();
        // Each cleared field gets a value that matches its type: null for strings and objects, -1L
        // for the three dates, false for the include flags and 0 for the two times.
        switch (udfFieldName) {
            case CODE:
                serviceContractDto.setCode(null);
                break;
            case DESCRIPTION:
                serviceContractDto.setDescription(null);
                break;
            // OWNER can be cleared even though setCreatedDtoDefaultValue has no case for it.
            case OWNER:
                serviceContractDto.setOwner(null);
                break;
            case CONTRACT_TYPE:
                serviceContractDto.setContractType(null);
                break;
            case SERVICE_TYPE:
                serviceContractDto.setServiceType(null);
                break;
            case STATUS:
                serviceContractDto.setStatus(null);
                break;
            case TERMINATION_DATE:
                serviceContractDto.setTerminationDate(-1L);
                break;
            case START_DATE:
                serviceContractDto.setStartDate(-1L);
                break;
            case END_DATE:
                serviceContractDto.setEndDate(-1L);
                break;
            case INCLUDE_EFFORT:
                serviceContractDto.setIncludeEffort(false);
                break;
            case INCLUDE_MATERIAL:
                serviceContractDto.setIncludeMaterial(false);
                break;
            case INCLUDE_MILEAGE:
                serviceContractDto.setIncludeMileage(false);
                break;
            case RESPONSE_TIME:
                serviceContractDto.setResponseTime(0);
                break;
            case RESOLUTION_TIME:
                serviceContractDto.setResolutionTime(0);
                break;
            case REMARKS:
                serviceContractDto.setRemarks(null);
                break;
            case BUSINESS_PARTNER:
                serviceContractDto.setBusinessPartner(null);
                break;
            case CONTACT:
                serviceContractDto.setContact(null);
                break;
        }
    }

    @Override
    public String getScreenConfigurationCode() {
        // Returns the capitalised code rather than the lowercase key prefix.
        return SCREEN_CONFIGURATION_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        // Returns the prefix shared by the servicecontract.* field keys.
        return SCREENCONFIG_KEY;
    }
}
