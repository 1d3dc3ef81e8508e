/*
 * Maps each stored entity class to one DtoType constant that carries its schema version, sync API
 * name, plural display-name resource and flags for local editing, business-object status and the
 * sync channel. All constants are built together when DtoType first initializes. At that point
 * each constant also asks SqlAccessorFactory whether its class has a full-text-search accessor and
 * asks DTOUtil for its full-text-search dependencies. The sync flags are derived once from the
 * constructor arguments. DTOPerson overrides the sending rule, and DTOCompanySettings and
 * DTOActivity override the full-sync index rule. The private top-level const versions below are
 * inlined into the constructor calls at compile time.
 */
package com.galderel.android.database

import androidx.annotation.StringRes
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlFullTextSearch
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem
import com.galderel.android.entities.data.SalesOrderItem
import com.galderel.android.entities.data.SalesQuotationItem
import com.galderel.android.entities.data.htmlreport.HtmlReportContent
import com.galderel.android.entities.dto.CloudLogEvent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.entities.dto.DTOActivityComposedCode
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOActivitySubType
import com.galderel.android.entities.dto.DTOActivityTemplate
import com.galderel.android.entities.dto.DTOActivityTopic
import com.galderel.android.entities.dto.DTOActivityWithDay
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOAlert
import com.galderel.android.entities.dto.DTOApproval
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOBatch
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.entities.dto.DTOBranch
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup
import com.galderel.android.entities.dto.DTOBusinessProcessStepDefinition
import com.galderel.android.entities.dto.DTOCategory
import com.galderel.android.entities.dto.DTOCheckIn
import com.galderel.android.entities.dto.DTOChecklistAssignment
import com.galderel.android.entities.dto.DTOChecklistCategory
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTag
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOCompanyInfo
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.entities.dto.DTOCompetitor
import com.galderel.android.entities.dto.DTOCompetitorProduct
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOCountry
import com.galderel.android.entities.dto.DTOCounty
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.entities.dto.DTOCurrency
import com.galderel.android.entities.dto.DTODefect
import com.galderel.android.entities.dto.DTODocumentDraft
import com.galderel.android.entities.dto.DTOERPError
import com.galderel.android.entities.dto.DTOEnumeration
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOExpenseType
import com.galderel.android.entities.dto.DTOFieldConfiguration
import com.galderel.android.entities.dto.DTOFile
import com.galderel.android.entities.dto.DTOFunction
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOIcon
import com.galderel.android.entities.dto.DTOIncident
import com.galderel.android.entities.dto.DTOIndustry
import com.galderel.android.entities.dto.DTOInformationSource
import com.galderel.android.entities.dto.DTOInvoice
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOItemCategory
import com.galderel.android.entities.dto.DTOItemPriceListAssignment
import com.galderel.android.entities.dto.DTOItemWarehouseLevel
import com.galderel.android.entities.dto.DTOLevelOfInterest
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOMeasuringPointCategory
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOMileageType
import com.galderel.android.entities.dto.DTOObjectGroup
import com.galderel.android.entities.dto.DTOObjectRating
import com.galderel.android.entities.dto.DTOPaymentTerm
import com.galderel.android.entities.dto.DTOPaymentType
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPersonReservationType
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.DTOProductionOrder
import com.galderel.android.entities.dto.DTOProfileObject
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOProjectMemberTimeFrame
import com.galderel.android.entities.dto.DTOProjectPhase
import com.galderel.android.entities.dto.DTOProjectShift
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOReason
import com.galderel.android.entities.dto.DTORegion
import com.galderel.android.entities.dto.DTOReportData
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOSalesStage
import com.galderel.android.entities.dto.DTOScreenConfiguration
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusToSmartFormId
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOServiceCallOrigin
import com.galderel.android.entities.dto.DTOServiceCallProblemType
import com.galderel.android.entities.dto.DTOServiceCallStatus
import com.galderel.android.entities.dto.DTOServiceCallType
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOServiceContract
import com.galderel.android.entities.dto.DTOServiceContractEquipment
import com.galderel.android.entities.dto.DTOServiceWorkflow
import com.galderel.android.entities.dto.DTOShift
import com.galderel.android.entities.dto.DTOShippingType
import com.galderel.android.entities.dto.DTOSignature
import com.galderel.android.entities.dto.DTOState
import com.galderel.android.entities.dto.DTOStockTransfer
import com.galderel.android.entities.dto.DTOTax
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dto.DTOTeamTimeFrame
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOTimeProject
import com.galderel.android.entities.dto.DTOTimeSubTask
import com.galderel.android.entities.dto.DTOTimeTask
import com.galderel.android.entities.dto.DTOToolAssignment
import com.galderel.android.entities.dto.DTOTranslation
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.DTOUdfMetaGroup
import com.galderel.android.entities.dto.DTOUdoMeta
import com.galderel.android.entities.dto.DTOUdoValue
import com.galderel.android.entities.dto.DTOUsage
import com.galderel.android.entities.dto.DTOUsedTool
import com.galderel.android.entities.dto.DTOUserSettings
import com.galderel.android.entities.dto.DTOUserSyncConfirmation
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.entities.dto.DTOWorkTimeTask
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.entities.dto.inlines.SyncMonetary
import com.galderel.extensions.empty
import com.sap.fsm.R

/**
 * The start number of Galderel DTOs is 8.
 * This enum represents all Galderel DTOs and their versions, types and API names.
 * @property version current version of tha DTO. This is the schema version the app will
 * use to create a table for the type. It's also the version to use as the parameter to
 * indicate an API to return only entities whose schema version is equal or above this value.
 * @property isForceUpdate true when the user's dto dtoType schema version is lower than application dtoType schema version. false otherwise.
 * @property dtoClass the class of the DTO.
 * @property syncApiName SyncAPI name of the entity, it should be the same as DTO's name
 * with the first character replaced by its lowercased.
 * @property pluralNameId it is the name field of string resource for plural name.
 * @property canBeModified boolean returns true if the object can be created/modified locally.
 */
@Suppress("SpellCheckingInspection")
enum class DtoType(
    val version: Int,
    val isForceUpdate: Boolean = false,
    val dtoClass: Class<out Persistent>,
    val syncApiName: String,
    @field:StringRes private val pluralNameId: Int,
    private val canBeModified: Boolean,
    val isSyncWithBFF: Boolean = false,
    private val isBusinessObject: Boolean = true
) {
    /**
     * The entity class is written fully qualified so it cannot be confused with the enum constant
     * of the same simple name declared here; every entry follows this pattern. The version
     * resolves to 8. Because the type is read-only, isMonitorForSynchronisation,
     * canBeSentDuringSynchronisation and canBeCreated() are all false. Its body makes this
     * constant an anonymous subclass of DtoType.
     */
    DTOCompanySettings(
        version = VERSION_DTO_COMPANY_SETTINGS,
        dtoClass = com.galderel.android.entities.dto.DTOCompanySettings::class.java,
        syncApiName = "companySettings",
        pluralNameId = R.string.EntityPluralName_CompanySettings,
        canBeModified = false,
    ) {
        // Returns false instead of the inherited true. Only this constant and DTOActivity give
        // callers of isRemoveIndexesOnFullSync a false answer.
        override fun isRemoveIndexesOnFullSync(): Boolean {
            return false
        }
    },
    /**
     * The version resolves to 21. canBeModified is true and the defaults keep isSyncWithBFF false
     * and isBusinessObject true, so isMonitorForSynchronisation = true && true and
     * canBeSentDuringSynchronisation = true && !false both come out true.
     */
    DTOAddress(
        version = VERSION_DTO_ADDRESS,
        dtoClass = com.galderel.android.entities.dto.DTOAddress::class.java,
        syncApiName = "address",
        pluralNameId = R.string.EntityPluralName_Address,
        canBeModified = true,
    ),
    /**
     * The version resolves to 20. As a modifiable business object synced through the regular API,
     * it is monitored, sendable during synchronisation and creatable.
     */
    DTOBusinessPartner(
        version = VERSION_DTO_BUSINESS_PARTNER,
        dtoClass = com.galderel.android.entities.dto.DTOBusinessPartner::class.java,
        syncApiName = "businessPartner",
        pluralNameId = R.string.EntityPluralName_BusinessPartner,
        canBeModified = true,
    ),
    /**
     * The version resolves to 21. canBeModified is false, so both derived sync flags are false and
     * canBeCreated() returns false.
     */
    DTOItem(
        version = VERSION_DTO_ITEM,
        dtoClass = com.galderel.android.entities.dto.DTOItem::class.java,
        syncApiName = "item",
        pluralNameId = R.string.EntityPluralName_Item,
        canBeModified = false,
    ),
    /**
     * The version comes from VERSION_DTO_ITEM_WAREHOUSE_LEVEL, which is 14. The sync API name is
     * plural here, so code that looks types up by syncApiName must use "itemWarehouseLevels"
     * exactly.
     */
    DTOItemWarehouseLevel(
        version = VERSION_DTO_ITEM_WAREHOUSE_LEVEL,
        dtoClass = com.galderel.android.entities.dto.DTOItemWarehouseLevel::class.java,
        syncApiName = "itemWarehouseLevels",
        pluralNameId = R.string.EntityPluralName_ItemWarehouseLevel,
        canBeModified = false,
    ),
    /**
     * The version comes from VERSION_DTO_ITEM_PRICE_LIST_ASSIGNMENT, which is 14. The sync name is
     * plural, and the type is read-only, so all derived sync flags are false.
     */
    DTOItemPriceListAssignment(
        version = VERSION_DTO_ITEM_PRICE_LIST_ASSIGNMENT,
        dtoClass = com.galderel.android.entities.dto.DTOItemPriceListAssignment::class.java,
        syncApiName = "itemPriceListAssignments",
        pluralNameId = R.string.EntityPluralName_ItemPriceListAssignment,
        canBeModified = false,
    ),
    /**
     * The version resolves to 15. This entry reuses the plural string of DTOActivity, so
     * pluralName gives the same text for both constants. Unlike DTOActivity, it is read-only.
     */
    DTOActivityWithDay(
        version = VERSION_DTO_ACTIVITY_WITH_DAY,
        dtoClass = com.galderel.android.entities.dto.DTOActivityWithDay::class.java,
        syncApiName = "activityWithDay",
        pluralNameId = R.string.EntityPluralName_Activity,
        canBeModified = false,
    ),
    /**
     * This is the only entry whose version is a bare literal 1 rather than a named constant. It is
     * read-only, so it is neither monitored nor sent.
     */
    DTOServiceAssignmentStatusToSmartFormId(
        version = 1,
        dtoClass = com.galderel.android.entities.dto.DTOServiceAssignmentStatusToSmartFormId::class.java,
        syncApiName = "serviceAssignmentStatusToSmartFormId",
        pluralNameId = R.string.workflow_step_to_smartform_mapping,
        canBeModified = false,
    ),
    /**
     * The version resolves to 43, the highest in this file. It is modifiable and uses the
     * defaults, so both derived sync flags are true. Its body overrides the full-sync index rule.
     */
    DTOActivity(
        version = VERSION_DTO_ACTIVITY,
        dtoClass = com.galderel.android.entities.dto.DTOActivity::class.java,
        syncApiName = "activity",
        pluralNameId = R.string.EntityPluralName_Activity,
        canBeModified = true,
    ) {
        // Returns false for activities during a full sync, the same override that
        // DTOCompanySettings has.
        override fun isRemoveIndexesOnFullSync(): Boolean {
            return false
        }
    },
    /**
     * The version resolves to 18. Attachments can be created locally, so this type is monitored
     * and sent during synchronisation.
     */
    DTOAttachment(
        version = VERSION_DTO_ATTACHMENT,
        dtoClass = com.galderel.android.entities.dto.DTOAttachment::class.java,
        syncApiName = "attachment",
        pluralNameId = R.string.EntityPluralName_Attachment,
        canBeModified = true,
    ),
    /**
     * The version resolves to 8. This is read-only lookup data, so all derived sync flags are
     * false.
     */
    DTOActivityTopic(
        version = VERSION_DTO_ACTIVITY_TOPIC,
        dtoClass = com.galderel.android.entities.dto.DTOActivityTopic::class.java,
        syncApiName = "activityTopic",
        pluralNameId = R.string.EntityPluralName_ActivityTopic,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is read-only, and its plural name comes from its own string
     * resource.
     */
    DTOActivitySubType(
        version = VERSION_DTO_ACTIVITY_SUB_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOActivitySubType::class.java,
        syncApiName = "activitySubType",
        pluralNameId = R.string.EntityPluralName_ActivitySubType,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. Its plural label uses a general business-partner-groups string,
     * not an EntityPluralName_ resource.
     */
    DTOGroup(
        version = VERSION_DTO_GROUP,
        dtoClass = com.galderel.android.entities.dto.DTOGroup::class.java,
        syncApiName = "group",
        pluralNameId = R.string.General_BusinessPartner_Groups_L,
        canBeModified = false,
    ),
    /**
     * The version resolves to 23. canBeModified is true, so isMonitorForSynchronisation and
     * canBeCreated() are true, but its body replaces the sending rule.
     */
    DTOPerson(
        version = VERSION_DTO_PERSON,
        dtoClass = com.galderel.android.entities.dto.DTOPerson::class.java,
        syncApiName = "person",
        pluralNameId = R.string.EntityPluralName_Person,
        canBeModified = true,
    ) {
        // A getter that always returns false. Person records are therefore never reported as
        // sendable during synchronisation, even though canBeModified && !isSyncWithBFF would give
        // true.
        override val canBeSentDuringSynchronisation: Boolean get() = false
    },
    /**
     * The version resolves to 15. It is read-only, so neither derived sync flag is set.
     */
    DTOPaymentType(
        version = VERSION_DTO_PAYMENT_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOPaymentType::class.java,
        syncApiName = "paymentType",
        pluralNameId = R.string.EntityPluralName_PaymentType,
        canBeModified = false,
    ),
    /**
     * The version resolves to 14. It is read-only reference data for pricing.
     */
    DTOPriceList(
        version = VERSION_DTO_PRICE_LIST,
        dtoClass = com.galderel.android.entities.dto.DTOPriceList::class.java,
        syncApiName = "priceList",
        pluralNameId = R.string.EntityPluralName_PriceList,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only, and every derived flag is false.
     */
    DTOShippingType(
        version = VERSION_DTO_SHIPPING_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOShippingType::class.java,
        syncApiName = "shippingType",
        pluralNameId = R.string.EntityPluralName_ShippingType,
        canBeModified = false,
    ),
    /**
     * The version resolves to 16. It is modifiable with default channel flags, so contacts are
     * monitored, sendable and creatable.
     */
    DTOContact(
        version = VERSION_DTO_CONTACT,
        dtoClass = com.galderel.android.entities.dto.DTOContact::class.java,
        syncApiName = "contact",
        pluralNameId = R.string.EntityPluralName_Contact,
        canBeModified = true,
    ),
    /**
     * The version resolves to 20. It is read-only, and its sync name is the singular "udfMeta".
     */
    DTOUdfMeta(
        version = VERSION_DTO_UDF_META,
        dtoClass = com.galderel.android.entities.dto.DTOUdfMeta::class.java,
        syncApiName = "udfMeta",
        pluralNameId = R.string.EntityPluralName_UdfMeta,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only lookup data.
     */
    DTOPaymentTerm(
        version = VERSION_DTO_PAYMENT_TERM,
        dtoClass = com.galderel.android.entities.dto.DTOPaymentTerm::class.java,
        syncApiName = "paymentTerm",
        pluralNameId = R.string.EntityPluralName_PaymentTerm,
        canBeModified = false,
    ),
    /**
     * The version resolves to 25. It is read-only, so profile objects are neither monitored nor
     * sent.
     */
    DTOProfileObject(
        version = VERSION_DTO_PROFILE_OBJECT,
        dtoClass = com.galderel.android.entities.dto.DTOProfileObject::class.java,
        syncApiName = "profileObject",
        pluralNameId = R.string.EntityPluralName_ProfileObject,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. This is the only entry that passes isForceUpdate = true; every
     * other constant keeps the default false.
     */
    DTOUserSyncConfirmation(
        version = VERSION_DTO_USER_SYNC_CONFIRMATION,
        isForceUpdate = true,
        dtoClass = com.galderel.android.entities.dto.DTOUserSyncConfirmation::class.java,
        syncApiName = "userSyncConfirmation",
        pluralNameId = R.string.EntityPluralName_UserSyncConfirmation,
        canBeModified = false,
    ),
    /**
     * The version resolves to 23. It is modifiable, so equipment is monitored, sendable and
     * creatable.
     */
    DTOEquipment(
        version = VERSION_DTO_EQUIPMENT,
        dtoClass = com.galderel.android.entities.dto.DTOEquipment::class.java,
        syncApiName = "equipment",
        pluralNameId = R.string.EntityPluralName_Equipment,
        canBeModified = true,
    ),
    /**
     * The version resolves to 27. It is modifiable with default channel flags, so both derived
     * sync flags are true.
     */
    DTOServiceCall(
        version = VERSION_DTO_SERVICE_CALL,
        dtoClass = com.galderel.android.entities.dto.DTOServiceCall::class.java,
        syncApiName = "serviceCall",
        pluralNameId = R.string.EntityPluralName_ServiceCall,
        canBeModified = true,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOObjectGroup(
        version = VERSION_DTO_OBJECT_GROUP,
        dtoClass = com.galderel.android.entities.dto.DTOObjectGroup::class.java,
        syncApiName = "objectGroup",
        pluralNameId = R.string.EntityPluralName_ObjectGroup,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only lookup data.
     */
    DTOItemCategory(
        version = VERSION_DTO_ITEM_CATEGORY,
        dtoClass = com.galderel.android.entities.dto.DTOItemCategory::class.java,
        syncApiName = "itemCategory",
        pluralNameId = R.string.EntityPluralName_ItemCategory,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. Its plural text comes from the SerialNumberItem resource, and the
     * type is read-only.
     */
    DTOSerialNumber(
        version = VERSION_DTO_SERIAL_NUMBER,
        dtoClass = com.galderel.android.entities.dto.DTOSerialNumber::class.java,
        syncApiName = "serialNumber",
        pluralNameId = R.string.EntityPluralName_SerialNumberItem,
        canBeModified = false,
    ),
    /**
     * The version resolves to 16. It is read-only.
     */
    DTOWarehouse(
        version = VERSION_DTO_WAREHOUSE,
        dtoClass = com.galderel.android.entities.dto.DTOWarehouse::class.java,
        syncApiName = "warehouse",
        pluralNameId = R.string.EntityPluralName_Warehouse,
        canBeModified = false,
    ),
    /**
     * The version resolves to 17. The sync name is entirely lowercase, so lookups by syncApiName
     * must use "salesorder" as written. It is modifiable, and both derived sync flags are true.
     */
    DTOSalesOrder(
        version = VERSION_DTO_SALES_ORDER,
        dtoClass = com.galderel.android.entities.dto.DTOSalesOrder::class.java,
        syncApiName = "salesorder",
        pluralNameId = R.string.EntityPluralName_SalesOrder,
        canBeModified = true,
    ),
    /**
     * The version resolves to 16. Its plural label uses the Quotation resource. It is modifiable,
     * so the type is monitored and sent.
     */
    DTOSalesQuotation(
        version = VERSION_DTO_SALES_QUOTATION,
        dtoClass = com.galderel.android.entities.dto.DTOSalesQuotation::class.java,
        syncApiName = "salesQuotation",
        pluralNameId = R.string.EntityPluralName_Quotation,
        canBeModified = true,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOUsage(
        version = VERSION_DTO_USAGE,
        dtoClass = com.galderel.android.entities.dto.DTOUsage::class.java,
        syncApiName = "usage",
        pluralNameId = R.string.EntityPluralName_Usage,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only service-call lookup data.
     */
    DTOServiceCallOrigin(
        version = VERSION_DTO_SERVICE_CALL_ORIGIN,
        dtoClass = com.galderel.android.entities.dto.DTOServiceCallOrigin::class.java,
        syncApiName = "serviceCallOrigin",
        pluralNameId = R.string.EntityPluralName_ServiceCallOrigin,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOServiceCallType(
        version = VERSION_DTO_SERVICE_CALL_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOServiceCallType::class.java,
        syncApiName = "serviceCallType",
        pluralNameId = R.string.EntityPluralName_ServiceCallType,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOServiceCallProblemType(
        version = VERSION_DTO_SERVICE_CALL_PROBLEM_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOServiceCallProblemType::class.java,
        syncApiName = "serviceCallProblemType",
        pluralNameId = R.string.EntityPluralName_ServiceCallProblemType,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOServiceCallStatus(
        version = VERSION_DTO_SERVICE_CALL_STATUS,
        dtoClass = com.galderel.android.entities.dto.DTOServiceCallStatus::class.java,
        syncApiName = "serviceCallStatus",
        pluralNameId = R.string.EntityPluralName_ServiceCallStatus,
        canBeModified = false,
    ),
    /**
     * The version resolves to 10. Its plural label uses the Opportunity resource. It is
     * modifiable, so the derived sync flags are true.
     */
    DTOSalesOpportunity(
        version = VERSION_DTO_SALES_OPPORTUNITY,
        dtoClass = com.galderel.android.entities.dto.DTOSalesOpportunity::class.java,
        syncApiName = "salesOpportunity",
        pluralNameId = R.string.EntityPluralName_Opportunity,
        canBeModified = true,
    ),
    /**
     * The version resolves to 9. It is modifiable, so ratings are monitored and sent.
     */
    DTOObjectRating(
        version = VERSION_DTO_OBJECT_RATING,
        dtoClass = com.galderel.android.entities.dto.DTOObjectRating::class.java,
        syncApiName = "objectRating",
        pluralNameId = R.string.EntityPluralName_ObjectRating,
        canBeModified = true,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOBusinessPartnerGroup(
        version = VERSION_DTO_BUSINESS_PARTNER_GROUP,
        dtoClass = com.galderel.android.entities.dto.DTOBusinessPartnerGroup::class.java,
        syncApiName = "businessPartnerGroup",
        pluralNameId = R.string.EntityPluralName_BusinessPartnerGroup,
        canBeModified = false,
    ),
    /**
     * The version resolves to 11. It is read-only and, unlike DTOCompanySettings, has no index
     * override.
     */
    DTOCompanyInfo(
        version = VERSION_DTO_COMPANY_INFO,
        dtoClass = com.galderel.android.entities.dto.DTOCompanyInfo::class.java,
        syncApiName = "companyInfo",
        pluralNameId = R.string.EntityPluralName_CompanyInfo,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. Its plural label comes from an Opportunity_ string resource.
     */
    DTOReason(
        version = VERSION_DTO_REASON,
        dtoClass = com.galderel.android.entities.dto.DTOReason::class.java,
        syncApiName = "reason",
        pluralNameId = R.string.Opportunity_Reasons,
        canBeModified = false,
    ),
    /**
     * The version resolves to 14. It is read-only.
     */
    DTOIndustry(
        version = VERSION_DTO_INDUSTRY,
        dtoClass = com.galderel.android.entities.dto.DTOIndustry::class.java,
        syncApiName = "industry",
        pluralNameId = R.string.EntityPluralName_Industry,
        canBeModified = false,
    ),
    /**
     * The version resolves to 17. It is read-only.
     */
    DTOCategory(
        version = VERSION_DTO_CATEGORY,
        dtoClass = com.galderel.android.entities.dto.DTOCategory::class.java,
        syncApiName = "category",
        pluralNameId = R.string.EntityPluralName_Category,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. Its plural label uses an Opportunity_ string. It is read-only,
     * unlike DTOCompetitorProduct.
     */
    DTOCompetitor(
        version = VERSION_DTO_COMPETITOR,
        dtoClass = com.galderel.android.entities.dto.DTOCompetitor::class.java,
        syncApiName = "competitor",
        pluralNameId = R.string.Opportunity_Competitors,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is read-only.
     */
    DTOInformationSource(
        version = VERSION_DTO_INFORMATION_SOURCE,
        dtoClass = com.galderel.android.entities.dto.DTOInformationSource::class.java,
        syncApiName = "informationSource",
        pluralNameId = R.string.EntityPluralName_InformationSource,
        canBeModified = false,
    ),
    /**
     * The version resolves to 14. It is read-only.
     */
    DTOLevelOfInterest(
        version = VERSION_DTO_LEVEL_OF_INTEREST,
        dtoClass = com.galderel.android.entities.dto.DTOLevelOfInterest::class.java,
        syncApiName = "levelOfInterest",
        pluralNameId = R.string.EntityPluralName_LevelOfInterest,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOEnumeration(
        version = VERSION_DTO_ENUMERATION,
        dtoClass = com.galderel.android.entities.dto.DTOEnumeration::class.java,
        syncApiName = "enumeration",
        pluralNameId = R.string.EntityPluralName_Enumerations,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is read-only.
     */
    DTOSalesStage(
        version = VERSION_DTO_SALES_STAGE,
        dtoClass = com.galderel.android.entities.dto.DTOSalesStage::class.java,
        syncApiName = "salesStage",
        pluralNameId = R.string.EntityPluralName_SalesStage,
        canBeModified = false,
    ),
    /**
     * The version resolves to 13. It is read-only.
     */
    DTOServiceContract(
        version = VERSION_DTO_SERVICE_CONTRACT,
        dtoClass = com.galderel.android.entities.dto.DTOServiceContract::class.java,
        syncApiName = "serviceContract",
        pluralNameId = R.string.EntityPluralName_ServiceContract,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. dataApiName replaces only the leading "DTO", so the uppercase
     * "ERP" that follows it stays intact.
     */
    DTOERPError(
        version = VERSION_DTO_ERP_ERROR,
        dtoClass = com.galderel.android.entities.dto.DTOERPError::class.java,
        syncApiName = "erpError",
        pluralNameId = R.string.EntityPluralName_ERPErrors,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. Its plural label comes from a Branch_ resource.
     */
    DTOBranch(
        version = VERSION_DTO_BRANCH,
        dtoClass = com.galderel.android.entities.dto.DTOBranch::class.java,
        syncApiName = "branch",
        pluralNameId = R.string.Branch_PluralBranch,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOServiceContractEquipment(
        version = VERSION_DTO_SERVICE_CONTRACT_EQUIPMENT,
        dtoClass = com.galderel.android.entities.dto.DTOServiceContractEquipment::class.java,
        syncApiName = "serviceContractEquipment",
        pluralNameId = R.string.EntityPluralName_ServiceContractEquipment,
        canBeModified = false,
    ),
    /**
     * The version resolves to 16. It is read-only, whereas expenses themselves are modifiable.
     */
    DTOExpenseType(
        version = VERSION_DTO_EXPENSE_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOExpenseType::class.java,
        syncApiName = "expenseType",
        pluralNameId = R.string.EntityPluralName_ExpenseType,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is modifiable, so signatures are monitored and sent.
     */
    DTOSignature(
        version = VERSION_DTO_SIGNATURE,
        dtoClass = com.galderel.android.entities.dto.DTOSignature::class.java,
        syncApiName = "signature",
        pluralNameId = R.string.EntityPluralName_Signature,
        canBeModified = true,
    ),
    /**
     * The version resolves to 15. It is modifiable with default flags, so both derived sync flags
     * are true.
     */
    DTOExpense(
        version = VERSION_DTO_EXPENSE,
        dtoClass = com.galderel.android.entities.dto.DTOExpense::class.java,
        syncApiName = "expense",
        pluralNameId = R.string.EntityPluralName_Expense,
        canBeModified = true,
    ),
    /**
     * The version resolves to 20. It is modifiable, so the type is monitored, sendable and
     * creatable.
     */
    DTOMaterial(
        version = VERSION_DTO_MATERIAL,
        dtoClass = com.galderel.android.entities.dto.DTOMaterial::class.java,
        syncApiName = "material",
        pluralNameId = R.string.EntityPluralName_Material,
        canBeModified = true,
    ),
    /**
     * The version resolves to 9. It is read-only.
     */
    DTOMileageType(
        version = VERSION_DTO_MILEAGE_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOMileageType::class.java,
        syncApiName = "mileageType",
        pluralNameId = R.string.EntityPluralName_MileageType,
        canBeModified = false,
    ),
    /**
     * The version resolves to 18. It is modifiable, so mileage records are monitored and sent.
     */
    DTOMileage(
        version = VERSION_DTO_MILEAGE,
        dtoClass = com.galderel.android.entities.dto.DTOMileage::class.java,
        syncApiName = "mileage",
        pluralNameId = R.string.EntityPluralName_Mileage,
        canBeModified = true,
    ),
    /**
     * The version resolves to 13. It is read-only, so approvals are not monitored or sent from
     * here.
     */
    DTOApproval(
        version = VERSION_DTO_APPROVAL,
        dtoClass = com.galderel.android.entities.dto.DTOApproval::class.java,
        syncApiName = "approval",
        pluralNameId = R.string.Approval_Approval_L,
        canBeModified = false,
    ),
    /**
     * The version resolves to 14. It is read-only.
     */
    DTOWorkTimeTask(
        version = VERSION_DTO_WORK_TIME_TASK,
        dtoClass = com.galderel.android.entities.dto.DTOWorkTimeTask::class.java,
        syncApiName = "workTimeTask",
        pluralNameId = R.string.EntityPluralName_WorkTimeTask,
        canBeModified = false,
    ),
    /**
     * The version resolves to 15. It is modifiable, so both derived sync flags are true.
     */
    DTOWorkTime(
        version = VERSION_DTO_WORK_TIME,
        dtoClass = com.galderel.android.entities.dto.DTOWorkTime::class.java,
        syncApiName = "workTime",
        pluralNameId = R.string.EntityPluralName_WorkTime,
        canBeModified = true,
    ),
    /**
     * The version resolves to 11. It is read-only.
     */
    DTOTimeTask(
        version = VERSION_DTO_TIME_TASK,
        dtoClass = com.galderel.android.entities.dto.DTOTimeTask::class.java,
        syncApiName = "timeTask",
        pluralNameId = R.string.EntityPluralName_TimeTask,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is read-only.
     */
    DTOTimeSubTask(
        version = VERSION_DTO_TIME_SUB_TASK,
        dtoClass = com.galderel.android.entities.dto.DTOTimeSubTask::class.java,
        syncApiName = "timeSubTask",
        pluralNameId = R.string.EntityPluralName_TimeSubTask,
        canBeModified = false,
    ),
    /**
     * The version resolves to 16. Its plural label uses the Effort resource. It is modifiable.
     */
    DTOTimeEffort(
        version = VERSION_DTO_TIME_EFFORT,
        dtoClass = com.galderel.android.entities.dto.DTOTimeEffort::class.java,
        syncApiName = "timeEffort",
        pluralNameId = R.string.EntityPluralName_Effort,
        canBeModified = true,
    ),
    /**
     * The version resolves to 10. It is read-only.
     */
    DTOTimeProject(
        version = VERSION_DTO_TIME_PROJECT,
        dtoClass = com.galderel.android.entities.dto.DTOTimeProject::class.java,
        syncApiName = "timeProject",
        pluralNameId = R.string.EntityPluralName_TimeProject,
        canBeModified = false,
    ),
    /**
     * The version resolves to 21. It is read-only.
     */
    DTOReportTemplate(
        version = VERSION_DTO_REPORT_TEMPLATE,
        dtoClass = com.galderel.android.entities.dto.DTOReportTemplate::class.java,
        syncApiName = "reportTemplate",
        pluralNameId = R.string.EntityPluralName_ReportTemplate,
        canBeModified = false,
    ),
    /**
     * The class comes from the htmlreport data package, not the dto package, and the version is a
     * bare literal 21. The sync name is String.empty() and pluralNameId is 0, so there is no
     * string resource behind it. dataApiName returns the name unchanged because it contains no
     * "DTO".
     */
    HtmlReportContent(
        version = 21,
        dtoClass = com.galderel.android.entities.data.htmlreport.HtmlReportContent::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is read-only.
     */
    DTOCurrency(
        version = VERSION_DTO_CURRENCY,
        dtoClass = com.galderel.android.entities.dto.DTOCurrency::class.java,
        syncApiName = "currency",
        pluralNameId = R.string.General_Currency_L,
        canBeModified = false,
    ),
    /**
     * The version resolves to 14. It is read-only, although its line items share a constant with
     * document drafts.
     */
    DTOInvoice(
        version = VERSION_DTO_INVOICE,
        dtoClass = com.galderel.android.entities.dto.DTOInvoice::class.java,
        syncApiName = "invoice",
        pluralNameId = R.string.EntityPluralName_Invoice,
        canBeModified = false,
    ),
    /**
     * The version resolves to 20. It is read-only, whereas checklist instances are modifiable.
     */
    DTOChecklistTemplate(
        version = VERSION_DTO_CHECKLIST_TEMPLATE,
        dtoClass = com.galderel.android.entities.dto.DTOChecklistTemplate::class.java,
        syncApiName = "checklistTemplate",
        pluralNameId = R.string.EntityPluralName_ChecklistTemplate,
        canBeModified = false,
    ),
    /**
     * The version resolves to 20. It is modifiable, so instances are monitored, sendable and
     * creatable.
     */
    DTOChecklistInstance(
        version = VERSION_DTO_CHECKLIST_INSTANCE,
        dtoClass = com.galderel.android.entities.dto.DTOChecklistInstance::class.java,
        syncApiName = "checklistInstance",
        pluralNameId = R.string.EntityPluralName_ChecklistInstance,
        canBeModified = true,
    ),
    /**
     * The version resolves to 9. As with sales orders, the sync name is all lowercase, so lookups
     * must use "productionorder".
     */
    DTOProductionOrder(
        version = VERSION_DTO_PRODUCTION_ORDER,
        dtoClass = com.galderel.android.entities.dto.DTOProductionOrder::class.java,
        syncApiName = "productionorder",
        pluralNameId = R.string.EntityPluralName_ProductionOrder,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is read-only.
     */
    DTOReportData(
        version = VERSION_DTO_REPORT_DATA,
        dtoClass = com.galderel.android.entities.dto.DTOReportData::class.java,
        syncApiName = "reportData",
        pluralNameId = R.string.EntityPluralName_ReportData,
        canBeModified = false,
    ),
    /**
     * The version resolves to 30. It is modifiable with default channel flags, so both derived
     * sync flags are true.
     */
    DTOServiceAssignment(
        version = VERSION_DTO_SERVICE_ASSIGNMENT,
        dtoClass = com.galderel.android.entities.dto.DTOServiceAssignment::class.java,
        syncApiName = "serviceAssignment",
        pluralNameId = R.string.EntityPluralName_ServiceAssignment,
        canBeModified = true,
    ),
    /**
     * The version resolves to 13. It is modifiable, so checkouts are monitored and sent.
     */
    DTOServiceCheckout(
        version = VERSION_DTO_SERVICE_CHECKOUT,
        dtoClass = com.galderel.android.entities.dto.DTOServiceCheckout::class.java,
        syncApiName = "serviceCheckout",
        pluralNameId = R.string.EntityPluralName_Checkouts,
        canBeModified = true,
    ),
    /**
     * The version resolves to 14. It is modifiable, while its status definitions below are
     * read-only.
     */
    DTOServiceAssignmentStatus(
        version = VERSION_DTO_SERVICE_ASSIGNMENT_STATUS,
        dtoClass = com.galderel.android.entities.dto.DTOServiceAssignmentStatus::class.java,
        syncApiName = "serviceAssignmentStatus",
        pluralNameId = R.string.EntityPluralName_ServiceAssignmentStatuses,
        canBeModified = true,
    ),
    /**
     * The version resolves to 20. It is read-only.
     */
    DTOServiceAssignmentStatusDefinition(
        version = VERSION_DTO_SERVICE_ASSIGNMENT_STATUS_DEFINITION,
        dtoClass = com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition::class.java,
        syncApiName = "serviceAssignmentStatusDefinition",
        pluralNameId = R.string.EntityPluralName_ServiceAssignmentStatusDefinitions,
        canBeModified = false,
    ),
    /**
     * The version resolves to 15. It is read-only.
     */
    DTOBusinessProcessStepDefinition(
        version = VERSION_DTO_BUSINESS_PROCESS_STEP_DEFINITION,
        dtoClass = com.galderel.android.entities.dto.DTOBusinessProcessStepDefinition::class.java,
        syncApiName = "businessProcessStepDefinition",
        pluralNameId = R.string.EntityPluralName_BusinessProcessStepDefinitions,
        canBeModified = false,
    ),
    /**
     * The version resolves to 10. It is read-only, so user settings are never marked for sending.
     */
    DTOUserSettings(
        version = VERSION_DTO_USER_SETTINGS,
        dtoClass = com.galderel.android.entities.dto.DTOUserSettings::class.java,
        syncApiName = "userSettings",
        pluralNameId = R.string.EntityPluralName_UserSettings,
        canBeModified = false,
    ),
    /**
     * The version resolves to 11. It is read-only.
     */
    DTOAlert(
        version = VERSION_DTO_ALERT,
        dtoClass = com.galderel.android.entities.dto.DTOAlert::class.java,
        syncApiName = "alert",
        pluralNameId = R.string.EntityPluralName_Alert,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. Its plural label comes from a CheckIn_ resource. It is
     * modifiable.
     */
    DTOCheckIn(
        version = VERSION_DTO_CHECK_IN,
        dtoClass = com.galderel.android.entities.dto.DTOCheckIn::class.java,
        syncApiName = "checkIn",
        pluralNameId = R.string.CheckIn_PluralName,
        canBeModified = true,
    ),
    /**
     * The version resolves to 10. It is modifiable, so both derived sync flags are true.
     */
    DTOChecklistAssignment(
        version = VERSION_DTO_CHECKLIST_ASSIGNMENT,
        dtoClass = com.galderel.android.entities.dto.DTOChecklistAssignment::class.java,
        syncApiName = "checklistAssignment",
        pluralNameId = R.string.EntityPluralName_ChecklistAssignments,
        canBeModified = true,
    ),
    /**
     * The version resolves to 13. It is modifiable, so drafts are monitored, sendable and
     * creatable.
     */
    DTODocumentDraft(
        version = VERSION_DTO_DOCUMENT_DRAFT,
        dtoClass = com.galderel.android.entities.dto.DTODocumentDraft::class.java,
        syncApiName = "documentDraft",
        pluralNameId = R.string.EntityPluralName_DocumentDraft_L,
        canBeModified = true,
    ),
    /**
     * The version resolves to 11. Its plural label reuses a service-call incident string. It is
     * read-only.
     */
    DTOIncident(
        version = VERSION_DTO_INCIDENT,
        dtoClass = com.galderel.android.entities.dto.DTOIncident::class.java,
        syncApiName = "incident",
        pluralNameId = R.string.general_service_call_incident_L,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTODefect(
        version = VERSION_DTO_DEFECT,
        dtoClass = com.galderel.android.entities.dto.DTODefect::class.java,
        syncApiName = "defect",
        pluralNameId = R.string.defects,
        canBeModified = false,
    ),
    /**
     * The version resolves to 20. It is modifiable.
     */
    DTOReservedMaterial(
        version = VERSION_DTO_RESERVED_MATERIAL,
        dtoClass = com.galderel.android.entities.dto.DTOReservedMaterial::class.java,
        syncApiName = "reservedMaterial",
        pluralNameId = R.string.reserved_materials_title,
        canBeModified = true,
    ),
    /**
     * The version resolves to 14. It is modifiable, so transfers are monitored and sent.
     */
    DTOStockTransfer(
        version = VERSION_DTO_STOCK_TRANSFER,
        dtoClass = com.galderel.android.entities.dto.DTOStockTransfer::class.java,
        syncApiName = "stockTransfer",
        pluralNameId = R.string.stock_transfer_title,
        canBeModified = true,
    ),
    /**
     * The version resolves to 8. It is modifiable.
     */
    DTOBatch(
        version = VERSION_DTO_BATCH,
        dtoClass = com.galderel.android.entities.dto.DTOBatch::class.java,
        syncApiName = "batch",
        pluralNameId = R.string.batch_title,
        canBeModified = true,
    ),
    /**
     * The version resolves to 11. It is modifiable, so both derived sync flags are true.
     */
    DTOBatchQuantity(
        version = VERSION_DTO_BATCH_QUANTITY,
        dtoClass = com.galderel.android.entities.dto.DTOBatchQuantity::class.java,
        syncApiName = "batchQuantity",
        pluralNameId = R.string.batch_quantity_title,
        canBeModified = true,
    ),
    /**
     * The version resolves to 14. It is read-only.
     */
    DTOActivityCode(
        version = VERSION_DTO_ACTIVITY_CODE,
        dtoClass = com.galderel.android.entities.dto.DTOActivityCode::class.java,
        syncApiName = "activityCode",
        pluralNameId = R.string.activityCodes,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is read-only.
     */
    DTOActivityComposedCode(
        version = VERSION_DTO_ACTIVITY_COMPOSED_CODE,
        dtoClass = com.galderel.android.entities.dto.DTOActivityComposedCode::class.java,
        syncApiName = "activityComposedCode",
        pluralNameId = R.string.activityComposedCodes,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. It is modifiable, so feedback is monitored and sent.
     */
    DTOActivityFeedback(
        version = VERSION_DTO_ACTIVITY_FEEDBACK,
        dtoClass = com.galderel.android.entities.dto.DTOActivityFeedback::class.java,
        syncApiName = "activityFeedback",
        pluralNameId = R.string.EntityPluralName_ActivityFeedback,
        canBeModified = true,
    ),
    /**
     * The version resolves to 8. The sync name is plural, "udfMetaGroups", unlike the singular
     * "udfMeta" above.
     */
    DTOUdfMetaGroup(
        version = VERSION_DTO_UDF_META_GROUP,
        dtoClass = com.galderel.android.entities.dto.DTOUdfMetaGroup::class.java,
        syncApiName = "udfMetaGroups",
        pluralNameId = R.string.dto_udf_meta_groups,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOScreenConfiguration(
        version = VERSION_DTO_SCREEN_CONFIGURATION,
        dtoClass = com.galderel.android.entities.dto.DTOScreenConfiguration::class.java,
        syncApiName = "screenConfiguration",
        pluralNameId = R.string.screen_configuration_title,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is modifiable, unlike DTOCompetitor.
     */
    DTOCompetitorProduct(
        version = VERSION_DTO_COMPETITOR_PRODUCT,
        dtoClass = com.galderel.android.entities.dto.DTOCompetitorProduct::class.java,
        syncApiName = "competitorProduct",
        pluralNameId = R.string.competitor_product,
        canBeModified = true,
    ),
    /**
     * The version resolves to 9. Its plural label borrows a sales-order-report string. It is
     * read-only.
     */
    DTOTax(
        version = VERSION_DTO_TAX,
        dtoClass = com.galderel.android.entities.dto.DTOTax::class.java,
        syncApiName = "tax",
        pluralNameId = R.string.SalesOrderReport_Tax,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. The sync name is the plural "counties", and the label comes from
     * an address-detail string.
     */
    DTOCounty(
        version = VERSION_DTO_COUNTY,
        dtoClass = com.galderel.android.entities.dto.DTOCounty::class.java,
        syncApiName = "counties",
        pluralNameId = R.string.AddressDetail_County_L,
        canBeModified = false,
    ),
    /**
     * The version resolves to 11. The sync name is the plural "countries".
     */
    DTOCountry(
        version = VERSION_DTO_COUNTRY,
        dtoClass = com.galderel.android.entities.dto.DTOCountry::class.java,
        syncApiName = "countries",
        pluralNameId = R.string.AddressDetail_Country_L,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. The sync name is the plural "states".
     */
    DTOState(
        version = VERSION_DTO_STATE,
        dtoClass = com.galderel.android.entities.dto.DTOState::class.java,
        syncApiName = "states",
        pluralNameId = R.string.AddressDetail_State_L,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. The class comes from the inlines package. The sync name is
     * String.empty() and pluralNameId is 0, so it has no sync endpoint name or label resource of
     * its own.
     */
    KeyValueHolder(
        version = VERSION_KEY_VALUE_HOLDER,
        dtoClass = com.galderel.android.entities.dto.inlines.KeyValueHolder::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
    ),
    /**
     * The version resolves to 15. Like KeyValueHolder, it is an inlines class with String.empty()
     * as its sync name and 0 as its plural id.
     */
    SyncMonetary(
        version = VERSION_SYNC_MONETARY,
        dtoClass = com.galderel.android.entities.dto.inlines.SyncMonetary::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
    ),
    /**
     * The version resolves to 17. The class comes from the data package, with String.empty() as
     * its sync name and 0 as its plural id. It is read-only.
     */
    SalesOrderItem(
        version = VERSION_SALES_ORDER_ITEM,
        dtoClass = com.galderel.android.entities.data.SalesOrderItem::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
    ),
    /**
     * The version resolves to 13. It is a data-package item type with no sync name or plural
     * resource.
     */
    InvoiceAndDocumentDraftItem(
        version = VERSION_INVOICE_AND_DOCUMENT_DRAFT_ITEM,
        dtoClass = com.galderel.android.entities.data.InvoiceAndDocumentDraftItem::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
    ),
    /**
     * The version resolves to 14. It is a data-package item type with no sync name or plural
     * resource.
     */
    SalesQuotationItem(
        version = VERSION_SALES_QUOTATION_ITEM,
        dtoClass = com.galderel.android.entities.data.SalesQuotationItem::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. The sync name is the plural "fieldConfigurations".
     */
    DTOFieldConfiguration(
        version = VERSION_DTO_FIELD_CONFIGURATION,
        dtoClass = com.galderel.android.entities.dto.DTOFieldConfiguration::class.java,
        syncApiName = "fieldConfigurations",
        pluralNameId = R.string.field_configuration_title,
        canBeModified = false,
    ),
    /**
     * The version resolves to 9. The space before the parenthesis has no effect on the entry.
     */
    DTOTranslation (
        version = VERSION_DTO_TRANSLATION,
        dtoClass = com.galderel.android.entities.dto.DTOTranslation::class.java,
        syncApiName = "translations",
        pluralNameId = R.string.translation_title,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOFunction (
        version = VERSION_DTO_FUNCTION,
        dtoClass = com.galderel.android.entities.dto.DTOFunction::class.java,
        syncApiName = "functions",
        pluralNameId = R.string.function_title,
        canBeModified = false,
    ),
    /**
     * The version resolves to 13. The sync name is the plural "purchaseOrders". It is modifiable.
     */
    DTOPurchaseOrder (
        version = VERSION_DTO_PURCHASE_ORDER,
        dtoClass = com.galderel.android.entities.dto.DTOPurchaseOrder::class.java,
        syncApiName = "purchaseOrders",
        pluralNameId = R.string.purchase_order,
        canBeModified = true,
    ),
    /**
     * The version resolves to 10 via VERSION_DTO_CHECKLISTCATEGORY, which has no underscore
     * between the two words.
     */
    DTOChecklistCategory(
        version = VERSION_DTO_CHECKLISTCATEGORY,
        dtoClass = com.galderel.android.entities.dto.DTOChecklistCategory::class.java,
        syncApiName = "checklistCategories",
        pluralNameId = R.string.checklist_category,
        canBeModified = false,
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOProject(
        version = VERSION_DTO_PROJECT,
        dtoClass = com.galderel.android.entities.dto.DTOProject::class.java,
        syncApiName = "projects",
        pluralNameId = R.string.project,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOProjectPhase(
        version = VERSION_DTO_PROJECT_PHASE,
        dtoClass = com.galderel.android.entities.dto.DTOProjectPhase::class.java,
        syncApiName = "projectPhases",
        pluralNameId = R.string.project_phase,
        canBeModified = false
    ),
    /**
     * The version resolves to 11. It is read-only.
     */
    DTOActivityTemplate(
        version = VERSION_DTO_ACTIVITY_TEMPLATE,
        dtoClass = com.galderel.android.entities.dto.DTOActivityTemplate::class.java,
        syncApiName = "activityTemplates",
        pluralNameId = R.string.activity_template,
        canBeModified = false
    ),
    /**
     * The version resolves to 10. It is read-only.
     */
    DTOFile(
        version = VERSION_DTO_FILE,
        dtoClass = com.galderel.android.entities.dto.DTOFile::class.java,
        syncApiName = "files",
        pluralNameId = R.string.file,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOChecklistTag(
        version = VERSION_DTO_CHECKLIST_TAG,
        dtoClass = com.galderel.android.entities.dto.DTOChecklistTag::class.java,
        syncApiName = "checklistTags",
        pluralNameId = R.string.checklist_tag,
        canBeModified = false
    ),
    /**
     * The version resolves to 11. It is modifiable, so teams are monitored, sendable and
     * creatable.
     */
    DTOTeam(
        version = VERSION_DTO_TEAM,
        dtoClass = com.galderel.android.entities.dto.DTOTeam::class.java,
        syncApiName = "team",
        pluralNameId = R.string.team,
        canBeModified = true
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOShift(
        version = VERSION_DTO_SHIFT,
        dtoClass = com.galderel.android.entities.dto.DTOShift::class.java,
        syncApiName = "shift",
        pluralNameId = R.string.shift,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOIcon(
        version = VERSION_DTO_ICON,
        dtoClass = com.galderel.android.entities.dto.DTOIcon::class.java,
        syncApiName = "icons",
        pluralNameId = R.string.icon,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOServiceWorkflow(
        version = VERSION_DTO_SERVICE_WORKFLOW,
        dtoClass = com.galderel.android.entities.dto.DTOServiceWorkflow::class.java,
        syncApiName = "serviceWorkflows",
        pluralNameId = R.string.serviceWorkflow,
        canBeModified = false
    ),
    /**
     * The version resolves to 16. It is read-only, while the reservations themselves are
     * modifiable.
     */
    DTOPersonReservationType(
        version = VERSION_DTO_PERSON_RESERVATION_TYPE,
        dtoClass = com.galderel.android.entities.dto.DTOPersonReservationType::class.java,
        syncApiName = "personReservationTypes",
        pluralNameId = R.string.person_reservation_type,
        canBeModified = false
    ),
    /**
     * The version resolves to 20. It is modifiable with default channel flags, so both derived
     * sync flags are true.
     */
    DTOPersonReservation(
        version = VERSION_DTO_PERSON_RESERVATION,
        dtoClass = com.galderel.android.entities.dto.DTOPersonReservation::class.java,
        syncApiName = "personReservations",
        pluralNameId = R.string.person_reservation,
        canBeModified = true
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOProjectMemberTimeFrame(
        version = VERSION_DTO_PROJECT_MEMBER_TIME_FRAME,
        dtoClass = com.galderel.android.entities.dto.DTOProjectMemberTimeFrame::class.java,
        syncApiName = "projectMemberTimeFrames",
        pluralNameId = R.string.project_member_time_frame,
        canBeModified = false
    ),
    /**
     * The version resolves to 9. It is modifiable, unlike the project member time frames.
     */
    DTOTeamTimeFrame(
        version = VERSION_DTO_TEAM_TIME_FRAME,
        dtoClass = com.galderel.android.entities.dto.DTOTeamTimeFrame::class.java,
        syncApiName = "teamTimeFrames",
        pluralNameId = R.string.team_time_frame,
        canBeModified = true
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOProjectShift(
        version = VERSION_DTO_PROJECT_SHIFT,
        dtoClass = com.galderel.android.entities.dto.DTOProjectShift::class.java,
        syncApiName = "projectShifts",
        pluralNameId = R.string.project_shift,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOUdoMeta(
        version = VERSION_DTO_UDO_META,
        dtoClass = com.galderel.android.entities.dto.DTOUdoMeta::class.java,
        syncApiName = "udoMetas",
        pluralNameId = R.string.udo_meta,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTOUdoValue(
        version = VERSION_DTO_UDO_VALUE,
        dtoClass = com.galderel.android.entities.dto.DTOUdoValue::class.java,
        syncApiName = "udoValues",
        pluralNameId = R.string.udo_value,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It shares R.string.tools with DTOUsedTool, so pluralName cannot
     * tell the two apart. It is read-only.
     */
    DTOToolAssignment(
        version = VERSION_DTO_TOOL_ASSIGNMENT,
        dtoClass = com.galderel.android.entities.dto.DTOToolAssignment::class.java,
        syncApiName = "toolAssignments",
        pluralNameId = R.string.tools,
        canBeModified = false
    ),
    /**
     * The version resolves to 8. It is modifiable, unlike DTOToolAssignment, which uses the same
     * label.
     */
    DTOUsedTool(
        version = VERSION_DTO_USED_TOOL,
        dtoClass = com.galderel.android.entities.dto.DTOUsedTool::class.java,
        syncApiName = "usedTools",
        pluralNameId = R.string.tools,
        canBeModified = true
    ),
    /**
     * The version resolves to 8. It is read-only.
     */
    DTORegion(
        version = VERSION_DTO_REGION,
        dtoClass = com.galderel.android.entities.dto.DTORegion::class.java,
        syncApiName = "regions",
        pluralNameId = R.string.regions,
        canBeModified = false
    ),
    /**
     * The version resolves to 1. This entry is modifiable but passes isBusinessObject = false and
     * isSyncWithBFF = true. isMonitorForSynchronisation is therefore true && false = false and
     * canBeSentDuringSynchronisation is true && !true = false, while canBeCreated() still returns
     * true.
     */
    DTOLogbook(
        version = VERSION_DTO_LOOGBOOK,
        dtoClass = com.galderel.android.entities.dto.DTOLogbook::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = true,
        isBusinessObject = false,
        isSyncWithBFF = true
    ),
    /**
     * The version resolves to 1. It is synced over the BFF channel with no sync API name. It is
     * read-only, so every derived flag is false.
     */
    DTOMeasuringPoint(
        version = VERSION_DTO_MEASURING_POINT,
        dtoClass = com.galderel.android.entities.dto.DTOMeasuringPoint::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
        isSyncWithBFF = true
    ),
    /**
     * The version resolves to 1. It is modifiable and, by default, a business object, so
     * isMonitorForSynchronisation is true. Because isSyncWithBFF is true,
     * canBeSentDuringSynchronisation is false.
     */
    DTOMeasurementReading(
        version = VERSION_DTO_MEASUREMENT_READING,
        dtoClass = com.galderel.android.entities.dto.DTOMeasurementReading::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = true,
        isSyncWithBFF = true
    ),
    /**
     * The version resolves to 1. It is a read-only BFF-synced type, so no derived sync flag is
     * set.
     */
    DTOMeasuringPointCategory(
        version = VERSION_DTO_MEASURING_POINT_CATEGORY,
        dtoClass = com.galderel.android.entities.dto.DTOMeasuringPointCategory::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
        isSyncWithBFF = true
    ),
    /**
     * The version resolves to 1. It is read-only and synced over the BFF channel.
     */
    DTOCrew(
        version = VERSION_DTO_CREW,
        dtoClass = com.galderel.android.entities.dto.DTOCrew::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
        isSyncWithBFF = true
    ),
    /**
     * The version resolves to 1. It is read-only and synced over the BFF channel.
     */
    DTOCrewAssignment(
        version = VERSION_DTO_CREW_ASSIGNMENT,
        dtoClass = com.galderel.android.entities.dto.DTOCrewAssignment::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
        isSyncWithBFF = true
    ),
    /**
     * The version resolves to 1. It passes isSyncWithBFF = false explicitly, which matches the
     * default, and marks itself as not a business object. Being read-only as well, it gets false
     * from every derived flag and from canBeCreated().
     */
    CloudLogEvent(
        version = VERSION_CLOUD_LOG_EVENT,
        dtoClass = com.galderel.android.entities.dto.CloudLogEvent::class.java,
        syncApiName = String.empty(),
        pluralNameId = 0,
        canBeModified = false,
        isSyncWithBFF = false,
        isBusinessObject = false
    );

    /**
     * Starts false on every constant and is the only mutable state in the enum. Because each
     * constant is one shared instance, a value set here is seen by every later reader of that
     * constant. The JvmName changes only the setter seen from Java, to
     * setFullTextSearchDependencyCircular(boolean); the getter keeps its default name.
     */
    @set:JvmName("setFullTextSearchDependencyCircular")
    var isFullTextSearchCircular = false
    /**
     * Evaluated once per constant while DtoType initializes. It is true only when the accessor
     * that SqlAccessorFactory returns for dtoClass implements SqlFullTextSearch. An exception
     * thrown by that lookup would abort initialization of the whole enum.
     */
    val isFullTextSearchSupport: Boolean = SqlAccessorFactory.getInstance(dtoClass) is SqlFullTextSearch
    /**
     * Also computed once per constant during enum initialization, from dtoClass alone. It is held
     * for the life of the process and never recomputed.
     */
    val fullTextSearchDependencies = DTOUtil.getFullTextSearchDependency(dtoClass)
    /**
     * Fixed at construction. For example, DTOLogbook gives true && false = false,
     * DTOMeasurementReading gives true && true = true, and any read-only entry gives false
     * regardless of isBusinessObject.
     */
    val isMonitorForSynchronisation: Boolean = canBeModified && isBusinessObject
    /**
     * Open so that an entry can replace it, as DTOPerson does. With the base rule, DTOAddress
     * gives true && !false = true, and DTOMeasurementReading gives true && !true = false because
     * BFF-synced types are excluded.
     */
    open val canBeSentDuringSynchronisation: Boolean = canBeModified && !isSyncWithBFF
    /** Objects of a modifiable type can be created in the app (RepositoryUtils counts them before sync). */
    fun canBeCreated(): Boolean = canBeModified
    /**
     * Resolved on every read through Language.trans, so the text follows whatever language
     * Language holds at that moment. Entries built with pluralNameId 0 pass 0 straight through,
     * and the declared type allows null.
     */
    val pluralName: String? get() = Language.trans(pluralNameId)
    /**
     * Returns the declared constant name, such as DTOAddress. Entries with bodies, such as
     * DTOActivity, report their declared name too, not a generated subclass name.
     */
    override fun toString(): String = name
    /**
     * Recomputed on each read by replacing every "DTO" in the constant name with String.empty().
     * Names without "DTO", such as HtmlReportContent, SalesOrderItem and CloudLogEvent, come back
     * unchanged.
     */
    val dataApiName: String get() = name.replace("DTO", String.empty())
    /**
     * The default for every constant. Only the bodies of DTOCompanySettings and DTOActivity change
     * the answer, to false.
     */
    open fun isRemoveIndexesOnFullSync(): Boolean = true
}

/**
 * These file-private const values are inlined at compile time, so the enum can use them even
 * though they are declared after it. Each one feeds the version of the entry whose name it
 * carries.
 */
private const val VERSION_DTO_ADDRESS = 21
private const val VERSION_DTO_ITEM = 21
private const val VERSION_DTO_REPORT_TEMPLATE = 21
private const val VERSION_DTO_UDF_META = 20
private const val VERSION_DTO_ACTIVITY_TEMPLATE = 11
private const val VERSION_DTO_TIME_TASK = 11
private const val VERSION_DTO_APPROVAL = 13
private const val VERSION_DTO_SALES_ORDER = 17
private const val VERSION_DTO_SALES_QUOTATION = 16
private const val VERSION_DTO_LEVEL_OF_INTEREST = 14
private const val VERSION_DTO_PRICE_LIST = 14
private const val VERSION_DTO_WORK_TIME_TASK = 14
private const val VERSION_DTO_STOCK_TRANSFER = 14
private const val VERSION_DTO_INVOICE = 14
private const val VERSION_DTO_ALERT = 11
private const val VERSION_DTO_ATTACHMENT = 18
/**
 * Feeds InvoiceAndDocumentDraftItem, giving it version 13, the same as DTODocumentDraft.
 */
private const val VERSION_INVOICE_AND_DOCUMENT_DRAFT_ITEM = 13
/**
 * Feeds KeyValueHolder, giving it version 8.
 */
private const val VERSION_KEY_VALUE_HOLDER = 8
private const val VERSION_ITEM_PRICE_LIST_ASSIGNMENT = 17
/**
 * Feeds SalesOrderItem, giving it version 17, the same as DTOSalesOrder.
 */
private const val VERSION_SALES_ORDER_ITEM = 17
/**
 * Feeds SalesQuotationItem, giving it version 14, while DTOSalesQuotation is at 16.
 */
private const val VERSION_SALES_QUOTATION_ITEM = 14
private const val VERSION_ITEM_WAREHOUSE_LEVEL = 17
private const val VERSION_DTO_DOCUMENT_DRAFT = 13
private const val VERSION_DTO_PERSON = 23
private const val VERSION_DTO_SERVICE_ASSIGNMENT = 30
private const val VERSION_DTO_SERVICE_CALL = 27
private const val VERSION_DTO_TIME_EFFORT = 16
private const val VERSION_DTO_USER_SETTINGS = 10
private const val VERSION_DTO_PROFILE_OBJECT = 25
private const val VERSION_DTO_PRODUCTION_ORDER = 9
private const val VERSION_DTO_REPORT_DATA = 9
private const val VERSION_DTO_SIGNATURE = 9
private const val VERSION_DTO_STATE = 9
private const val VERSION_DTO_SALES_STAGE = 9
private const val VERSION_DTO_TAX = 9
private const val VERSION_DTO_INFORMATION_SOURCE = 9
private const val VERSION_DTO_CURRENCY = 9
private const val VERSION_DTO_OBJECT_RATING = 9
private const val VERSION_DTO_EQUIPMENT = 23
private const val VERSION_DTO_MILEAGE = 18
private const val VERSION_DTO_BUSINESS_PROCESS_STEP_DEFINITION = 15
private const val VERSION_DTO_PAYMENT_TYPE = 15
private const val VERSION_DTO_PURCHASE_ORDER = 13
private const val VERSION_DTO_SERVICE_CHECKOUT = 13
private const val VERSION_DTO_CHECKLISTCATEGORY = 10
private const val VERSION_DTO_SERVICE_CONTRACT = 13
private const val VERSION_DTO_TIME_PROJECT = 10
private const val VERSION_DTO_INDUSTRY = 14
private const val VERSION_DTO_ACTIVITY_FEEDBACK = 9
private const val VERSION_DTO_TIME_SUB_TASK = 9
private const val VERSION_DTO_COMPANY_INFO = 11
private const val VERSION_DTO_CHECKLIST_TEMPLATE = 20
private const val VERSION_DTO_MATERIAL = 20
private const val VERSION_DTO_WAREHOUSE = 16
private const val VERSION_DTO_EXPENSE_TYPE = 16
private const val VERSION_DTO_EXPENSE = 15
private const val VERSION_DTO_TRANSLATION = 9
private const val VERSION_DTO_PERSON_RESERVATION_TYPE = 16
private const val VERSION_DTO_ERP_ERROR = 9
private const val VERSION_DTO_OBJECT_GROUP = 8
private const val VERSION_DTO_SHIFT = 8
private const val VERSION_DTO_REASON = 9
private const val VERSION_DTO_COMPETITOR = 9
private const val VERSION_DTO_CATEGORY = 17
private const val VERSION_DTO_ENUMERATION = 8
private const val VERSION_DTO_FUNCTION = 8
private const val VERSION_DTO_INCIDENT = 11
private const val VERSION_DTO_CHECKLIST_TAG = 8
private const val VERSION_DTO_BUSINESS_PARTNER_GROUP = 8
private const val VERSION_DTO_COMPANY_SETTINGS = 8
private const val VERSION_DTO_REGION = 8
private const val VERSION_DTO_WORKFLOW_TO_SMARTFORM = 1
/**
 * Feeds the SyncMonetary entry, giving it version 15.
 */
private const val VERSION_SYNC_MONETARY = 15
private const val VERSION_DTO_ITEM_CATEGORY = 8
private const val VERSION_DTO_SERVICE_CALL_PROBLEM_TYPE = 8
private const val VERSION_DTO_DEFECT = 8
private const val VERSION_DTO_TOOL_ASSIGNMENT = 8
private const val VERSION_DTO_CHECK_IN = 8
private const val VERSION_DTO_CHECKLIST_ASSIGNMENT = 10
private const val VERSION_DTO_CHECKLIST_INSTANCE = 20
private const val VERSION_DTO_FILE = 10
private const val VERSION_DTO_ACTIVITY_CODE = 14
private const val VERSION_DTO_BUSINESS_PARTNER = 20
private const val VERSION_DTO_BATCH_QUANTITY = 11
private const val VERSION_DTO_SERVICE_CALL_ORIGIN = 8
private const val VERSION_DTO_SERVICE_CALL_STATUS = 8
private const val VERSION_DTO_SERVICE_WORKFLOW = 8
/**
 * Feeds DTOCrew. Like the other BFF-synced types, it starts at 1.
 */
private const val VERSION_DTO_CREW = 1
private const val VERSION_DTO_PROJECT_SHIFT = 8
/**
 * The name is spelled with a double O and is referenced that way by DTOLogbook, so a rename must
 * change both places.
 */
private const val VERSION_DTO_LOOGBOOK = 1
private const val VERSION_DTO_PROJECT = 8
private const val VERSION_DTO_COUNTY = 9
private const val VERSION_DTO_SERVICE_CALL_TYPE = 8
private const val VERSION_DTO_WORK_TIME = 15
private const val VERSION_DTO_COMPETITOR_PRODUCT = 8
private const val VERSION_DTO_USED_TOOL = 8
private const val VERSION_DTO_PERSON_RESERVATION = 20
/**
 * Feeds DTOMeasuringPointCategory, giving it version 1.
 */
private const val VERSION_DTO_MEASURING_POINT_CATEGORY = 1
private const val VERSION_DTO_MEASURING_POINT = 1
private const val VERSION_DTO_MEASUREMENT_READING = 1
private const val VERSION_DTO_USAGE = 8
private const val VERSION_DTO_CREW_ASSIGNMENT = 1
private const val VERSION_DTO_PROJECT_MEMBER_TIME_FRAME = 8
private const val VERSION_DTO_UDO_VALUE = 8
private const val VERSION_DTO_BATCH = 8
private const val VERSION_DTO_FIELD_CONFIGURATION = 8
private const val VERSION_DTO_UDF_META_GROUP = 8
private const val VERSION_DTO_UDO_META = 8
private const val VERSION_DTO_BRANCH = 8
private const val VERSION_DTO_ACTIVITY_TOPIC = 8
private const val VERSION_DTO_PAYMENT_TERM = 8
private const val VERSION_DTO_SCREEN_CONFIGURATION = 8
private const val VERSION_DTO_TEAM_TIME_FRAME = 9
private const val VERSION_DTO_TEAM = 11
/**
 * Feeds DTOActivity. At 43, it is the largest version value in this file.
 */
private const val VERSION_DTO_ACTIVITY = 43
private const val VERSION_DTO_ACTIVITY_COMPOSED_CODE = 9
private const val VERSION_DTO_ACTIVITY_SUB_TYPE = 8
private const val VERSION_DTO_ACTIVITY_WITH_DAY = 15
private const val VERSION_DTO_CONTACT = 16
private const val VERSION_DTO_COUNTRY = 11
private const val VERSION_DTO_GROUP = 8
private const val VERSION_DTO_ICON = 8
/**
 * Feeds DTOItemPriceListAssignment, giving it version 14.
 */
private const val VERSION_DTO_ITEM_PRICE_LIST_ASSIGNMENT = 14
/**
 * Feeds DTOItemWarehouseLevel, giving it version 14.
 */
private const val VERSION_DTO_ITEM_WAREHOUSE_LEVEL = 14
private const val VERSION_DTO_MILEAGE_TYPE = 9
private const val VERSION_DTO_PROJECT_PHASE = 8
private const val VERSION_DTO_RESERVED_MATERIAL = 20
private const val VERSION_DTO_SALES_OPPORTUNITY = 10
private const val VERSION_DTO_SERIAL_NUMBER = 8
private const val VERSION_DTO_SERVICE_ASSIGNMENT_STATUS = 14
private const val VERSION_DTO_SERVICE_ASSIGNMENT_STATUS_DEFINITION = 20
private const val VERSION_DTO_SERVICE_CONTRACT_EQUIPMENT = 8
private const val VERSION_DTO_SHIPPING_TYPE = 8
private const val VERSION_DTO_USER_SYNC_CONFIRMATION = 8
private const val TYPE_NAME_ITEM_WAREHOUSE_LEVEL = "itemWarehouseLevels"
private const val TYPE_NAME_COUNTRY = "countries"
private const val TYPE_NAME_STATE = "states"
private const val TYPE_NAME_COUNTY = "counties"
private const val TYPE_NAME_TAX = "tax"
/**
 * Feeds CloudLogEvent, giving it version 1.
 */
private const val VERSION_CLOUD_LOG_EVENT = 1
private const val TYPE_NAME_ITEM_PRICE_LIST_ASSIGNMENT = "itemPriceListAssignments"
private const val COMPETITOR_PRODUCT_NAME = "competitorProduct"
