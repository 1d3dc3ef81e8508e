/*
 * Maps DTO classes to and from the plural entity names used in requests, in responses and in
 * per-entity error keys, and derives several name forms from a DTO class's simple name. Three
 * static maps are filled once in the static initializer; every lookup method only reads them and
 * returns null for a class or name that was never registered. It also computes an ordering of all
 * DtoType values in which each type's full-text search dependencies come before the type itself,
 * flagging pairs that depend on each other as circular. That ordering is built on the first call
 * to getOrderedTypesList and then reused. getFullTextSearchDependency reads a class's full-text
 * search columns through its SQL accessor and returns the foreign table classes they point to.
 */
package com.galderel.android.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBRelatedColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivityCode;
import com.galderel.android.entities.dto.DTOActivityComposedCode;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOActivityTemplate;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBatch;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.entities.dto.DTOBusinessProcessStepDefinition;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dto.DTOCheckIn;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTag;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOCompanyInfo;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOCountry;
import com.galderel.android.entities.dto.DTOCounty;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.dto.DTODefect;
import com.galderel.android.entities.dto.DTODocumentDraft;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.entities.dto.DTOEnumeration;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.entities.dto.DTOFieldConfiguration;
import com.galderel.android.entities.dto.DTOFile;
import com.galderel.android.entities.dto.DTOFunction;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOIcon;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dto.DTOInvoice;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOItemCategory;
import com.galderel.android.entities.dto.DTOItemPriceListAssignment;
import com.galderel.android.entities.dto.DTOItemWarehouseLevel;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOMileageType;
import com.galderel.android.entities.dto.DTOObjectGroup;
import com.galderel.android.entities.dto.DTOObjectRating;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPersonReservation;
import com.galderel.android.entities.dto.DTOPersonReservationType;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOProductionOrder;
import com.galderel.android.entities.dto.DTOProfileObject;
import com.galderel.android.entities.dto.DTOProject;
import com.galderel.android.entities.dto.DTOProjectMemberTimeFrame;
import com.galderel.android.entities.dto.DTOProjectPhase;
import com.galderel.android.entities.dto.DTOProjectShift;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.entities.dto.DTORegion;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.dto.DTOScreenConfiguration;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dto.DTOServiceContractEquipment;
import com.galderel.android.entities.dto.DTOServiceWorkflow;
import com.galderel.android.entities.dto.DTOShift;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.dto.DTOSignature;
import com.galderel.android.entities.dto.DTOState;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.dto.DTOTeamTimeFrame;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeProject;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.dto.DTOToolAssignment;
import com.galderel.android.entities.dto.DTOTranslation;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOUdfMetaGroup;
import com.galderel.android.entities.dto.DTOUdoMeta;
import com.galderel.android.entities.dto.DTOUdoValue;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.DTOUsedTool;
import com.galderel.android.entities.dto.DTOUserSettings;
import com.galderel.android.entities.dto.DTOUserSyncConfirmation;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.ClassExtensions;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DTOUtil {
    /**
     * Response plural name to DTO class, filled in the static initializer and read only by
     * getDTOClassFromResponseEntityPluralName. Keys are compared with String.equals, so case
     * matters: "salesorders" matches but "salesOrders" does not.
     */
    private static final HashMap<String, Class<? extends Persistent>> responsePluralMap = new HashMap<>();
    /**
     * Error key found in a response (such as "contactErrors") to the DTO class it reports on.
     * Values are limited to DTOSyncObject subclasses, so only those types can be registered here.
     * Read only by getDTOClassFromPluralErrorName.
     */
    private static final HashMap<String, Class<? extends DTOSyncObject>> responseErrorPluralMap = new HashMap<>();
    /**
     * DTO class to the plural name used when building a request; read only by
     * getRequestPluralNameFromDTOClass. A class missing here makes that lookup return null.
     */
    private static final HashMap<Class<? extends Persistent>, String> requestPluralMap = new HashMap<>();

    /**
     * Package-visible plural names. Both the request and response maps refer to these, so one edit
     * changes the name in both directions.
     */
    static final String PLURAL_ACTIVITY_TEMPLATE = "activityTemplates";
    static final String PLURAL_FILE = "files";
    static final String PLURAL_CHECKLISTTAG = "checklistTags";
    static final String PLURAL_CHECKLISTCATEGORY = "checklistCategories";
    static final String PLURAL_PROJECT = "projects";
    static final String PLURAL_PROJECT_PHASE = "projectPhases";
    static final String PLURAL_PURCHASE_ORDER = "purchaseOrders";
    static final String PLURAL_ICON = "icons";

    /**
     * Private plural names shared between requestPluralMap and responsePluralMap so the two
     * directions cannot drift apart for these types.
     */
    private static final String PLURAL_COUNTRY = "countries";
    private static final String PLURAL_COUNTY = "counties";
    private static final String PLURAL_STATE = "states";
    private static final String PLURAL_TEAM = "teams";
    private static final String PLURAL_SHIFT = "shifts";
    private static final String FUNCTION_PLURAL = "functions";
    private static final String TRANSLATION_PLURAL = "translations";
    /**
     * Same text as TRANSLATION_PLURAL; either constant can be used to match the translations key.
     */
    static final String TYPE_NAME_TRANSLATION = "translations";

    /**
     * Plural name and error key pairs for types whose names are kept as constants rather than
     * inline literals in the initializer.
     */
    private static final String COMPETITOR_PRODUCTS_PLURAL = "competitorProducts";
    private static final String ACTIVITY_CODES_PLURAL = "activityCodes";
    private static final String ACTIVITY_FEEDBACKS_PLURAL = "activityFeedbacks";
    private static final String UDF_META_GROUPS_PLURAL = "udfMetaGroups";
    private static final String ACTIVITY_COMPOSED_CODES_PLURAL = "activityComposedCodes";
    private static final String COMPETITOR_PRODUCT_ERRORS_PLURAL = "competitorProductErrors";
    private static final String ACTIVITY_CODE_ERRORS_PLURAL = "activityCodeErrors";
    private static final String ACTIVITY_FEEDBACK_ERRORS_PLURAL = "activityFeedbackErrors";
    private static final String UDF_META_GROUP_ERRORS_PLURAL = "udfMetaGroupErrors";
    private static final String ACTIVITY_COMPOSED_CODE_ERRORS_PLURAL =
            "activityComposedCodeErrors";
    /**
     * Error keys for responseErrorPluralMap. They are matched exactly and cannot be derived from
     * the plural by a rule: most use the singular stem ("countryErrors"), but some keep the plural
     * ("checklistTagsErrors", "taxesErrors", "regionsErrors"). Each one must therefore be spelled
     * out as it appears in responses.
     */
    private static final String ERRORS_ACTIVITY_TEMPLATE = "activityTemplateErrors";
    private static final String ERRORS_FILE = "fileErrors";
    private static final String ERRORS_CHECKLISTTAG = "checklistTagsErrors";
    private static final String ERRORS_CHECKLISTCATEGORY = "checklistCategoryErrors";
    private static final String ERRORS_PROJECT = "projectErrors";
    private static final String ERRORS_PROJECT_PHASE = "projectPhaseErrors";
    private static final String ERRORS_PURCHASE_ORDERS = "purchaseOrderErrors";
    private static final String ERRORS_ICON = "iconErrors";
    private static final String ERRORS_COUNTRY = "countryErrors";
    private static final String ERRORS_COUNTY = "countyErrors";
    private static final String ERRORS_STATE = "stateErrors";
    private static final String ERRORS_TEAM = "teamErrors";
    private static final String ERRORS_PROJECT_SHIFT = "projectShiftErrors";
    private static final String ERRORS_SHIFT = "shiftErrors";
    private static final String ERRORS_FUNCTION = "functionErrors";
    private static final String ERRORS_TRANSLATION = "translationErrors";
    /**
     * Plural name for DTOTax, used as the request value; the response map registers the same text
     * as a literal.
     */
    private static final String TYPE_NAME_TAXES = "taxes";
    private static final String ERRORS_TAX = "taxesErrors";
    private static final String ERRORS_TEAM_TIME_FRAME = "teamTimeFrameErrors";
    private static final String ERRORS_SERVICE_WORKFLOW = "serviceWorkflowErrors";
    private static final String ERRORS_PERSON_RESERVATION = "personReservationErrors";
    private static final String ERRORS_PERSON_RESERVATION_TYPE = "personReservationTypeErrors";
    private static final String ERRORS_PROJECT_MEMBER_TIME_FRAME = "projectMemberTimeFrameErrors";
    private static final String ERRORS_UDO_META = "udoMetaErrors";
    private static final String ERRORS_UDO_VALUE = "udoValueErrors";
    private static final String ERRORS_TOOL_ASSIGNMENT = "toolAssignmentErrors";
    private static final String ERRORS_USED_TOOL = "usedToolErrors";
    private static final String ERRORS_REGION = "regionsErrors";
    /**
     * Same text as FUNCTION_PLURAL, exposed to the package under a type-name label.
     */
    static final String TYPE_NAME_FUNCTION = "functions";

    /**
     * Public plural names that callers outside the package can compare with response keys or pass
     * when naming these entity types.
     */
    public static final String PLURAL_PERSON_RESERVATION = "personReservations";
    public static final String PLURAL_PERSON_RESERVATION_TYPE = "personReservationTypes";
    public static final String PLURAL_PROJECT_MEMBER_TIME_FRAME = "projectMemberTimeFrames";
    public static final String PLURAL_TEAM_TIME_FRAME = "teamTimeFrames";
    public static final String PLURAL_PROJECT_SHIFT = "projectShifts";
    public static final String PLURAL_SERVICE_WORKFLOW = "serviceWorkflows";
    public static final String PLURAL_UDO_VALUE = "udoValues";
    public static final String PLURAL_UDO_META = "udoMetas";
    public static final String PLURAL_TOOL_ASSIGNMENT = "toolAssignments";
    public static final String PLURAL_USED_TOOL = "usedTools";
    /**
     * Item price list assignment names: the plural is used in both the request and response maps,
     * and the error key only in responseErrorPluralMap.
     */
    private static final String PLURAL_ITEM_PRICE_LIST_ASSIGNMENT = "itemPriceListAssignments";
    private static final String ERRORS_ITEM_PRICE_LIST_ASSIGNMENT =
            "itemPriceListAssignmentErrors";
    /**
     * Item warehouse level names: the plural is used in both directions, and the error key only
     * for error lookup.
     */
    private static final String PLURAL_ITEM_WAREHOUSE_LEVEL = "itemWarehouseLevels";
    private static final String ERRORS_ITEM_WAREHOUSE_LEVEL = "itemWarehouseLevelErrors";
    public static final String PLURAL_REGION = "regions";
    /**
     * Used as the request plural and as the response key for DTOFieldConfiguration, and visible to
     * the package.
     */
    static final String TYPE_NAME_FIELD_CONFIGURATION = "fieldConfigurations";

    private static final String ERRORS_FIELD_CONFIGURATION = "fieldConfigurationErrors";

    /**
     * Cached result of orderTypesList over all DtoType values. It stays null until the first
     * getOrderedTypesList call and is never reset afterwards.
     */
    private static DtoType[] ORDERED_TYPES;


    static {
        // Request names, one per class. HashMap.put replaces an earlier value for the same key, so
        // listing a class twice would quietly keep only the last name.
        requestPluralMap.put(DTOBusinessPartner.class, "businessPartners");
        requestPluralMap.put(DTOContact.class, "contacts");
        requestPluralMap.put(DTOAddress.class, "addresses");
        requestPluralMap.put(DTOPerson.class, "people");
        requestPluralMap.put(DTOActivity.class, "activities");
        requestPluralMap.put(DTOActivitySubType.class, "activitySubTypes");
        requestPluralMap.put(DTOActivityTopic.class, "activityTopics");
        // Some names are all lowercase after the first word ("paymentterms", "paymenttypes",
        // "salesorders", "productionorders"). The same spelling appears in responsePluralMap, so a
        // name sent in a request can be mapped back to its class.
        requestPluralMap.put(DTOPaymentTerm.class, "paymentterms");
        requestPluralMap.put(DTOPaymentType.class, "paymenttypes");
        requestPluralMap.put(DTOShippingType.class, "shippingTypes");
        requestPluralMap.put(DTOUdfMeta.class, "udfMetas");
        requestPluralMap.put(DTOProfileObject.class, "profileObjects");
        requestPluralMap.put(DTOUserSyncConfirmation.class, "userSyncConfirmations");
        requestPluralMap.put(DTOPriceList.class, "priceLists");
        requestPluralMap.put(DTOSalesOpportunity.class, "salesOpportunities");
        requestPluralMap.put(DTOSalesOrder.class, "salesorders");
        requestPluralMap.put(DTOServiceCall.class, "serviceCalls");
        requestPluralMap.put(DTOEquipment.class, "equipments");
        requestPluralMap.put(DTOObjectGroup.class, "objectGroups");
        requestPluralMap.put(DTOItem.class, "items");
        requestPluralMap.put(DTOItemCategory.class, "itemCategories");
        requestPluralMap.put(DTOSerialNumber.class, "serialNumbers");
        requestPluralMap.put(DTOWarehouse.class, "warehouses");
        requestPluralMap.put(DTOSalesQuotation.class, "salesQuotations");
        requestPluralMap.put(DTOUsage.class, "usages");
        requestPluralMap.put(DTOServiceCallOrigin.class, "serviceCallOrigins");
        requestPluralMap.put(DTOServiceCallType.class, "serviceCallTypes");
        requestPluralMap.put(DTOServiceCallProblemType.class, "serviceCallProblemTypes");
        requestPluralMap.put(DTOServiceCallStatus.class, "serviceCallStatuses");
        requestPluralMap.put(DTOAttachment.class, "attachments");
        requestPluralMap.put(DTOObjectRating.class, "objectRatings");
        requestPluralMap.put(DTOCompanyInfo.class, "companyInfos");
        requestPluralMap.put(DTOBusinessPartnerGroup.class, "businessPartnerGroups");
        requestPluralMap.put(DTOReason.class, "reasons");
        requestPluralMap.put(DTOIndustry.class, "industries");
        requestPluralMap.put(DTOCategory.class, "categories");
        requestPluralMap.put(DTOCompetitor.class, "competitors");
        requestPluralMap.put(DTOInformationSource.class, "informationSources");
        requestPluralMap.put(DTOLevelOfInterest.class, "levelOfInterests");
        requestPluralMap.put(DTOSalesStage.class, "salesStages");
        requestPluralMap.put(DTOCompanySettings.class, "companySettings");
        requestPluralMap.put(DTOEnumeration.class, "enumerations");
        requestPluralMap.put(DTOBranch.class, "branches");
        requestPluralMap.put(DTOERPError.class, "erpErrors");
        requestPluralMap.put(DTOServiceContract.class, "serviceContracts");
        requestPluralMap.put(DTOServiceContractEquipment.class, "serviceContractEquipments");
        requestPluralMap.put(DTOGroup.class, "groups");
        requestPluralMap.put(DTOSignature.class, "signatures");
        requestPluralMap.put(DTOExpenseType.class, "expenseTypes");
        requestPluralMap.put(DTOExpense.class, "expenses");
        requestPluralMap.put(DTOMaterial.class, "materials");
        requestPluralMap.put(DTOMileageType.class, "mileageTypes");
        requestPluralMap.put(DTOMileage.class, "mileages");
        requestPluralMap.put(DTOApproval.class, "approvals");
        requestPluralMap.put(DTOWorkTimeTask.class, "workTimeTasks");
        requestPluralMap.put(DTOWorkTime.class, "workTimes");
        requestPluralMap.put(DTOTimeTask.class, "timeTasks");
        requestPluralMap.put(DTOTimeSubTask.class, "timeSubTasks");
        requestPluralMap.put(DTOTimeEffort.class, "timeEfforts");
        requestPluralMap.put(DTOTimeProject.class, "timeProjects");
        requestPluralMap.put(DTOCurrency.class, "currencies");
        requestPluralMap.put(DTOReportTemplate.class, "reportTemplates");
        requestPluralMap.put(DTOInvoice.class, "invoices");
        requestPluralMap.put(DTOChecklistTemplate.class, "checklistTemplates");
        requestPluralMap.put(DTOChecklistInstance.class, "checklistInstances");
        requestPluralMap.put(DTOProductionOrder.class, "productionorders");
        requestPluralMap.put(DTOReportData.class, "reportData");
        requestPluralMap.put(DTOServiceAssignment.class, "serviceAssignments");
        requestPluralMap.put(DTOServiceCheckout.class, "serviceCheckouts");
        requestPluralMap.put(DTOServiceAssignmentStatus.class, "serviceAssignmentStatuses");
        requestPluralMap.put(DTOServiceAssignmentStatusDefinition.class, "serviceAssignmentStatusDefinitions");
        requestPluralMap.put(DTOBusinessProcessStepDefinition.class, "businessProcessStepDefinitions");
        requestPluralMap.put(DTOUserSettings.class, "userSettings");
        requestPluralMap.put(DTOAlert.class, "alerts");
        requestPluralMap.put(DTOCheckIn.class, "checkIns");
        requestPluralMap.put(DTOChecklistAssignment.class, "checklistAssignments");
        requestPluralMap.put(DTODocumentDraft.class, "documentDrafts");
        requestPluralMap.put(DTOIncident.class, "incidents");
        requestPluralMap.put(DTODefect.class, "defects");
        requestPluralMap.put(DTOReservedMaterial.class, "reservedMaterials");
        requestPluralMap.put(DTOStockTransfer.class, "stockTransfers");
        // Constants instead of literals from here on, so that the response map below refers to the
        // very same strings.
        requestPluralMap.put(DTOActivityFeedback.class, ACTIVITY_FEEDBACKS_PLURAL);
        requestPluralMap.put(DTOActivityCode.class, ACTIVITY_CODES_PLURAL);
        requestPluralMap.put(DTOActivityComposedCode.class, ACTIVITY_COMPOSED_CODES_PLURAL);
        requestPluralMap.put(DTOUdfMetaGroup.class, UDF_META_GROUPS_PLURAL);
        requestPluralMap.put(DTOBatch.class, "batches");
        requestPluralMap.put(DTOBatchQuantity.class, "batchQuantities");
        requestPluralMap.put(DTOScreenConfiguration.class, "screenConfigurations");
        requestPluralMap.put(DTOCompetitorProduct.class, COMPETITOR_PRODUCTS_PLURAL);
        requestPluralMap.put(DTOTax.class, TYPE_NAME_TAXES);
        requestPluralMap.put(DTOFieldConfiguration.class, TYPE_NAME_FIELD_CONFIGURATION);
        requestPluralMap.put(DTOTranslation.class, TRANSLATION_PLURAL);
        requestPluralMap.put(DTOFunction.class, FUNCTION_PLURAL);
        requestPluralMap.put(DTOItemWarehouseLevel.class, PLURAL_ITEM_WAREHOUSE_LEVEL);
        requestPluralMap.put(DTOItemPriceListAssignment.class,
                PLURAL_ITEM_PRICE_LIST_ASSIGNMENT);
        requestPluralMap.put(DTOCountry.class, PLURAL_COUNTRY);
        requestPluralMap.put(DTOCounty.class, PLURAL_COUNTY);
        requestPluralMap.put(DTOState.class, PLURAL_STATE);
        // Same text as PLURAL_PURCHASE_ORDER, written here as a literal.
        requestPluralMap.put(DTOPurchaseOrder.class, "purchaseOrders");
        requestPluralMap.put(DTOChecklistCategory.class, PLURAL_CHECKLISTCATEGORY);
        requestPluralMap.put(DTOProject.class, PLURAL_PROJECT);
        requestPluralMap.put(DTOProjectPhase.class, PLURAL_PROJECT_PHASE);
        requestPluralMap.put(DTOActivityTemplate.class, PLURAL_ACTIVITY_TEMPLATE);
        requestPluralMap.put(DTOFile.class, PLURAL_FILE);
        requestPluralMap.put(DTOChecklistTag.class, PLURAL_CHECKLISTTAG);
        requestPluralMap.put(DTOTeam.class, PLURAL_TEAM);
        requestPluralMap.put(DTOIcon.class, PLURAL_ICON);
        requestPluralMap.put(DTOShift.class, PLURAL_SHIFT);
        requestPluralMap.put(DTOServiceWorkflow.class, PLURAL_SERVICE_WORKFLOW);
        requestPluralMap.put(DTOPersonReservationType.class, PLURAL_PERSON_RESERVATION_TYPE);
        requestPluralMap.put(DTOPersonReservation.class, PLURAL_PERSON_RESERVATION);
        requestPluralMap.put(DTOProjectMemberTimeFrame.class, PLURAL_PROJECT_MEMBER_TIME_FRAME);
        requestPluralMap.put(DTOTeamTimeFrame.class, PLURAL_TEAM_TIME_FRAME);
        requestPluralMap.put(DTOProjectShift.class, PLURAL_PROJECT_SHIFT);
        requestPluralMap.put(DTOUdoMeta.class, PLURAL_UDO_META);
        requestPluralMap.put(DTOUdoValue.class, PLURAL_UDO_VALUE);
        requestPluralMap.put(DTOToolAssignment.class, PLURAL_TOOL_ASSIGNMENT);
        requestPluralMap.put(DTOUsedTool.class, PLURAL_USED_TOOL);
        requestPluralMap.put(DTORegion.class, PLURAL_REGION);


        // Reverse direction: response plural name to class. For the names listed, each pairs with
        // the same class as in requestPluralMap. That pairing is what lets
        // getDTOPluralNameFromResponseEntityPluralName go from a response name back to a class.
        responsePluralMap.put("businessPartners", DTOBusinessPartner.class);
        responsePluralMap.put("contacts", DTOContact.class);
        responsePluralMap.put("addresses", DTOAddress.class);
        responsePluralMap.put("people", DTOPerson.class);
        responsePluralMap.put("activities", DTOActivity.class);
        responsePluralMap.put("activitySubTypes", DTOActivitySubType.class);
        responsePluralMap.put("activityTopics", DTOActivityTopic.class);
        responsePluralMap.put("paymentterms", DTOPaymentTerm.class);
        responsePluralMap.put("paymenttypes", DTOPaymentType.class);
        responsePluralMap.put("priceLists", DTOPriceList.class);
        responsePluralMap.put("shippingTypes", DTOShippingType.class);
        responsePluralMap.put("udfMetas", DTOUdfMeta.class);
        responsePluralMap.put("profileObjects", DTOProfileObject.class);
        responsePluralMap.put("userSyncConfirmations", DTOUserSyncConfirmation.class);
        responsePluralMap.put("salesOpportunities", DTOSalesOpportunity.class);
        responsePluralMap.put("salesorders", DTOSalesOrder.class);
        responsePluralMap.put("salesQuotations", DTOSalesQuotation.class);
        responsePluralMap.put("serviceCalls", DTOServiceCall.class);
        responsePluralMap.put("equipments", DTOEquipment.class);
        responsePluralMap.put("objectGroups", DTOObjectGroup.class);
        responsePluralMap.put("items", DTOItem.class);
        responsePluralMap.put("itemCategories", DTOItemCategory.class);
        responsePluralMap.put("serialNumbers", DTOSerialNumber.class);
        responsePluralMap.put("warehouses", DTOWarehouse.class);
        responsePluralMap.put("usages", DTOUsage.class);
        responsePluralMap.put("serviceCallOrigins", DTOServiceCallOrigin.class);
        responsePluralMap.put("serviceCallTypes", DTOServiceCallType.class);
        responsePluralMap.put("serviceCallProblemTypes", DTOServiceCallProblemType.class);
        responsePluralMap.put("serviceCallStatuses", DTOServiceCallStatus.class);
        responsePluralMap.put("attachments", DTOAttachment.class);
        responsePluralMap.put("objectRatings", DTOObjectRating.class);
        responsePluralMap.put("companyInfos", DTOCompanyInfo.class);
        responsePluralMap.put("businessPartnerGroups", DTOBusinessPartnerGroup.class);
        responsePluralMap.put("reasons", DTOReason.class);
        responsePluralMap.put("industries", DTOIndustry.class);
        responsePluralMap.put("categories", DTOCategory.class);
        responsePluralMap.put("competitors", DTOCompetitor.class);
        responsePluralMap.put("informationSources", DTOInformationSource.class);
        responsePluralMap.put("levelOfInterests", DTOLevelOfInterest.class);
        responsePluralMap.put("salesStages", DTOSalesStage.class);
        responsePluralMap.put("companySettings", DTOCompanySettings.class);
        responsePluralMap.put("enumerations", DTOEnumeration.class);
        responsePluralMap.put("branches", DTOBranch.class);
        responsePluralMap.put("erpErrors", DTOERPError.class);
        responsePluralMap.put("serviceContracts", DTOServiceContract.class);
        responsePluralMap.put("serviceContractEquipments", DTOServiceContractEquipment.class);
        responsePluralMap.put("groups", DTOGroup.class);
        responsePluralMap.put("signatures", DTOSignature.class);
        responsePluralMap.put("expenseTypes", DTOExpenseType.class);
        responsePluralMap.put("expenses", DTOExpense.class);
        responsePluralMap.put("materials", DTOMaterial.class);
        responsePluralMap.put("mileageTypes", DTOMileageType.class);
        responsePluralMap.put("mileages", DTOMileage.class);
        responsePluralMap.put("approvals", DTOApproval.class);
        responsePluralMap.put("workTimeTasks", DTOWorkTimeTask.class);
        responsePluralMap.put("workTimes", DTOWorkTime.class);
        responsePluralMap.put("timeTasks", DTOTimeTask.class);
        responsePluralMap.put("timeSubTasks", DTOTimeSubTask.class);
        responsePluralMap.put("timeEfforts", DTOTimeEffort.class);
        responsePluralMap.put("timeProjects", DTOTimeProject.class);
        responsePluralMap.put("currencies", DTOCurrency.class);
        responsePluralMap.put("reportTemplates", DTOReportTemplate.class);
        responsePluralMap.put("invoices", DTOInvoice.class);
        responsePluralMap.put("checklistTemplates", DTOChecklistTemplate.class);
        responsePluralMap.put("checklistInstances", DTOChecklistInstance.class);
        responsePluralMap.put("productionorders", DTOProductionOrder.class);
        responsePluralMap.put("reportData", DTOReportData.class);
        responsePluralMap.put("serviceAssignments", DTOServiceAssignment.class);
        responsePluralMap.put("serviceCheckouts", DTOServiceCheckout.class);
        responsePluralMap.put("serviceAssignmentStatuses", DTOServiceAssignmentStatus.class);
        responsePluralMap.put("serviceAssignmentStatusDefinitions", DTOServiceAssignmentStatusDefinition.class);
        responsePluralMap.put("businessProcessStepDefinitions", DTOBusinessProcessStepDefinition.class);
        responsePluralMap.put("userSettings", DTOUserSettings.class);
        responsePluralMap.put("alerts", DTOAlert.class);
        responsePluralMap.put("checkIns", DTOCheckIn.class);
        responsePluralMap.put("checklistAssignments", DTOChecklistAssignment.class);
        responsePluralMap.put("documentDrafts", DTODocumentDraft.class);
        responsePluralMap.put("incidents", DTOIncident.class);
        responsePluralMap.put("defects", DTODefect.class);
        responsePluralMap.put("reservedMaterials", DTOReservedMaterial.class);
        responsePluralMap.put("stockTransfers", DTOStockTransfer.class);
        // Constant keys shared with the request entries above, keeping both maps on the same
        // spelling.
        responsePluralMap.put(ACTIVITY_FEEDBACKS_PLURAL, DTOActivityFeedback.class);
        responsePluralMap.put(ACTIVITY_CODES_PLURAL, DTOActivityCode.class);
        responsePluralMap.put(ACTIVITY_COMPOSED_CODES_PLURAL, DTOActivityComposedCode.class);
        responsePluralMap.put(UDF_META_GROUPS_PLURAL, DTOUdfMetaGroup.class);
        responsePluralMap.put("batches", DTOBatch.class);
        responsePluralMap.put("batchQuantities", DTOBatchQuantity.class);
        responsePluralMap.put("screenConfigurations", DTOScreenConfiguration.class);
        responsePluralMap.put(COMPETITOR_PRODUCTS_PLURAL, DTOCompetitorProduct.class);
        // "taxes", "translations" and "functions" are literals here but have the same text as
        // TYPE_NAME_TAXES, TRANSLATION_PLURAL and FUNCTION_PLURAL used on the request side.
        responsePluralMap.put("taxes", DTOTax.class);
        responsePluralMap.put(TYPE_NAME_FIELD_CONFIGURATION, DTOFieldConfiguration.class);
        responsePluralMap.put("translations", DTOTranslation.class);
        responsePluralMap.put("functions", DTOFunction.class);
        responsePluralMap.put(PLURAL_ITEM_WAREHOUSE_LEVEL, DTOItemWarehouseLevel.class);
        responsePluralMap.put(PLURAL_ITEM_PRICE_LIST_ASSIGNMENT,
                DTOItemPriceListAssignment.class);
        responsePluralMap.put(PLURAL_COUNTRY, DTOCountry.class);
        responsePluralMap.put(PLURAL_COUNTY, DTOCounty.class);
        responsePluralMap.put(PLURAL_STATE, DTOState.class);
        // Literal with the same text as PLURAL_PURCHASE_ORDER; "checklistCategories" on the next
        // line likewise equals PLURAL_CHECKLISTCATEGORY.
        responsePluralMap.put("purchaseOrders", DTOPurchaseOrder.class);
        responsePluralMap.put("checklistCategories", DTOChecklistCategory.class);
        responsePluralMap.put(PLURAL_PROJECT, DTOProject.class);
        responsePluralMap.put(PLURAL_PROJECT_PHASE, DTOProjectPhase.class);
        responsePluralMap.put(PLURAL_ACTIVITY_TEMPLATE, DTOActivityTemplate.class);
        responsePluralMap.put(PLURAL_FILE, DTOFile.class);
        responsePluralMap.put(PLURAL_CHECKLISTTAG, DTOChecklistTag.class);
        responsePluralMap.put(PLURAL_TEAM, DTOTeam.class);
        responsePluralMap.put(PLURAL_ICON, DTOIcon.class);
        responsePluralMap.put(PLURAL_SHIFT, DTOShift.class);
        responsePluralMap.put(PLURAL_SERVICE_WORKFLOW, DTOServiceWorkflow.class);
        responsePluralMap.put(PLURAL_PERSON_RESERVATION_TYPE, DTOPersonReservationType.class);
        responsePluralMap.put(PLURAL_PERSON_RESERVATION, DTOPersonReservation.class);
        responsePluralMap.put(PLURAL_PROJECT_MEMBER_TIME_FRAME, DTOProjectMemberTimeFrame.class);
        responsePluralMap.put(PLURAL_TEAM_TIME_FRAME, DTOTeamTimeFrame.class);
        responsePluralMap.put(PLURAL_PROJECT_SHIFT, DTOProjectShift.class);
        responsePluralMap.put(PLURAL_UDO_VALUE, DTOUdoValue.class);
        responsePluralMap.put(PLURAL_UDO_META, DTOUdoMeta.class);
        responsePluralMap.put(PLURAL_TOOL_ASSIGNMENT, DTOToolAssignment.class);
        responsePluralMap.put(PLURAL_USED_TOOL, DTOUsedTool.class);
        responsePluralMap.put(PLURAL_REGION, DTORegion.class);

        // Error keys to classes. The key is not always the plural plus "Errors": DTOPerson is
        // "people" in requests but "personErrors" here, and DTOSalesOrder is "salesorders" against
        // "salesorderErrors".
        responseErrorPluralMap.put("businessPartnerErrors", DTOBusinessPartner.class);
        responseErrorPluralMap.put("contactErrors", DTOContact.class);
        responseErrorPluralMap.put("addressErrors", DTOAddress.class);
        responseErrorPluralMap.put("personErrors", DTOPerson.class);
        responseErrorPluralMap.put("activityErrors", DTOActivity.class);
        responseErrorPluralMap.put("activitySubTypeErrors", DTOActivitySubType.class);
        responseErrorPluralMap.put("activityTopicErrors", DTOActivityTopic.class);
        // Lowercase stems ("paymentterm", "salesorder", "productionorder") follow the lowercase
        // request plurals and must match the response key exactly.
        responseErrorPluralMap.put("paymenttermErrors", DTOPaymentTerm.class);
        responseErrorPluralMap.put("paymenttypeErrors", DTOPaymentType.class);
        responseErrorPluralMap.put("priceListErrors", DTOPriceList.class);
        responseErrorPluralMap.put("shippingTypeErrors", DTOShippingType.class);
        responseErrorPluralMap.put("udfMetaErrors", DTOUdfMeta.class);
        responseErrorPluralMap.put("profileObjectErrors", DTOProfileObject.class);
        responseErrorPluralMap.put("userSyncConfirmationErrors", DTOUserSyncConfirmation.class);
        responseErrorPluralMap.put("salesOpportunityErrors", DTOSalesOpportunity.class);
        responseErrorPluralMap.put("salesorderErrors", DTOSalesOrder.class);
        responseErrorPluralMap.put("salesQuotationErrors", DTOSalesQuotation.class);
        responseErrorPluralMap.put("serviceCallErrors", DTOServiceCall.class);
        responseErrorPluralMap.put("equipmentErrors", DTOEquipment.class);
        responseErrorPluralMap.put("objectGroupErrors", DTOObjectGroup.class);
        responseErrorPluralMap.put("itemErrors", DTOItem.class);
        responseErrorPluralMap.put("itemCategoryErrors", DTOItemCategory.class);
        responseErrorPluralMap.put("serialNumberErrors", DTOSerialNumber.class);
        responseErrorPluralMap.put("warehouseErrors", DTOWarehouse.class);
        responseErrorPluralMap.put("usageErrors", DTOUsage.class);
        responseErrorPluralMap.put("serviceCallOriginErrors", DTOServiceCallOrigin.class);
        responseErrorPluralMap.put("serviceCallTypeErrors", DTOServiceCallType.class);
        responseErrorPluralMap.put("serviceCallProblemTypeErrors", DTOServiceCallProblemType.class);
        responseErrorPluralMap.put("serviceCallStatusErrors", DTOServiceCallStatus.class);
        responseErrorPluralMap.put("attachmentErrors", DTOAttachment.class);
        responseErrorPluralMap.put("objectRatingErrors", DTOObjectRating.class);
        responseErrorPluralMap.put("companyInfoErrors", DTOCompanyInfo.class);
        responseErrorPluralMap.put("businessPartnerGroupErrors", DTOBusinessPartnerGroup.class);
        responseErrorPluralMap.put("reasonErrors", DTOReason.class);
        responseErrorPluralMap.put("industryErrors", DTOIndustry.class);
        responseErrorPluralMap.put("categoryErrors", DTOCategory.class);
        responseErrorPluralMap.put("competitorErrors", DTOCompetitor.class);
        responseErrorPluralMap.put("informationSourceErrors", DTOInformationSource.class);
        responseErrorPluralMap.put("levelOfInterestErrors", DTOLevelOfInterest.class);
        responseErrorPluralMap.put("salesStageErrors", DTOSalesStage.class);
        responseErrorPluralMap.put("companySettingErrors", DTOCompanySettings.class);
        responseErrorPluralMap.put("enumerationErrors", DTOEnumeration.class);
        responseErrorPluralMap.put("branchErrors", DTOBranch.class);
        responseErrorPluralMap.put("erpErrorErrors", DTOERPError.class);
        responseErrorPluralMap.put("signatureErrors", DTOSignature.class);
        responseErrorPluralMap.put("groupErrors", DTOGroup.class);
        responseErrorPluralMap.put("serviceContractErrors", DTOServiceContract.class);
        responseErrorPluralMap.put("serviceContractEquipmentErrors", DTOServiceContractEquipment.class);
        responseErrorPluralMap.put("expenseTypeErrors", DTOExpenseType.class);
        responseErrorPluralMap.put("expenseErrors", DTOExpense.class);
        responseErrorPluralMap.put("materialErrors", DTOMaterial.class);
        responseErrorPluralMap.put("mileageTypeErrors", DTOMileageType.class);
        responseErrorPluralMap.put("mileageErrors", DTOMileage.class);
        responseErrorPluralMap.put("approvalErrors", DTOApproval.class);
        responseErrorPluralMap.put("workTimeTaskErrors", DTOWorkTimeTask.class);
        responseErrorPluralMap.put("workTimeErrors", DTOWorkTime.class);
        responseErrorPluralMap.put("timeTaskErrors", DTOTimeTask.class);
        responseErrorPluralMap.put("timeSubTaskErrors", DTOTimeSubTask.class);
        responseErrorPluralMap.put("timeEffortErrors", DTOTimeEffort.class);
        responseErrorPluralMap.put("timeProjectErrors", DTOTimeProject.class);
        responseErrorPluralMap.put("currencyErrors", DTOCurrency.class);
        responseErrorPluralMap.put("reportTemplateErrors", DTOReportTemplate.class);
        responseErrorPluralMap.put("invoiceErrors", DTOInvoice.class);
        responseErrorPluralMap.put("checklistTemplateErrors", DTOChecklistTemplate.class);
        responseErrorPluralMap.put("checklistInstanceErrors", DTOChecklistInstance.class);
        responseErrorPluralMap.put("productionorderErrors", DTOProductionOrder.class);
        responseErrorPluralMap.put("reportDataErrors", DTOReportData.class);
        responseErrorPluralMap.put("serviceAssignmentErrors", DTOServiceAssignment.class);
        responseErrorPluralMap.put("serviceCheckoutErrors", DTOServiceCheckout.class);
        responseErrorPluralMap.put("serviceAssignmentStatusErrors", DTOServiceAssignmentStatus.class);
        responseErrorPluralMap.put("serviceAssignmentStatusDefinitionErrors", DTOServiceAssignmentStatusDefinition.class);
        responseErrorPluralMap.put("businessProcessStepDefinitionErrors", DTOBusinessProcessStepDefinition.class);
        responseErrorPluralMap.put("userSettingErrors", DTOUserSettings.class);
        responseErrorPluralMap.put("alertErrors", DTOAlert.class);
        responseErrorPluralMap.put("checkInErrors", DTOCheckIn.class);
        responseErrorPluralMap.put("checklistAssignmentErrors", DTOChecklistAssignment.class);
        responseErrorPluralMap.put("documentDraftErrors", DTODocumentDraft.class);
        responseErrorPluralMap.put("incidentErrors", DTOIncident.class);
        responseErrorPluralMap.put("defectErrors", DTODefect.class);
        responseErrorPluralMap.put("reservedMaterialErrors", DTOReservedMaterial.class);
        responseErrorPluralMap.put("stockTransferErrors", DTOStockTransfer.class);
        // Constant-based error keys; their spelling is set by the constants declared above, not by
        // the plural names.
        responseErrorPluralMap.put(ACTIVITY_FEEDBACK_ERRORS_PLURAL, DTOActivityFeedback.class);
        responseErrorPluralMap.put(ACTIVITY_CODE_ERRORS_PLURAL, DTOActivityCode.class);
        responseErrorPluralMap.put(ACTIVITY_COMPOSED_CODE_ERRORS_PLURAL,
                DTOActivityComposedCode.class);
        responseErrorPluralMap.put(UDF_META_GROUP_ERRORS_PLURAL, DTOUdfMetaGroup.class);
        responseErrorPluralMap.put("batchErrors", DTOBatch.class);
        responseErrorPluralMap.put("batchQuantityErrors", DTOBatchQuantity.class);
        responseErrorPluralMap.put("screenConfigurationErrors", DTOScreenConfiguration.class);
        responseErrorPluralMap.put(COMPETITOR_PRODUCT_ERRORS_PLURAL, DTOCompetitorProduct.class);
        // DTOTax errors arrive under "taxesErrors", so a lookup of "taxErrors" returns null.
        responseErrorPluralMap.put(ERRORS_TAX, DTOTax.class);
        responseErrorPluralMap.put(ERRORS_FIELD_CONFIGURATION, DTOFieldConfiguration.class);
        responseErrorPluralMap.put(ERRORS_TRANSLATION, DTOTranslation.class);
        responseErrorPluralMap.put(ERRORS_FUNCTION, DTOFunction.class);
        responseErrorPluralMap.put(ERRORS_ITEM_WAREHOUSE_LEVEL, DTOItemWarehouseLevel.class);
        responseErrorPluralMap.put(ERRORS_ITEM_PRICE_LIST_ASSIGNMENT,
                DTOItemPriceListAssignment.class);
        responseErrorPluralMap.put(ERRORS_COUNTRY, DTOCountry.class);
        responseErrorPluralMap.put(ERRORS_COUNTY, DTOCounty.class);
        responseErrorPluralMap.put(ERRORS_STATE, DTOState.class);
        responseErrorPluralMap.put(ERRORS_PURCHASE_ORDERS, DTOPurchaseOrder.class);
        responseErrorPluralMap.put(ERRORS_CHECKLISTCATEGORY, DTOChecklistCategory.class);
        responseErrorPluralMap.put(ERRORS_PROJECT, DTOProject.class);
        responseErrorPluralMap.put(ERRORS_PROJECT_PHASE, DTOProjectPhase.class);
        responseErrorPluralMap.put(ERRORS_ACTIVITY_TEMPLATE, DTOActivityTemplate.class);
        responseErrorPluralMap.put(ERRORS_FILE, DTOFile.class);
        responseErrorPluralMap.put(ERRORS_CHECKLISTTAG, DTOChecklistTag.class);
        responseErrorPluralMap.put(ERRORS_ICON, DTOIcon.class);
        responseErrorPluralMap.put(ERRORS_TEAM, DTOTeam.class);
        responseErrorPluralMap.put(ERRORS_SHIFT, DTOShift.class);
        responseErrorPluralMap.put(ERRORS_SERVICE_WORKFLOW, DTOServiceWorkflow.class);
        responseErrorPluralMap.put(ERRORS_PERSON_RESERVATION_TYPE, DTOPersonReservationType.class);
        responseErrorPluralMap.put(ERRORS_PERSON_RESERVATION, DTOPersonReservation.class);
        responseErrorPluralMap.put(ERRORS_PROJECT_MEMBER_TIME_FRAME,
                DTOProjectMemberTimeFrame.class);
        responseErrorPluralMap.put(ERRORS_TEAM_TIME_FRAME, DTOTeamTimeFrame.class);
        responseErrorPluralMap.put(ERRORS_PROJECT_SHIFT, DTOProjectShift.class);
        responseErrorPluralMap.put(ERRORS_UDO_META, DTOUdoMeta.class);
        responseErrorPluralMap.put(ERRORS_UDO_VALUE, DTOUdoValue.class);
        responseErrorPluralMap.put(ERRORS_TOOL_ASSIGNMENT, DTOToolAssignment.class);
        responseErrorPluralMap.put(ERRORS_USED_TOOL, DTOUsedTool.class);
        responseErrorPluralMap.put(ERRORS_REGION, DTORegion.class);
    }

    /**
     * Private constructor: the class only holds static mappings and helpers and is never
     * instantiated.
     */
    private DTOUtil() {
    }

    /**
     * Returns the name registered for the class in requestPluralMap, or null when the class was
     * never registered, for example DTOSyncObject itself. No entry maps to null, so containsKey
     * followed by get gives the same result as a single get.
     */
    public static String getRequestPluralNameFromDTOClass(Class<? extends Persistent> dtoClass) {
        return requestPluralMap.containsKey(dtoClass) ? requestPluralMap.get(dtoClass) : null;
    }

    /**
     * Looks the error key up in responseErrorPluralMap and returns null when it is unknown. A null
     * key is allowed by HashMap and also gives null, since no null key is registered.
     */
    public static Class<? extends DTOSyncObject> getDTOClassFromPluralErrorName(String pluralName) {
        return responseErrorPluralMap.containsKey(pluralName) ? responseErrorPluralMap.get(pluralName) : null;
    }

    /**
     * Drops the first three characters of the cached simple name without checking them, so
     * "DTOActivity" becomes "Activity". A class whose name is shorter than three characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static String getDTOName(Class<? extends Persistent> SyncObject) {
        return ClassExtensions.getCachedSimpleName(SyncObject).substring(3);
    }

    /**
     * Unlike getDTOName, this strips the "dto" prefix only when the lowercased name starts with
     * it. For example "dtoactivity" gives "activity", while a lowercased name without the prefix
     * is returned whole.
     */
    static String getLowerCaseDTOName(Class<? extends Persistent> SyncObject) {
        String simpleName = ClassExtensions.getCachedSimpleNameLowerCase(SyncObject);
        return simpleName.startsWith("dto") ? simpleName.substring(3) : simpleName;
    }

    /**
     * Returns null when the response name is not registered. Otherwise the result comes from
     * DtoType rather than from either map here.
     */
    @Nullable
    public static String getDTOPluralNameFromResponseEntityPluralName(@NonNull String responseEntityPluralName) {
        // First step: response name to class through responsePluralMap, so only names registered
        // there can succeed.
        Class<? extends Persistent> dtoClassFromResponseEntityPluralName = getDTOClassFromResponseEntityPluralName(responseEntityPluralName);
        // Second step: the class's simple name is used as a DtoType constant name. For example
        // "activities" gives DTOActivity, then DtoType.valueOf("DTOActivity"), then that
        // constant's plural name. A registered class without a DtoType constant of exactly that
        // name makes valueOf throw instead of returning null.
        return dtoClassFromResponseEntityPluralName == null ? null : DtoType.valueOf(dtoClassFromResponseEntityPluralName.getSimpleName()).getPluralName();
    }

    /**
     * Plain lookup in responsePluralMap; returns null for any name not registered, including a
     * differently cased spelling of a known name.
     */
    @Nullable
    public static Class<? extends Persistent> getDTOClassFromResponseEntityPluralName(@NonNull String responseEntityPluralName) {
        if (responsePluralMap.containsKey(responseEntityPluralName)) {
            return responsePluralMap.get(responseEntityPluralName);
        }
        return null;
    }

    /**
     * Takes the simple name without its first three characters and passes it to
     * StringExtensions.toUpperCase with the flag false. For DTOServiceCall the input to that call
     * is "ServiceCall".
     */
    @NonNull
    public static String getUpperCaseDTOName(@NonNull Class<? extends Persistent> SyncObject) {
        return StringExtensions.toUpperCase(getObjectTypeName(SyncObject), false);
    }

    /**
     * Uses getSimpleName directly, whereas getDTOName goes through ClassExtensions' cache. It also
     * strips the first three characters unconditionally and throws on names shorter than three
     * characters.
     */
    @NonNull
    private static String getObjectTypeName(@NonNull Class<? extends Persistent> SyncObject) {
        return SyncObject.getSimpleName().substring(3);
    }

    /**
     * Same value as getUpperCaseDTOName; callers asking for an object type get the upper-cased
     * name with the prefix removed.
     */
    @NonNull
    public static String getObjectType(@NonNull Class<? extends Persistent> SyncObject) {
        return getUpperCaseDTOName(SyncObject);
    }

    /**
     * Builds the dependency order once and returns the same array on every later call. Callers
     * share that array, so changing an element reorders it for everyone.
     */
    public static DtoType[] getOrderedTypesList() {
        // The order is built only while the cache is empty. Building it again would also run into
        // the circular flags that the first pass set on DtoType constants, which orderTypesList
        // then skips.
        if (ORDERED_TYPES == null) {
            // DtoType.values() returns a new array, and orderTypesList reorders that array in
            // place and returns it, so the cache holds the reordered copy.
            ORDERED_TYPES = orderTypesList(DtoType.values());
        }
        return ORDERED_TYPES;
    }


    /**
     * Linear scan over all DtoType values comparing toString() exactly, case included. Returns
     * true on the first match and false for any other string, including an empty one.
     */
    public static boolean isValidDtoType(@NonNull String dtoName) {
        for (DtoType dto : DtoType.values()) {
            if (dto.toString().equals(dtoName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that reports whether dependentDto can be reached from mainDto by
     * following full-text search dependencies one or more steps. The set records every class
     * already expanded, which stops the search from looping on cycles. It also keeps a class from
     * being explored twice through different branches of one query.
     */
    private static boolean isFullTextSearchDependent(@NonNull final DtoType mainDto,
                                                     @NonNull final DtoType dependentDto,
                                                     @NonNull final Set<Class<? extends Persistent>> fullTextSearchDependentDtoList) {
        // Direct dependencies are checked first, so a one-step match returns without recursion.
        // For example, if A depends on B, asking whether B depends on A's chain from A finds B
        // here immediately.
        Class<? extends Persistent>[] relatedDependencies = mainDto.getFullTextSearchDependencies();
        boolean found = JavaUtils.contains(dependentDto.getDtoClass(), relatedDependencies);
        if (found) {
            return true;
        }

        // Reset before the transitive search; the value only becomes true if a recursive call
        // finds dependentDto.
        found = false;
        // A type with no dependency array has nothing to expand, so the method falls through and
        // returns false.
        if (relatedDependencies != null) {
            for (Class<? extends Persistent> relatedDependency : relatedDependencies) {
                // Only classes not yet visited are expanded. Adding a class before recursing means
                // a cycle such as A to B to A ends when the search meets A's dependency B a second
                // time.
                if (!fullTextSearchDependentDtoList.contains(relatedDependency)) {
                    fullTextSearchDependentDtoList.add(relatedDependency);
                    // The dependency class is turned back into a DtoType by its simple name, which
                    // requires a DtoType constant named exactly like the class.
                    DtoType dto = DtoType.valueOf(relatedDependency.getSimpleName());
                    // Recursion with the same visited set. For example, with A depending on B and
                    // B depending on C, asking whether C is reachable from A misses at A's direct
                    // list, visits B, and finds C in B's direct list.
                    found = isFullTextSearchDependent(dto, dependentDto, fullTextSearchDependentDtoList);
                    if (found) {
                        // Stops at the first branch that reaches dependentDto; the remaining
                        // dependencies are left unvisited.
                        break;
                    }
                }
            }
        }


        return found;
    }

    /**
     * Entry point that starts each query with a fresh, empty visited set, so one query's visits
     * never hide classes from the next.
     */
    static boolean isFullTextSearchDependent(@NonNull final DtoType mainDto,
                                             @NonNull final DtoType dependentDto) {
        return isFullTextSearchDependent(mainDto, dependentDto, new ArraySet<>());
    }

    /**
     * Reorders the given array in place so that each type is placed after the dependencies it
     * lists, and returns the same array. A type whose dependency leads back to it is marked
     * circular together with that dependency and is left where it stands. The flags are written
     * onto the DtoType values themselves, so they persist after this call.
     */
    static DtoType[] orderTypesList(final @NonNull DtoType... types) {

        // The length is read once, which works because the array is only permuted, never resized.
        // The index is moved back below to revisit a slot after a swap.
        for (int i = 0, length = types.length; i < length; i++) {
            DtoType dto = types[i];

            // Dependencies come from DtoType, and the loop below relies on each entry naming a
            // class that has a DtoType constant.
            Class<? extends Persistent>[] relatedDependencies = dto.getFullTextSearchDependencies();
            // Types with no dependencies, an empty list or an existing circular flag need no
            // placement and keep their slot.
            if (relatedDependencies == null || relatedDependencies.length <= 0 || dto.isFullTextSearchCircular()) {
                continue;
            }
            // Tracks where dto currently sits. Each swap moves dto later and this index follows
            // it, so later dependencies are compared against its new position.
            int previousIndex = i;

            // Dependencies are handled in array order. Each one found after dto's current slot is
            // pulled in front of it.
            for (Class<? extends Persistent> relatedDependency : relatedDependencies) {
                // Before moving anything, checks whether relatedDto depends, directly or
                // transitively, back on dto. Ordering such a pair would make them chase each
                // other, so both are flagged circular instead.
                DtoType relatedDto = DtoType.valueOf(relatedDependency.getSimpleName());

                // here we check if "relatedDto" is also Dependant to "dto" or not
                // if yes set it as circular to stop checking or else update the order list
                if (isFullTextSearchDependent(relatedDto, dto)) {
                    // Both ends of the cycle are flagged; the check in the outer loop then skips
                    // either one when it comes up again. Any swaps already made for earlier
                    // dependencies of dto stay in place.
                    dto.setFullTextSearchDependencyCircular(true);
                    relatedDto.setFullTextSearchDependencyCircular(true);
                    // Leaves dto's remaining dependencies unordered once a cycle is found.
                    break;
                } else {
                    // Finds the dependency's current position; the search runs after earlier
                    // swaps, so it sees the array as already changed.
                    int relatedDtoIndex = JavaUtils.indexOf(relatedDto, types);
                    // Swaps only when the dependency sits after dto. For example, [A, B] with A
                    // depending on B becomes [B, A]. A dependency already in front of dto is left
                    // alone.
                    if (relatedDtoIndex > previousIndex) {
                        // Swap: the dependency takes dto's old slot and dto moves to the
                        // dependency's slot. With [A, X, B, C] and A depending on B and C, the
                        // first swap gives [B, X, A, C] and the second gives [B, X, C, A].
                        types[previousIndex] = relatedDto;
                        types[relatedDtoIndex] = dto;
                        previousIndex = relatedDtoIndex;
                    }
                }
            }
            // If dto moved, the slot at i now holds a dependency that was just pulled forward.
            // Decrementing i makes the loop increment land back on i so that type's own
            // dependencies are ordered too. In the [A, B] example, B is then checked at index 0.
            if (previousIndex != i) i--;


        }

        // The returned reference is the input array, now permuted; the caller's array has changed
        // as well.
        return types;
    }

    /**
     * Removes every occurrence of the literal text "DTO" anywhere in the simple name, not just a
     * leading prefix. "DTOERPError" gives "ERPError", and a name with no "DTO" is returned
     * unchanged. The pattern is compiled again on each call.
     */
    public static String getObjectName(Class<? extends Persistent> aClass) {
        // Pattern.LITERAL treats "DTO" as plain text, and quoteReplacement("") makes the
        // replacement empty, so each match is simply deleted.
        return Pattern.compile("DTO", Pattern.LITERAL)
                .matcher(aClass.getSimpleName())
                .replaceAll(Matcher.quoteReplacement(""));
    }

    /**
     * Returns the foreign table classes that the class's full-text search columns refer to. It
     * returns null when there is no full-text search accessor, no column set or no external-column
     * map, and an empty array when that map is empty.
     */
    @Nullable
    static Class<? extends Persistent>[] getFullTextSearchDependency(Class<? extends Persistent> baseClass) {
        // The accessor comes from SqlAccessorFactory for this class; only accessors that also
        // implement SqlFullTextSearch can report dependencies.
        ISqlAccessor dtoSqlAccessor = SqlAccessorFactory.getInstance(baseClass);
        List<Class<? extends Persistent>> fullTextSearchDependency = null;
        // Any other accessor type, and a null accessor since instanceof is false for null, leaves
        // the list null and gives a null result.
        if (dtoSqlAccessor instanceof SqlFullTextSearch) {
            final SqlFullTextSearch ftsAccessor = (SqlFullTextSearch) dtoSqlAccessor;
            FullTextSearchColumns columns = ftsAccessor.getFullTextSearchColumns();
            // A full-text search accessor without a column set also yields null rather than an
            // empty array.
            if (columns != null) {
                Map<DBRelatedColumn, List<DBColumn>> externalColumns = columns.getExternalColumns();
                // The list is created only once external columns exist, which is what separates
                // the null result from the empty-array result.
                if (externalColumns != null) {
                    fullTextSearchDependency = new ArrayList<>();
                    // One entry per related column in the map's key order. Two related columns
                    // pointing at the same foreign table add that class twice.
                    for (DBRelatedColumn dbRelatedColumn : externalColumns.keySet()) {
                        fullTextSearchDependency.add(dbRelatedColumn.foreignTableClass);
                    }
                }
            }
        }
        // Copies the list into a raw Class array of matching size; a null list passes through as
        // null.
        return fullTextSearchDependency != null ?
                fullTextSearchDependency.toArray(new Class[fullTextSearchDependency.size()]) : null;
    }
}
