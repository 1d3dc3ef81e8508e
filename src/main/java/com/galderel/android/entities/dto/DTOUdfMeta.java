/*
 * Holds the metadata of a user-defined field, moves it to and from the sync stream as a keyed
 * object, and turns a stored raw value into display text. getShowContent chooses by field type:
 * selection lists that have options first try a multi-value lookup, then a single-key lookup, then
 * free-text passthrough; booleans become a translated yes or no; other values pass through
 * unchanged. readFromStream lets the superclass claim each key before this class tries its own
 * keys. writeToStream writes the superclass fields, then the fields shared through
 * writeCommonFields, then fields written only for sync. writeToHtmlReportData reuses
 * writeCommonFields, but only when the DTO is available.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.data.utils.UdfValueUtilsKt;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOUdfMetaData;
import com.galderel.android.entities.sort.Sorter;
import com.galderel.android.entities.sort.udf.UdfMetaSortProvider;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DTOUdfMeta extends DTOUdfMetaData implements Sorter.Sortable<DTOUdfMeta>, IHtmlReportDataElement {
    /**
     * These key strings are used by both readFromStream and writeToStream, so changing a value
     * changes the key in both directions at once.
     */
    public static final String SELECTIONKEYVALUES_STRING = "selectionKeyValues";
    public static final String DESCRIPTION_STRING = "description";
    public static final String VALUELENGTH_STRING = "valueLength";
    public static final String NAME_STRING = "name";
    public static final String TYPE_STRING = "type";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String MANDATORY_STRING = "mandatory";

    public static final String DESCRIPTION_TRANSLATIONS_KEY = "descriptionTranslations";
    public static final String DEFAULTVALUE_STRING = "defaultValue";
    public static final String VALIDATION_REGEX_KEY = "validationRegex";
    public static final String CLASSIFICATION_LEVEL_KEY = "classificationLevel";
    public static final String OBJECT_SUB_TYPE_KEY = "objectSubType";
    public static final String MULTIPLE_VALUES_KEY = "multipleValues";
    public static final String PRESERVED_KEY = "preserved";
    public static final String REFERENCED_OBJECT_TYPE = "referencedObjectType";

    /**
     * The trailing numbers give each constant's ordinal(), so a constant inserted anywhere but the
     * end would make every later number in these comments wrong.
     */
    public enum UdfMetaObjectType {
        PRICELIST,              //0
        PAYMENTTERM,            //1
        PAYMENTTYPE,            //2
        CURRENCY,               //3
        COMPANYINFO,            //4
        BUSINESSPARTNERGROUP,   //5
        SHIPPINGTYPE,           //6
        EMPLOYEEPOSITION,       //7
        EMPLOYEEDEPARTMENT,     //8
        EMPLOYEEBRANCH,         //9
        SERVICECALLSTATUS,      //10
        SERVICECALLTYPE,        //11
        SERVICECALLPROBLEMTYPE, //12
        SERVICECALLORIGIN,      //13
        OPPORTUNITYLEVELOFINTEREST, //14
        UDFMETA,                //15
        ITEMGROUP,              //16
        ITEMTYPE,               //17
        WAREHOUSE,              //18
        ITEMCATEGORY,           //19
        TIMEPROJECT,            //20
        WORKTIMETASK,           //21
        REPORTDATA,             //22
        COUNTRY,                //23
        OBJECTGROUP,            //24
        PERSONRESERVATIONTYPE,  //25
        PERSON,                 //26
        PERSONSTATUS,           //27
        LOCATION,               //28
        BUSINESSPARTNER,        //29
        ADDRESS,                //30
        CONTACT,                //31
        BUSINESSPARTNER_REFERENCES, //32
        ITEM,                   //33
        ITEMPRICELISTASSIGNMENT, //34
        ITEMWAREHOUSELEVEL,     //35
        EQUIPMENT,              //36
        SALESORDER,             //37
        SALESORDERITEM,         //38
        PURCHASEORDER,          //39
        SALESQUOTATION,         //40
        OPPORTUNITY,            //41
        ALERT,                  //42
        ACTIVITY,               //43
        ATTACHMENT,             //44
        SERVICECALL,            //45
        SERVICEASSIGNMENT,      //46
        OBJECTRATING,           //47
        SIGNATURE,              //48
        TIMETASK,               //49
        TIMESUBTASK,            //50
        TIMEEFFORT,             //51
        SYNCOBJECTKPI,          //52
        WORKTIME,               //53
        ITEMPROPOSAL,           //54
        EXPENSETYPE,            //55
        EXPENSE,                //56
        MILEAGETYPE,            //57
        MATERIAL,               //58
        MILEAGE,                //59
        APPROVAL,               //60
        PRODUCTIONORDER,        //61
        CHECKLISTTEMPLATE,      //62
        CHECKLISTINSTANCE,      //63
        BUSINESSPROCESSSTEPDEFINITION, //64
        BUSINESSPROCESSSTEPASSIGNMENT, //65
        SERVICECHECKOUT,        //66
        INVOICE,                //67
        CREDITNOTE,             //68
        COMPANYSETTINGS,        //69
        USERSETTINGS,           //70
        PERSONRESERVATION,      //71
        USERSYNCCONFIRMATION,   //72
        SERVICEERRORCODEITEM,   //73
        SERVICEERRORCODE,   //74
        ACTIVITYSUBTYPE,   //75
        ACTIVITYTOPIC,   //76
        USAGE,   //77
        SERIALNUMBER,   //78
        SERVICECONTRACT,   //79
        PROPERTYMETA,   //80
        SERVICECONTRACTEQUIPMENT,   //81
        BLANKETORDER,   //82
        DOCUMENTDISCOUNT,   //83
        GENERICORDER,   //84
        ITEMRETURNREASON,   //85
        LOCATIONNUMBERSERIES,   //86
        TRANSPORTCOST,   //87
        VISITORREPORT,          //88
        INVENTORY,          //89
        STOCKTRANSFER,          //90
        DOCUMENTDRAFT,          //91
        COMPETITOR,             //92
        INDUSTRY,               //93
        INFORMATIONSOURCE,      //94
        LEVELOFINTEREST,        //95
        CATEGORY,               //96
        REASON,                 //97
        SALESSTAGE,             //98
        SALESOPPORTUNITY,       //99
        ENUMERATION,            //100
        CHECKLISTASSIGNMENT,   //101
        ERPERROR,   //102
        RESERVEDMATERIAL,       //103
        BRANCH,                 //104
        CHECKIN,                //105
        CAUSE,                  //106
        BATCH,                  //107
        BATCHQUANTITY,          //108
        INCIDENT,               //109
        UNKNOWN,               //110
        UDFMETAGROUP,           //111
        SALESQUOTATIONITEM,     //112
        UDOVALUE,               //113
        ACTIVITYFEEDBACK,       //114
        MEASUREMENTREADING,     //115
    }

    /**
     * These are the recognised values of getType(); the isOf… helpers below compare against the
     * same spellings, ignoring case.
     */
    public static final String STRING = "STRING";
    public static final String INT = "INT";
    public static final String FLOAT = "FLOAT";
    public static final String DATE = "DATE";
    public static final String DATETIME = "DATETIME";
    public static final String TIME = "TIME";
    public static final String UNIT = "UNIT";
    public static final String MONETARYAMOUNT = "MONETARYAMOUNT";
    public static final String PERCENTAGE = "PERCENTAGE";
    public static final String BOOLEAN = "BOOLEAN";
    public static final String SELECTIONLIST = "SELECTIONLIST";
    public static final String SELECTION_LIST_WITH_FREE_TEXT = "SELECTIONLISTWITHFREETEXT";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STRING, INT, FLOAT, DATE, DATETIME, TIME, UNIT, MONETARYAMOUNT, PERCENTAGE, BOOLEAN, SELECTIONLIST, SELECTION_LIST_WITH_FREE_TEXT})
    public @interface UdfMetaType {}

    /**
     * Each instance gets its own sort provider, created with the object and handed out unchanged
     * by getSorter.
     */
    private final Sorter<DTOUdfMeta> sorter = new UdfMetaSortProvider();

    public DTOUdfMeta() {
    }

    public DTOUdfMeta(String id) {
        super(id);
    }

    protected DTOUdfMeta(Parcel parcel) {
        super(parcel);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which leaves all field reading
     * to the superclass.
     */
    public static final Parcelable.Creator<DTOUdfMeta> CREATOR = new Parcelable.Creator<DTOUdfMeta>() {
        public DTOUdfMeta createFromParcel(Parcel parcel) {
            return new DTOUdfMeta(parcel);
        }

        public DTOUdfMeta[] newArray(int size) {
            return new DTOUdfMeta[size];
        }
    };

    @Nullable
    public String getShowContent(@Nullable String displayValue) {
        if (isOfListSelectionTypes() && InlineContainer.isNotEmpty(getSelectionKeyValues())) {
            String content = getShowContentForMultipleSelectionList(displayValue);
            // A blank result also falls through, so an option whose value is blank is treated like
            // no match.
            if (StringExtensions.isNullOrBlank(content)) {
                content = getShowContentFromSingleSelectionList(displayValue);
            }
            if (StringExtensions.isNullOrBlank(content)) {
                content = getShowContentForFreeTextSelectionList(displayValue);
            }
            return content;
        } else if (isOfBooleanType() && StringExtensions.isNotNullNorEmpty(displayValue)) {
            return UdfValueUtilsKt.getBooleanFromUdfValue(displayValue) ? Language.trans(R.string.Boolean_Yes_L) : Language.trans(R.string.Boolean_No_L);
        } else {
            return displayValue;
        }
    }

    @Nullable
    private String getShowContentForFreeTextSelectionList(@Nullable String displayValue) {
        // Only the free-text list type hands back the raw value; a plain selection list with an
        // unmatched key ends as null.
        if (SELECTION_LIST_WITH_FREE_TEXT.equalsIgnoreCase(getType())){
            return displayValue;
        }
        return null;
    }

    @Nullable
    private String getShowContentFromSingleSelectionList(@Nullable String displayValue){
        // Unlike getValue, this checks the container and its inline list for null itself.
        InlineContainer selKeyValues = getSelectionKeyValues();
        if (selKeyValues != null && selKeyValues.getInline() != null) {
            for (int i = 0; i < selKeyValues.getInline().size(); i++) {
                // The cast expects every inline element to be a KeyValueHolder; the scan is linear
                // and the first key matching case-insensitively wins when keys repeat.
                KeyValueHolder kv = (KeyValueHolder) selKeyValues.getInline().get(i);
                if (kv.getKey().equalsIgnoreCase(displayValue)) {
                    return kv.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    private String getShowContentForMultipleSelectionList(@Nullable String displayValue) {
        // Runs only when the multipleValues flag is set; otherwise getShowContent moves straight
        // on to the single-key lookup.
        if (getMultipleValues() && displayValue != null) {
            // String.split drops trailing empty pieces, so "A;B;" becomes ["A","B"], but "A;;B"
            // keeps an empty middle piece that must itself match a key.
            String values[] = displayValue.split(";");
            // adding ", "
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                // When a key has no option, null is returned so that the later lookups run.
                // For example, "A;X" is then handled as a whole by the single-key and free-text
                // lookups.
                String value = getValue(values[i]);
                if (value == null) {
                    return null;
                }
                sb.append(value);
                // The separator goes between items only, so three values produce two ", "
                // separators and no trailing one.
                if (i < values.length - 1) {
                    sb.append(", ");
                }
            }
            return sb.toString();
        }
        return null;
    }

    @Nullable
    private String getValue(String key) {
        // No null checks here: this is reached only from getShowContent, after
        // InlineContainer.isNotEmpty has passed for the same container.
        InlineContainer selKeyValues = getSelectionKeyValues();
        for (int i = 0; i < selKeyValues.getInline().size(); i++) {
            KeyValueHolder kv = (KeyValueHolder) selKeyValues.getInline().get(i);
            if (kv.getKey().equalsIgnoreCase(key)) {
                return kv.getValue();
            }
        }
        return null;
    }

    private boolean isOfBooleanType() {
        return "BOOLEAN".equalsIgnoreCase(getType());
    }

    private boolean isOfListSelectionTypes() {
        // Both list types take the selection path in getShowContent; the free-text variant differs
        // only in the fallback of getShowContentForFreeTextSelectionList.
        return "SELECTIONLIST".equalsIgnoreCase(getType()) ||
                "SELECTIONLISTWITHFREETEXT".equalsIgnoreCase(getType());
    }

    @Override
    public boolean readFromStream(SyncStreamReader jr, String tag) throws GalderelException {
        try {
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                if (!super.readFromStream(jr, name)) {
                    if (name.equals(DEFAULTVALUE_STRING)) {
                        setDefaultValue((jr.nextString()));
                    } else if (name.equals(DESCRIPTION_STRING)) {
                        setDescription((jr.nextString()));
                    } else if (name.equals(MANDATORY_STRING)) {
                        setMandatory((jr.nextBoolean()));
                    } else if (name.equals(NAME_STRING)) {
                        setName((jr.nextString()));
                    } else if (name.equals(OBJECTTYPE_STRING)) {
                        setObjectType((jr.nextString()));
                    } else if (name.equals(SELECTIONKEYVALUES_STRING)) {
                        // Read as a dictionary, and written back whole through
                        // value(getSelectionKeyValues()) in writeCommonFields.
                        setSelectionKeyValues((jr.nextDictionary()));
                    } else if (name.equals(TYPE_STRING)) {
                        setType((jr.nextString()));
                    } else if (name.equals(VALUELENGTH_STRING)) {
                        setValueLength((jr.nextInt()));
                    } else if (name.equals(MULTIPLE_VALUES_KEY)) {
                        setMultipleValues(jr.nextBoolean());
                    } else if (name.equals(VALIDATION_REGEX_KEY)) {
                        setValidationRegex(jr.nextString());
                    } else if (name.equals(DESCRIPTION_TRANSLATIONS_KEY)) {
                        setDescriptionTranslations(DTOSyncObjectUtils.readDTODictionary(jr));
                    } else if (name.equals("parentUdf")) {
                        // Only the parent's id is read, so the parent is a bare DTOUdfMeta
                        // carrying that id and no other fields; writeToStream writes the same key
                        // back from realGuid().
                        setParentUdf(new DTOUdfMeta(jr.readId()));
                    } else if (name.equals(CLASSIFICATION_LEVEL_KEY)) {
                        setClassificationLevel(jr.nextString());
                    } else if (name.equals(OBJECT_SUB_TYPE_KEY)){
                        setObjectSubType(jr.nextString());
                    } else if (name.equals(PRESERVED_KEY)) {
                        setPreserved(jr.nextBoolean());
                    } else if (name.equals(REFERENCED_OBJECT_TYPE)) {
                        setReferencedObjectType(jr.nextString());
                    } else {
                        jr.skipValue();
                    }
                }
            }
            jr.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }

        return true;
    }

    /**
     * Shared by the sync writer and the HTML report writer. forHtmlCR reaches only the
     * translations dictionary writer. Type, objectType, validation regex, parent, classification,
     * sub type, preserved and referenced type are written only by writeToStream.
     */
    private void writeCommonFields(@NonNull IStreamWriter jwr, boolean forHtmlCR) throws IOException, GalderelException {
        writeString(jwr, DEFAULTVALUE_STRING, getDefaultValue());
        writeString(jwr, DESCRIPTION_STRING, getDescription());
        DTOSyncObjectUtilsKt.writeDTODictionary(jwr, getDescriptionTranslations(), DESCRIPTION_TRANSLATIONS_KEY, forHtmlCR);
        jwr.name(MANDATORY_STRING).value(getMandatory());
        jwr.name(MULTIPLE_VALUES_KEY).value(getMultipleValues());
        writeString(jwr, NAME_STRING, getName());
        jwr.name(SELECTIONKEYVALUES_STRING).value((getSelectionKeyValues()));
        jwr.name(VALUELENGTH_STRING).value((getValueLength()));
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter jwr) throws IOException, GalderelException {
        jwr.beginObject();
        // When the DTO is not available, the report gets an empty object rather than nothing, so
        // the begin/end pair stays balanced.
        if(getDTOAvailable()){
            writeCommonFields(jwr, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, jwr);
        }
        jwr.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter jwr) throws GalderelException {
        try {
            jwr.beginObject();
            // The superclass fields go first, inside the same object, before this class's keys.
            super.writeToStream(jwr);
            writeCommonFields(jwr, false);
            // objectType and type are left out completely when null or empty, so a reader sees the
            // key as absent and its setter is never called.
            if (StringExtensions.isNotNullOrEmpty(getObjectType())) {
                jwr.name(OBJECTTYPE_STRING).value(getObjectType());
            }
            if (StringExtensions.isNotNullOrEmpty(getType())) {
                jwr.name(TYPE_STRING).value(getType());
            }
            writeString(jwr, VALIDATION_REGEX_KEY, getValidationRegex());

            if (getParentUdf() != null && StringExtensions.isNotNullOrEmpty(getParentUdf().realGuid())){
                jwr.name("parentUdf").writeId(getParentUdf().realGuid());
            }
            writeString(jwr, CLASSIFICATION_LEVEL_KEY, getClassificationLevel());
            writeString(jwr, OBJECT_SUB_TYPE_KEY, getObjectSubType());
            // preserved is always written, whatever its value.
            jwr.name(PRESERVED_KEY).value(getPreserved());
            writeString(jwr, REFERENCED_OBJECT_TYPE, getReferencedObjectType());
            jwr.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.EntityPluralName_UdfMeta);
    }

    @Override
    public String fetchDetailDescribe() {
        if (StringExtensions.isNotNullOrEmpty(getDescription()))
            return getDescription();
        // A single space, not an empty string, stands in for a missing description.
        return " ";
    }

    @Override
    public Sorter<DTOUdfMeta> getSorter() {
        return sorter;
    }
}
