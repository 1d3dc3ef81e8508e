/*
 * Maps person screen-configuration keys onto the DTOPerson held by the inherited loader.
 * setCreatedDtoDefaultValue turns a configured string into one field's value: most text is copied
 * straight across, the two resource flags are parsed as booleans, the location date as ISO 8601
 * and the time zone as an integer. clearCreatedDtoAppDefaultValue puts the same fields back to
 * null, false, -1 or 0. Both switches cover exactly the same keys, so any field that can take a
 * default can also be cleared. Many declared keys, such as position, address, status, groups and
 * manager, have no case and are ignored by both methods.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;

public class PersonConfigValuesLoader extends ScreenConfigValuesLoader<DTOPerson> {
    /**
     * Private prefix for every field key, as in "person.firstName"; getScreenConfigurationKey
     * returns it unchanged.
     */
    private static final String SCREENCONFIG_KEY = "person";
    public static final String SCR_CFG_KEY_USERNAME_STRING = SCREENCONFIG_KEY + ".userName";
    public static final String SCR_CFG_KEY_FIRSTNAME_STRING = SCREENCONFIG_KEY + ".firstName";
    public static final String SCR_CFG_KEY_LASTNAME_STRING = SCREENCONFIG_KEY + ".lastName";
    /**
     * The bare position, department and branch keys have no case in either switch; only their Code
     * and Name variants reach the DTO.
     */
    public static final String SCR_CFG_KEY_POSITION_STRING = SCREENCONFIG_KEY + ".position";
    public static final String SCR_CFG_KEY_POSITIONCODE_STRING = SCREENCONFIG_KEY + ".positionCode";
    public static final String SCR_CFG_KEY_POSITIONNAME_STRING = SCREENCONFIG_KEY + ".positionName";
    public static final String SCR_CFG_KEY_DEPARTMENT_STRING = SCREENCONFIG_KEY + ".department";
    public static final String SCR_CFG_KEY_DEPARTMENTCODE_STRING = SCREENCONFIG_KEY + ".departmentCode";
    public static final String SCR_CFG_KEY_DEPARTMENTNAME_STRING = SCREENCONFIG_KEY + ".departmentName";
    public static final String SCR_CFG_KEY_BRANCH_STRING = SCREENCONFIG_KEY + ".branch";
    public static final String SCR_CFG_KEY_BRANCHCODE_STRING = SCREENCONFIG_KEY + ".branchCode";
    public static final String SCR_CFG_KEY_BRANCHNAME_STRING = SCREENCONFIG_KEY + ".branchName";
    /**
     * The address key is declared but handled by neither switch.
     */
    public static final String SCR_CFG_KEY_ADDRESS_STRING = SCREENCONFIG_KEY + ".address";
    public static final String SCR_CFG_KEY_REMARKS_STRING = SCREENCONFIG_KEY + ".remarks";
    public static final String SCR_CFG_KEY_EMAILADDRESS_STRING = SCREENCONFIG_KEY + ".emailAddress";
    public static final String SCR_CFG_KEY_MOBILEPHONE_STRING = SCREENCONFIG_KEY + ".mobilePhone";
    public static final String SCR_CFG_KEY_OFFICEPHONE_STRING = SCREENCONFIG_KEY + ".officePhone";
    public static final String SCR_CFG_KEY_OTHERPHONE_STRING = SCREENCONFIG_KEY + ".otherPhone";
    public static final String SCR_CFG_KEY_HOMEPHONE_STRING = SCREENCONFIG_KEY + ".homePhone";
    public static final String SCR_CFG_KEY_FAX_STRING = SCREENCONFIG_KEY + ".fax";
    public static final String SCR_CFG_KEY_PAGER_STRING = SCREENCONFIG_KEY + ".pager";
    public static final String SCR_CFG_KEY_SKYPENAME_STRING = SCREENCONFIG_KEY + ".skypeName";
    public static final String SCR_CFG_KEY_TYPE_STRING = SCREENCONFIG_KEY + ".type";
    public static final String SCR_CFG_KEY_SKILLS_STRING = SCREENCONFIG_KEY + ".skills";
    public static final String SCR_CFG_KEY_PLANNABLERESOURCE_STRING = SCREENCONFIG_KEY + ".plannableResource";
    public static final String SCR_CFG_KEY_EXTERNALRESOURCE_STRING = SCREENCONFIG_KEY + ".externalResource";
    /**
     * refId, the person-status keys, groups, subterritories, managed people and manager are
     * declared here but handled by neither switch.
     */
    public static final String SCR_CFG_KEY_REFID_STRING = SCREENCONFIG_KEY + ".refId";
    public static final String SCR_CFG_KEY_LOCATIONLASTUSERCHANGEDDATE_STRING = SCREENCONFIG_KEY + ".locationLastUserChangedDate";
    public static final String SCR_CFG_KEY_LOCATIONLASTUSERCHANGEDDATETIMEZONE_STRING = SCREENCONFIG_KEY + ".locationLastUserChangedDateTimeZone";
    public static final String SCR_CFG_KEY_PERSONSTATUS_STRING = SCREENCONFIG_KEY + ".personStatus";
    public static final String SCR_CFG_KEY_PERSONSTATUSLASTUPDATE_STRING = SCREENCONFIG_KEY + ".personStatusLastUpdate";
    public static final String SCR_CFG_KEY_PERSONSTATUSMESSAGE_STRING = SCREENCONFIG_KEY + ".personStatusMessage";
    public static final String SCR_CFG_KEY_GROUPS_STRING = SCREENCONFIG_KEY + ".groups";
    public static final String SCR_CFG_KEY_SUBTERRITORIES_STRING = SCREENCONFIG_KEY + ".subterritorries";
    public static final String SCR_CFG_KEY_MANAGEDPEOPLE_STRING = SCREENCONFIG_KEY + ".managedPeople";
    public static final String SCR_CFG_KEY_MANAGER_STRING = SCREENCONFIG_KEY + ".manager";
    public static final String SCR_CFG_KEY_JOBTITLE_STRING = SCREENCONFIG_KEY + ".jobTitle";
    /**
     * Uses the "relation." prefix rather than "person.", so it never matches a case in this
     * class's switches.
     */
    public static final String REL_SCR_CFG_KEY_ATTACHMENTS = "relation.attachments";
    /**
     * Returned by getScreenConfigurationCode, and kept apart from the lowercase key prefix.
     */
    public static final String SCREEN_CONFIG_CODE = "Person";

    public PersonConfigValuesLoader() {
        // Selects the person UDF object type in the superclass.
        super(DTOUdfMeta.UdfMetaObjectType.PERSON);
    }

    @Override
    protected void setCreatedDtoDefaultValue(String configKey, String value) {
        // A null configKey makes this String switch throw NullPointerException; a key with no case
        // leaves the DTO as it is.
        switch (configKey) {
            case SCR_CFG_KEY_USERNAME_STRING:
                // Text fields take the configured string exactly as given, with no trimming and no
                // empty check.
                getDto().setUserName(value);
                break;
            case SCR_CFG_KEY_FIRSTNAME_STRING:
                getDto().setFirstName(value);
                break;
            case SCR_CFG_KEY_LASTNAME_STRING:
                getDto().setLastName(value);
                break;
            case SCR_CFG_KEY_POSITIONCODE_STRING:
                getDto().setPositionCode(value);
                break;
            case SCR_CFG_KEY_POSITIONNAME_STRING:
                getDto().setPositionName(value);
                break;
            case SCR_CFG_KEY_DEPARTMENTCODE_STRING:
                getDto().setDepartmentCode(value);
                break;
            case SCR_CFG_KEY_DEPARTMENTNAME_STRING:
                getDto().setDepartmentName(value);
                break;
            case SCR_CFG_KEY_BRANCHCODE_STRING:
                getDto().setBranchCode(value);
                break;
            case SCR_CFG_KEY_BRANCHNAME_STRING:
                getDto().setBranchName(value);
                break;
            case SCR_CFG_KEY_REMARKS_STRING:
                getDto().setRemarks(value);
                break;
            case SCR_CFG_KEY_EMAILADDRESS_STRING:
                getDto().setEmailAddress(value);
                break;
            case SCR_CFG_KEY_MOBILEPHONE_STRING:
                getDto().setMobilePhone(value);
                break;
            case SCR_CFG_KEY_OFFICEPHONE_STRING:
                getDto().setOfficePhone(value);
                break;
            case SCR_CFG_KEY_OTHERPHONE_STRING:
                getDto().setOtherPhone(value);
                break;
            case SCR_CFG_KEY_HOMEPHONE_STRING:
                getDto().setHomePhone(value);
                break;
            case SCR_CFG_KEY_FAX_STRING:
                getDto().setFax(value);
                break;
            case SCR_CFG_KEY_PAGER_STRING:
                getDto().setPager(value);
                break;
            case SCR_CFG_KEY_SKYPENAME_STRING:
                getDto().setSkypeName(value);
                break;
            case SCR_CFG_KEY_TYPE_STRING:
                getDto().setType(value);
                break;
            case SCR_CFG_KEY_SKILLS_STRING:
                getDto().setSkills(value);
                break;
            case SCR_CFG_KEY_PLANNABLERESOURCE_STRING:
                // parseBoolean gives true only for "true" in any case, so "1", "yes", an empty
                // string or null leave the flag false.
                getDto().setPlannableResource(Boolean.parseBoolean(value));
                break;
            case SCR_CFG_KEY_EXTERNALRESOURCE_STRING:
                getDto().setExternalResource(Boolean.parseBoolean(value));
                break;
            case SCR_CFG_KEY_LOCATIONLASTUSERCHANGEDDATE_STRING:
                // Converted from ISO 8601 to a long by the same call the mileage loader uses for
                // its dates.
                getDto().setLocationLastUserChangedDate(TimeUtil.fromISO8601ToLong(value, true, true, false));
                break;
            case SCR_CFG_KEY_LOCATIONLASTUSERCHANGEDDATETIMEZONE_STRING:
                // A value that fails the string check falls back to 0. Any other value must parse
                // as an int: "120" gives 120, while "UTC" throws NumberFormatException out of this
                // method.
                getDto().setLocationLastUserChangedDateTimeZone((JavaUtils.isNotNullNorEmptyString(value) ? Integer.parseInt(value) : 0));
                break;
            case SCR_CFG_KEY_JOBTITLE_STRING:
                getDto().setJobTitle(value);
                break;
        }
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(String configKey) {
        // Resets exactly the fields the setter above can write, so a field that took a default and
        // is then cleared ends up at its empty value.
        switch (configKey) {
            case SCR_CFG_KEY_USERNAME_STRING:
                // Every text field clears to null, unlike the mileage charge option, which resets
                // to a fixed string.
                getDto().setUserName(null);
                break;
            case SCR_CFG_KEY_FIRSTNAME_STRING:
                getDto().setFirstName(null);
                break;
            case SCR_CFG_KEY_LASTNAME_STRING:
                getDto().setLastName(null);
                break;
            case SCR_CFG_KEY_POSITIONCODE_STRING:
                getDto().setPositionCode(null);
                break;
            case SCR_CFG_KEY_POSITIONNAME_STRING:
                getDto().setPositionName(null);
                break;
            case SCR_CFG_KEY_DEPARTMENTCODE_STRING:
                getDto().setDepartmentCode(null);
                break;
            case SCR_CFG_KEY_DEPARTMENTNAME_STRING:
                getDto().setDepartmentName(null);
                break;
            case SCR_CFG_KEY_BRANCHCODE_STRING:
                getDto().setBranchCode(null);
                break;
            case SCR_CFG_KEY_BRANCHNAME_STRING:
                getDto().setBranchName(null);
                break;
            case SCR_CFG_KEY_REMARKS_STRING:
                getDto().setRemarks(null);
                break;
            case SCR_CFG_KEY_EMAILADDRESS_STRING:
                getDto().setEmailAddress(null);
                break;
            case SCR_CFG_KEY_MOBILEPHONE_STRING:
                getDto().setMobilePhone(null);
                break;
            case SCR_CFG_KEY_OFFICEPHONE_STRING:
                getDto().setOfficePhone(null);
                break;
            case SCR_CFG_KEY_OTHERPHONE_STRING:
                getDto().setOtherPhone(null);
                break;
            case SCR_CFG_KEY_HOMEPHONE_STRING:
                getDto().setHomePhone(null);
                break;
            case SCR_CFG_KEY_FAX_STRING:
                getDto().setFax(null);
                break;
            case SCR_CFG_KEY_PAGER_STRING:
                getDto().setPager(null);
                break;
            case SCR_CFG_KEY_SKYPENAME_STRING:
                getDto().setSkypeName(null);
                break;
            case SCR_CFG_KEY_TYPE_STRING:
                getDto().setType(null);
                break;
            case SCR_CFG_KEY_SKILLS_STRING:
                getDto().setSkills(null);
                break;
            case SCR_CFG_KEY_PLANNABLERESOURCE_STRING:
                // Both flags clear to false, the same result parseBoolean gives for an empty
                // default.
                getDto().setPlannableResource(false);
                break;
            case SCR_CFG_KEY_EXTERNALRESOURCE_STRING:
                getDto().setExternalResource(false);
                break;
            case SCR_CFG_KEY_LOCATIONLASTUSERCHANGEDDATE_STRING:
                // -1 is the cleared timestamp, which differs from the 0 used for the time zone
                // just below.
                getDto().setLocationLastUserChangedDate(-1);
                break;
            case SCR_CFG_KEY_LOCATIONLASTUSERCHANGEDDATETIMEZONE_STRING:
                // 0 matches the setter's fallback for an empty time zone, so clearing and an empty
                // default agree.
                getDto().setLocationLastUserChangedDateTimeZone(0);
                break;
            case SCR_CFG_KEY_JOBTITLE_STRING:
                getDto().setJobTitle(null);
                break;
        }
    }

    @Override
    public String getScreenConfigurationCode() {
        // Returns the "Person" code, not the key prefix.
        return SCREEN_CONFIG_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        // Returns only the prefix, not a field key.
        return SCREENCONFIG_KEY;
    }
}
