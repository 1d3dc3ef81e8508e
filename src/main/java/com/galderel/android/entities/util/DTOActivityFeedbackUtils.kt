/*
 * Builds and edits activity feedback records and the SQL used to find them. A new feedback gets a
 * generated id, its activity, an equipment resolved from the activity or its service call, the
 * creation time and zone, and the profile user as creator when one is loaded.
 * bindActivityCodesToActivityFeedback joins the selected codes into a composed code and sets the
 * internal flag from it; bindLanguageToActivityFeedback later reads that stored code, so it only
 * has an effect after codes are bound. Edit and delete checks combine sync state, application
 * permissions, the activity's state and a company setting. The remaining functions build raw SQL
 * strings, doubling single quotes in every embedded value.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.IDHelper
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.isNotEmpty
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.permission.Permission
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.getSQLInStatement
import com.galderel.extensions.isNotNullOrEmpty

object DTOActivityFeedbackUtils {

    /**
     * Key under which addActivityCodesToUserInfo stores its map from code level to code id.
     */
    const val ACTIVITY_CODE_IDS = "activity_code_ids"

    /**
     * Creates a query for count feedback entries filtered by the specified field.
     * @param filterByField - the field name to filter by
     * @param fieldValues - the list of values for the filtration
     * @return the built filter query of the feedbacks
     */
    @JvmStatic
    fun getFilteredFeedbackQuery(
        filterByField: String,
        fieldValues: List<String>
    ): QueryBuilder {
        // Counts matching rows rather than loading them; DBUtilities turns the field name and
        // values into the sublist filter.
        return QueryFactory.getDtoQueryBuilder(DTOActivityFeedback::class.java)
            .addSelectCount("*")
            .addFilterBySublist(
                DBUtilities.createFilterStringForIdsList(
                    filterByField, fieldValues
                )
            )
    }

    /**
     * The activity is referenced only by id, so equipment resolution and everything else read from
     * DTOActivity(activityId). When no profile is loaded, createPerson keeps whatever the
     * constructor set.
     */
    @JvmStatic
    fun getActivityFeedbackCreationInstance(activityId: String): DTOActivityFeedback {
        val newFeedback = DTOActivityFeedback()
        newFeedback.id = IDHelper.generateNew()
        val activity = DTOActivity(activityId)
        newFeedback.activity = activity
        newFeedback.equipment = getActivityFeedbackEquipment(activity)
        newFeedback.createDateTime = TimeUtil.getCurrentTime()
        newFeedback.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
        if (GalderelApplication.profileObject != null) {
            newFeedback.createPerson = DTOPerson(GalderelApplication.profileObject.erpUserId)
        }

        return newFeedback
    }

    @JvmStatic
    fun getActivityFeedbackEquipment(activity: DTOActivity): DTOEquipment? {
        // The activity's own equipment takes precedence; only service-call activities fall back to
        // their call, and other object types give null.
        return if (activity.equipment != null) {
            activity.equipment
        } else {
            // get the equipment from the serviceCall object
            if (DtoObjectType.SERVICECALL.name == activity.objectType) {
                getActivityFeedbackEquipmentFromServiceCall(activity)
            } else null
        }
    }

    @JvmStatic
    fun getActivityFeedbackTopLevelEquipment(activity: DTOActivity): DTOEquipment? {
        // Precedence is the reverse of getActivityFeedbackEquipment: a service-call activity
        // always uses its call's equipment, even when the activity has its own, and gets null if
        // the call does not have exactly one.
        return if (DtoObjectType.SERVICECALL.name == activity.objectType) {
            // get the equipment from the serviceCall object
            getActivityFeedbackEquipmentFromServiceCall(activity)
        } else if (activity.equipment != null) {
            activity.equipment
        } else null
    }

    private fun getActivityFeedbackEquipmentFromServiceCall(activity: DTOActivity): DTOEquipment? {
        val serviceCall = DTOServiceCall(activity.objectId)
        val equipments = serviceCall.equipments
        val list = equipments?.list
        // A single equipment is required, so zero, several or a missing list all give null; a call
        // with two equipments yields null.
        if (list != null && list.size == 1) {
            return list[0]
        }

        return null
    }

    /**
     * Checks if the activity has any equipment defined. First we check the activity equipment,
     * then we check the linked equipments of the activity's service call
     * @param activity - the activity
     * @return boolean if there is any equipment
     */
    @JvmStatic
    fun checkActivityHasAnyEquipments(activity: DTOActivity): Boolean {
        if (activity.equipment != null) {
            return true
        }
        // Unlike the other lookups, this uses objectId without checking objectType first.
        val serviceCall = DTOServiceCall(activity.objectId)
        if (serviceCall.equipments.isNotEmpty()) {
            return true
        }

        return false
    }

    /**
     * Gets the activity equipment and the service call equipments from the feedback
     * @param feedback - the feedback to read from
     * @return the list of equipments
     */
    @JvmStatic
    fun getEquipmentsFromActivityAndServiceCall(feedback: DTOActivityFeedback): List<DTOEquipment> {
        // Activity equipment comes first, then the service call's equipments in list order.
        // Duplicates are kept, and a feedback without an activity gives an empty list.
        val result = ArrayList<DTOEquipment>()
        val activity = feedback.activity
        if (activity != null) {
            activity.equipment?.let { result.add(it) }

            if (DtoObjectType.SERVICECALL.name == activity.objectType
                && activity.objectId.isNotNullOrEmpty
            ) {
                val serviceCall = DTOServiceCall(activity.objectId)
                val serviceCallEquiments: ILazyLoadingDtoList<DTOEquipment>? = serviceCall.equipments
                if (serviceCallEquiments != null) {
                    // The loop bounds come from list, while each item is read through the lazy
                    // list's get.
                    for (i in serviceCallEquiments.list.indices) {
                        result.add(serviceCallEquiments.get(i))
                    }
                }
            }
        }

        return result
    }

    /**
     * Binds the selected activity codes to the feedback object.
     * The internal flag is extracted from the feedback CODE content. There is a check if the code exist.
     * Then the start text is taken from the code itself.
     * @param selectedCodes - the id and code pairs of the activity codes
     * @param feedback - the feedback object to bind into
     */
    @JvmStatic
    fun bindActivityCodesToActivityFeedback(
        selectedCodes: List<Pair<String, String>>?,
        feedback: DTOActivityFeedback
    ) {
        // Null and empty selections both reset every code-derived field, so the feedback carries
        // no stale code or text.
        if (selectedCodes == null || selectedCodes.isEmpty()) {
            feedback.composedCode = null
            feedback.internal = false
            feedback.activityCodes = null

            feedback.internalRemarks = null
            feedback.externalText = null
        } else {
            val codes = ArrayList<DTOActivityCode>()
            val composedCodes = StringBuilder()
            // The composed code joins the code strings in selection order: pairs ("id1", "A") and
            // ("id2", "B") give "AB", and codes holds id1 and id2 in the same order.
            selectedCodes.forEach { codePair ->
                composedCodes.append(codePair.second)
                codes.add(DTOActivityCode(codePair.first))
            }
            val codeAsString = composedCodes.toString()
            val composedDTO = getActivityComposedCodeDTOByComposedCode(codeAsString)
            // An unknown composed code counts as external.
            feedback.internal = composedDTO != null && composedDTO.internal

            // Both texts are cleared first, so after binding at most one of them is set.
            feedback.internalRemarks = null
            feedback.externalText = null
            // by default, set the start text from the description.
            // it is later on changed when a language is changed
            if (composedDTO != null) {
                // The translation for the feedback's current selectedLanguage becomes the start
                // text; internal feedback gets it as internal remarks, otherwise as external text.
                val textTranslation = getActivityComposedCodeTranslatedDescription(
                    composedDTO,
                    feedback.selectedLanguage
                )
                if (feedback.internal) {
                    feedback.internalRemarks = textTranslation
                } else {
                    feedback.externalText = textTranslation
                }
            }

            // This stored string is what bindLanguageToActivityFeedback looks up later.
            feedback.composedCode = codeAsString
            feedback.activityCodes = codes.toDtoDelayLoadList()
        }
    }

    /**
     * Binds a new language into the feedback. It only works when a composedActivityCode is selected
     * and there are text translations for this activity code.
     * @param newLanguage - the new language to set to
     * @param feedback - the feedback object to bind into
     */
    @JvmStatic
    fun bindLanguageToActivityFeedback(
        newLanguage: String,
        feedback: DTOActivityFeedback
    ) {
        val composedCodeDTO = getActivityComposedCodeDTOByComposedCode(feedback.composedCode)
        val textTranslations: InlineContainer? = composedCodeDTO?.textTranslations
        // Without a matching composed code record or without translations, the feedback is left
        // untouched.
        if (textTranslations != null) {
            @Suppress("UNCHECKED_CAST")
            val inline = textTranslations.inline as ArrayList<KeyValueHolder>
            var isTranslationExist = false
            for (i in inline.indices) {
                val container = inline[i]
                // The first entry whose key equals the language wins, and selectedLanguage changes
                // only when such an entry exists.
                if (newLanguage == container.key) {
                    // rebind the start text
                    feedback.setInternalRemarksOrExternalText(container.value)
                    feedback.selectedLanguage = newLanguage
                    isTranslationExist = true
                    break
                }
            }
            // With no entry for the language, both texts become empty strings rather than null,
            // and selectedLanguage keeps its previous value.
            if (!isTranslationExist) {// this means no translation is saved for this language. clear the current text
                feedback.internalRemarks = ""
                feedback.externalText = ""
            }
        }
    }

    /**
     * Checks if the company setting "CoreSystems.Feedback.AllowEditingBeforeFinish" is enabled
     * to allow users editing or deleting the feedback object
     * @return boolean if the editing or deleting of the feedback is allowed
     */
    private fun isFeedbackAllowEditingBeforeFinishEnabled(): Boolean {
        val companySettings = GalderelApplication.getCompanySettings(false)
        // Missing company settings count as disabled.
        return companySettings != null && companySettings.isSettingEnabled("CoreSystems.Feedback.AllowEditingBeforeFinish")
    }

    @JvmStatic
    fun canActivityFeedbackBeDeleted(feedback: DTOActivityFeedback): Boolean {
        // Unsynchronized feedback can always be deleted. Synchronized feedback needs all three:
        // OWN or ALL delete permission, an open activity that is not checked out, and the company
        // setting.
        return !feedback.isSynchronized || (
            GalderelApplication.getPermissions()
                .hasPermissionsForDeleteWithValueOWNorALL(Permission.Target.ACTIVITYFEEDBACK) &&
            isFeedbackActivityOpenAndNotCheckedOut(feedback.activity) &&
            isFeedbackAllowEditingBeforeFinishEnabled()
        )
    }

    @JvmStatic
    fun canActivityFeedbackBeEdited(feedback: DTOActivityFeedback): Boolean {
        // Same rule as deletion, but with update permission.
        return !feedback.isSynchronized || (
            GalderelApplication.getPermissions()
                .hasPermissionsForUpdateWithValueOWNorALL(Permission.Target.ACTIVITYFEEDBACK) &&
            isFeedbackActivityOpenAndNotCheckedOut(feedback.activity) &&
            isFeedbackAllowEditingBeforeFinishEnabled()
        )
    }

    private fun isFeedbackActivityOpenAndNotCheckedOut(activity: DTOActivity?): Boolean {
        // A feedback without an activity fails this check.
        return activity != null && !activity.checkedOut && DTOActivityUtils.isActivityOpen(activity)
    }

    /**
     * Creates the filter for the feedback codes.
     * They have to be on the given level and either not linked to any item
     * or linked to the item of the equipment
     * @param level - the level to filter by
     * @param parentCode - the parent activity code that should match, or null
     * @param equipment - the equipment that feedback is created for
     * @return the filter
     */
    @JvmStatic
    fun createFeedbackCodeFilter(level: Int, parentCode: String?, equipment: DTOEquipment?): String {
        // Produces WHERE-clause text. With level 2, item "X" and parent "P" the result is " level
        // = 2 and (id not in (select id from dtoactivitycode_items) or id in (select id from
        // dtoactivitycode_items where pk2 = 'X')) and (parentActivityCode = 'P' or
        // parentActivityCode is null)".
        var result = " level = $level and (id not in (select id from dtoactivitycode_items)"
        if (equipment != null) {
            val item = equipment.item
            if (item != null) {
                // Doubling single quotes keeps the id inside its SQL literal; O'B becomes 'O''B'.
                val itemId = item.realGuid().replace("'", "''")
                result += " or id in (select id from dtoactivitycode_items where pk2 = '$itemId')"
            }
        }
        // Closes the parenthesis opened after the level test, so the optional item clause stays
        // inside the OR group.
        result +=
            ")"

        // A null or empty parent adds no parent restriction.
        if (parentCode.isNotNullOrEmpty) {
            val escapedParentCode = parentCode?.replace("'", "''")
            result += " and (parentActivityCode = '$escapedParentCode' or parentActivityCode is null)"
        }

        return result
    }

    @JvmStatic
    fun addActivityCodesToUserInfo(codes: List<DTOActivityCode>?, userInfo: UserInfo) {
        // Keyed by level, so a later code on the same level replaces an earlier one. A null list
        // still stores an empty map.
        val result = HashMap<Int?, String>()
        if (codes != null) {
            for (i in codes.indices) {
                val code = codes[i]

                val level = code.level
                val id = code.realGuid()
                result[level] = id
            }
        }
        userInfo.putInfo(ACTIVITY_CODE_IDS, result)
    }

    @JvmStatic
    fun getFeedbacksForActivities(activityIds: List<String>): List<DTOActivityFeedback> {
        val preparedActivityIds: MutableList<String> = ArrayList()
        for (id in activityIds) {
            // Each id becomes a quoted SQL literal with embedded quotes doubled.
            preparedActivityIds.add("'" + id.replace("'", "''") + "'")
        }
        val feedbackTableName =
            DBUtilities.getReguarTableName(DTOActivityFeedback::class.java)
        val activitySeriesIdsInClause = preparedActivityIds.getSQLInStatement()
        // Only rows not flagged as deleted are returned, ordered by composed code ascending.
        val query =
            "select * from " + feedbackTableName + " where activity " + activitySeriesIdsInClause + " and " +
                "isDeleted = 0 order by composedCode asc"

        return getListOfDTOsFromRequest(
            DTOActivityFeedback::class.java,
            query,
            null
        )
    }
}
