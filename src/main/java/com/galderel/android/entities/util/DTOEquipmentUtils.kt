/*
 * Equipment helpers that read activity history, tool usage, checklists and measuring points from
 * the local tables, and check permissions for creating equipment, service calls and checklists.
 * They also fill a new equipment from reflective arguments and keep its business partner, contact,
 * parent and address consistent as one of them changes. bindParentEquipment may call
 * bindBusinessPartner, which can pick a contact, drop the parent and delete the equipment's
 * default address. A worker-thread call builds credentials and requests an AI summary of an
 * equipment.
 */
@file:JvmName("DTOEquipmentUtils")

package com.galderel.android.entities.util

import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.IDHelper
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEnumeration
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUsedTool
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.getFilterCacheFile
import com.galderel.android.modules.measuringPoint.MeasuringPointListFragment
import com.galderel.android.net.oauth.OAuthHelper
import com.galderel.android.permission.Permission
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.sap.fsm.R

import java.util.Stack

import sap.fsm.mobile.shared.data.model.utils.isEquipmentInsightsEnabled
import sap.fsm.mobile.shared.data.service.ai.AiServiceFactory
import sap.fsm.mobile.shared.data.service.ai.model.Authorization
import sap.fsm.mobile.shared.data.service.ai.model.EquipmentSummary
import sap.fsm.mobile.shared.data.service.ai.model.input.EquipmentSummaryInput
import com.galderel.android.modules.filter.FilterUtils

/**
 * Category codes; getIconResId compares objectCategory against the FLOC one, and any other value,
 * including null, gets the plain equipment icon.
 */
const val EQUIPMENT_CATEGORY_EQ = "EQ"
const val EQUIPMENT_CATEGORY_FLOC = "FLOC"

/*History*/
fun getEquipmentHistory(equipmentId: String): List<DTOActivity> {
    // An activity matches through objectId only when its type is set, or through its equipment
    // column; the same id is bound once per placeholder, newest first.
    val query = "select * from " + DBUtilities.getReguarTableName(DTOActivity::class.java) +
            " where (type is not null and objectId=?) or (equipment=?) order by startDateTime DESC"
    val params = arrayOf(equipmentId, equipmentId)
    return getListOfDTOsFromRequest(DTOActivity::class.java, query, params)
}

fun getDefaultAddress(equipmentId: String): DTOAddress? {
    return DTOAddressUtils.getDefaultAddress(DTOAddress.AddressObjectType.EQUIPMENT.name, equipmentId)
}

fun getToolHistory(toolId: String): List<DTOActivity> {
    val activityTable = DBUtilities.getReguarTableName(DTOActivity::class.java)
    val usedToolsTable = DBUtilities.getReguarTableName(DTOUsedTool::class.java)
    // The correlated subquery keeps an activity only if at least one used-tool row names both this
    // tool and that activity; activities without a type are left out.
    val query = ("select * from " + activityTable + " where type is not null " +
            "and exists(select id from " + usedToolsTable + " where equipment = ? " +
            "and activity = " + activityTable + ".id) order by startDateTime desc")
    val params = arrayOf(toolId)
    return getListOfDTOsFromRequest(DTOActivity::class.java, query, params)
}

/**
 * A tool never allows a service call, whatever the permissions.
 */
fun canCreateServiceCall(equipment: DTOEquipment): Boolean {
    return !equipment.tool && DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL()
}

fun canCreateChecklistInstance(equipment: DTOEquipment): Boolean {
    return !equipment.tool && DTOChecklistInstanceUtils.canBeCreatedBySupportObj(Permission.UIPermissionValue.UIPermissionValueBookOnEquipment)
}

/**
 * Walks up the parent links, loading each equipment by id, until a parent id is null or empty. The
 * starting id is never pushed, so for A with parent B and grandparent C the stack is [B, C] and
 * pop returns the root C first. A null or empty id gives an empty stack.
 */
fun fetchEquipmentHierarchy(equipmentId: String?): Stack<String> {
    val equipmentIdHierarchy = Stack<String>()
    var parentGuidHolder = equipmentId
    while (JavaUtils.isNotNullNorEmptyString(parentGuidHolder)) {
        if (!equipmentId.equals(parentGuidHolder)) {
            equipmentIdHierarchy.add(parentGuidHolder!!)
        }
        val equipment = DTOEquipment(parentGuidHolder)
        parentGuidHolder = equipment.parentId?.realGuid() // via colum id
        // to get link from main equipment to parent
    }
    return equipmentIdHierarchy
}

/**
 * Returns a fragment with a leading space so it can be appended to a where clause; the user's ERP
 * id is embedded as a quoted literal.
 */
fun getToolsMineFilter(): String {
    return " " + DBUtilities.getReguarTableName(DTOEquipment::class.java) + ".responsible = '" +
            GalderelApplication.profileObject.erpUserId + "'"
}

/**
 * Uses the translation for the current language if Language.trans finds one, else the plain name;
 * a null result becomes an empty string.
 */
fun getEquipmentName(equipment: DTOEquipment): String {
    return Language.trans(equipment.nameTranslations, equipment.name) ?: ""
}

fun getEquipmentStatusItems(status: String?): ArrayList<TextArrayPickerItem> {
    return getEnumerationItems(DTOEnumeration.EnumType.EQUIPMENT_STATUS, "EquipmentDetail_Status_%s_L", status)
}

fun getEquipmentTypesItems(type: String?): ArrayList<TextArrayPickerItem> {
    return getEnumerationItems(DTOEnumeration.EnumType.EQUIPMENT_TYPE, "EquipmentDetail_Type_%s_L", type)
}

/**
 * @see isCreateEquipmentModeEnabled
 */
@WorkerThread
fun getEquipmentCreationInstance(args: Array<ReflectArgs>?): DTOEquipment {
    // A fresh equipment gets a new id, the current time and zone; createPerson is set only when a
    // profile is loaded.
    val dto = DTOEquipment()
    dto.id = IDHelper.generateNew()
    dto.createDateTime = TimeUtil.getCurrentTime()
    dto.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
    val profileObject = GalderelApplication.profileObject
    if (profileObject != null) {
        dto.createPerson = DTOPerson(profileObject.erpUserId)
    }
    // each argument is picked by its first class, its first value being the id
    val businessPartnerArgs = args?.firstOrNull {
        it.clzs.isNotEmpty() && it.values.isNotEmpty() && it.clzs[0] == DTOBusinessPartner::class.java && it.values[0] is String
    }
    if (businessPartnerArgs != null) {
        // Binding the partner may choose its default contact; the contact argument is applied
        // afterwards, so an explicit contact overrides it.
        dto.bindBusinessPartner(DTOBusinessPartner(businessPartnerArgs.values[0] as String))
    }
    val contactArgs = args?.firstOrNull {
        it.clzs.isNotEmpty() && it.values.isNotEmpty() && it.clzs[0] == DTOContact::class.java && it.values[0] is String
    }
    if (contactArgs != null) {
        dto.contact = DTOContact(contactArgs.values[0] as String)
    }
    val addressContainer = args?.firstOrNull {
        it.clzs.isNotEmpty() && it.values.isNotEmpty() && it.clzs[0] == DTOAddress::class.java && it.values[0] is String
    }
    if (addressContainer != null) {
        // The address is built from its id and passed through setDtoValues before it is bound as
        // an equipment address.
        dto.bindAddress(setDtoValues(DTOAddress(addressContainer.values[0] as String), DTOAddress::class.java))
    }
    return dto
}

fun isCreateEquipmentModeEnabled(): Boolean {
    return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.EQUIPMENT)
}

/**
 * Plain SQL fragments on the tool flag; only the tool filter also drops deleted rows.
 */
fun getNotToolEquipmentFilter(): String {
    return "tool = 0"
}

fun getToolEquipmentFilter(): String {
    return "tool = 1 and isDeleted = 0"
}

/**
 * Keeps the current contact only when it belongs to this partner; otherwise takes the partner's
 * first default contact, or null if it has none. Clearing the partner clears the contact. A parent
 * whose partner differs is dropped. Finally any existing default equipment address is deleted or
 * marked deleted, even when the partner did not change.
 */
fun DTOEquipment.bindBusinessPartner(businessPartner: DTOBusinessPartner?) {
    this.businessPartner = businessPartner
    if (businessPartner != null) {
        if (contact == null || contact?.relateObject?.realGuid() != businessPartner.realGuid()) {
            contact = businessPartner.fetchAllContacts()
                    .filter { c: DTOContact -> c.defaultContact }.getOrNull(0)
        }
    } else {
        contact = null
    }
    if (parentId != null) {
        val bp = parentId!!.fetchBusinessPartner()
        if (bp != null && businessPartner != null) {
            if (bp.realGuid() != businessPartner.realGuid()) {
                parentId = null
            }
        }
    }
    val address = DTOAddressUtils.getDefaultAddress(DTOAddress.AddressObjectType.EQUIPMENT.name, realGuid())
    if (address != null) {
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(address)
    }
}

fun DTOEquipment.bindAddress(address: DTOAddress?) {
    bindAddress(address, DTOAddress.AddressObjectType.EQUIPMENT)
}

/**
 * The parent's partner is copied only when this equipment has none; since that partner matches the
 * parent's, bindBusinessPartner keeps the parent.
 */
fun DTOEquipment.bindParentEquipment(parent: DTOEquipment?) {
    parentId = parent
    if (parentId != null) {
        val parentBusinessPartner = parentId!!.fetchBusinessPartner()
        if (parentBusinessPartner != null && businessPartner == null) {
            bindBusinessPartner(parentBusinessPartner)
        }
    }
}

fun generateAssignmentCreationOption(): CreatableObjectOption {
    // Offers creating an assignment activity; the extras fix the activity type and keep the parent
    // object from being changed.
    return CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ASSIGNMENT,
            DTOActivity::class.java, ActivityDetailContainer::class.java, R.string.CreateActivity_Activity_ASSIGNMENT_PV,
            null, hashMapOf("activity_type" to DTOActivityUtils.ActivityTypes.ASSIGNMENT.name),
            R.id.mCreateObjectActivityAssignment).apply {
        extras = Bundle(2).apply {
            putString("activity_type", DTOActivityUtils.ActivityTypes.ASSIGNMENT.name)
            putBoolean("parent_object_not_changeable", true)
        }
    }
}

@DrawableRes
fun DTOEquipment?.getIconResId(): Int {
    return if (this?.objectCategory == EQUIPMENT_CATEGORY_FLOC) {
        R.drawable.ic_functionallocation
    } else {
        R.drawable.equipment
    }
}

fun DTOEquipment.fetchAllChecklist(): List<DTOChecklistInstance> {
    // Checklists link to the equipment through objectId; deleted ones are filtered out.
    return getListOfDTOsFromRequest(DTOChecklistInstance::class.java, FilterUtils.addExcludeDeletedDtosFilter("select * from " + DBUtilities.getReguarTableName(DTOChecklistInstance::class.java) +
            " where" + " objectId=?"), arrayOf(realGuid()))
}

fun DTOEquipment.fetchAllMeasuringPoints(): List<DTOMeasuringPoint> {
    val measuringPointTable = DBUtilities.getReguarTableName(DTOMeasuringPoint::class.java)
    val readingTable = DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)
    // The first branch lists points that have active readings, each with its latest reading time.
    // The second adds points that have no active reading, with an empty measuringPoint and a time
    // of 0. Both branches keep only active, undeleted points of this equipment.
    val query = ("SELECT $readingTable.measuringPoint, $readingTable.readingDateTime, $measuringPointTable.* " +
            "FROM (" +
            "SELECT measuringPoint, max(readingDateTime) AS readingDateTime " +
            "FROM $readingTable \n" +
            "WHERE isDeleted = 0 AND inactive = 0 \n" +
            "GROUP BY measuringPoint \n" +
            "ORDER BY readingDateTime DESC) $readingTable \n" +
            "INNER JOIN $measuringPointTable $measuringPointTable ON $readingTable.measuringPoint = $measuringPointTable.id \n" +
            "WHERE (equipment = ? AND inactive = 0 AND isDeleted = 0) \n" +
            "UNION \n" +
            "SELECT \"\" AS \"measuringPoint\", 0 AS \"readingDateTime\", * " +
            "FROM $measuringPointTable " +
            "WHERE id NOT IN (SELECT DISTINCT measuringPoint FROM $readingTable WHERE isDeleted = 0 AND inactive = 0) " +
            "AND (equipment = ? AND inactive = 0 AND isDeleted = 0)")

    //sort
    val cached = BaseFilterEntity.restoreFromCacheFile(getFilterCacheFile(MeasuringPointListFragment::class.java))
    // The sort saved for the measuring point list is reused when cached, otherwise the most recent
    // reading comes first; the clause orders the whole union, so points without readings (time 0)
    // sort last by default.
    val orderedRequest = query + " ORDER BY " + (cached?.sortResultStmt ?: "$readingTable.readingDateTime DESC")

    // One id for each branch of the union.
    val params = arrayOf(id, id)
    return getListOfDTOsFromRequest(DTOMeasuringPoint::class.java, orderedRequest, params)
}

    /**
     * Yields a where fragment matching ids stored as pk2 in the target's association table for the
     * given column, for rows whose id is the target's guid.
     */
    fun <T: DTOSyncObject> getLinkedEquipmentsFilter(targetDTO: T, equipmentsColumnName: String): String {
        val equipmentAssociationTable = DBAssociationUtils.getAssociationTableName(targetDTO::class.java, equipmentsColumnName)
        return " id in (select pk2 from $equipmentAssociationTable where id = '${targetDTO.realGuid()}') "
    }

@WorkerThread
fun getEquipmentSummary(equipmentId: String, languageTag: String): EquipmentSummary {
    // The authorization carries account and company ids and names, the OAuth client id, a fixed
    // version string and the current access token; a missing company name is sent as empty.
    val userCredentials = UserCredentials.getInstance()
    val clientIdentifier = OAuthHelper.getClientIdentifier()
    val authorization = Authorization(
            userCredentials.accountId.toString(),
            userCredentials.accountName,
            userCredentials.currentCompanyId.toString(),
            userCredentials.currentCompanyName ?: "",
            clientIdentifier,
            "25.06.0",
            AccessTokenProvider.tokenValue)

    val input = EquipmentSummaryInput(
            equipmentId, languageTag)

    // The request goes to the BFF base URL and the call returns its result directly, which is why
    // it is marked for a worker thread.
    return AiServiceFactory
            .getAiService()
            .getEquipmentSummary(
                    UrlProvider.getBffBaseUrl(),
                    authorization,
                    input)
}

/**
 * False when company settings are unavailable; otherwise the three-argument check from the shared
 * library decides, using the token, settings and feature flags.
 */
fun isEquipmentInsightsEnabled(): Boolean {
    var isEnabled = false
    GalderelApplication.getCompanySettings(false)?.let { companySettings ->
        isEnabled = isEquipmentInsightsEnabled(
                AccessTokenProvider.tokenValue,
                companySettings,
                GalderelApplication.getFeatureFlagProvider())
    }
    return isEnabled
}
