/*
 * Builds the picker for custom object values: getFilter limits rows to one custom object
 * definition by name and, through the UdoValues relation, to values whose udfValues text holds a
 * reference to the linked element's value. getPickerUserInfo applies that filter, minus already
 * picked ids, to a list sorted by display content, and makeDetailLabel reads the label from the
 * value's field named by displayAttribute.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.data.utils.getUdfValueList
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.DTOUdoMeta
import com.galderel.android.entities.dto.DTOUdoValue
import com.galderel.android.modules.udo_value.UdoValueListFragment
import com.galderel.android.modules.udo_value.UdoValueModuleContainer
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

private const val UDOVALUES_LINKED_PICKER_RELATION = "UdoValues"

/**
 * Doubles single quotes so the value fits inside a quoted SQL literal; null becomes the text null.
 */
private fun escapeSqlLiteral(value: Any?): String = value.toString().replace("'", "''")

class UdoValueObjectPickerChecklistElementHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) : BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override val dtoType: Class<DTOUdoValue>
        get() = DTOUdoValue::class.java

    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? = null

    override fun getFilter(linkedGuid: String?): String {
        var filter: String = super.getFilter(linkedGuid)
        // Keeps only values whose meta id is that of the meta row carrying the element's meta
        // name.
        if (isNotNullNorBlank(element.getUdoMetaName())) {
            filter = appendFilterExpression(
                filter,
                "meta == (SELECT id FROM ${DBUtilities.getReguarTableName(DTOUdoMeta::class.java)} " +
                    "WHERE name == '${escapeSqlLiteral(element.getUdoMetaName())}')")
        }

        if (isNotNullNorBlank(linkedPicker) &&
            UDOVALUES_LINKED_PICKER_RELATION.equals(linkedPickerRelation, true)) {
            val relatedId = element.getRelatedSeriesAbsoluteId(linkedPicker)
            //Getting linked udo refUdfValue
            val linkedUdoGuid = valuesAccessor?.getElementByAbsolutionSeriesId(relatedId)?.valueFromInstance
            // udoValue contains reference to B2BUDFMeta with matching linkedUdoGuid
            // and has name defined at element.getUdoMetaObjectRefField()
            if (isNotNullNorBlank(linkedUdoGuid)) {
                // Looks up at most one UDF meta whose name equals the element's object ref field
                // and whose type is UDO value, with COLLATE NOCASE applying to the type
                // comparison; with no match the filter stays as it is.
                val b2bUdfMetaIds = QueryFactory.getDtoQueryBuilder(DTOUdfMeta::class.java)
                    .addSelect("id")
                    .addWhereDefinition(
                        "name = '${escapeSqlLiteral(element.getUdoMetaObjectRefField())}' AND objectType = '${DTOUdfMeta.UdfMetaObjectType.UDOVALUE}' COLLATE NOCASE")
                    .addLimit(1)
                val b2bUdfMetas = QueryFactory.queryForDto(DTOUdfMeta::class.java, b2bUdfMetaIds)
                if (b2bUdfMetas.size == 1) {
                    b2bUdfMetas[0]?.let { udfMeta ->
                        val filterStatement =
                            ("{\"udfMeta\":" +
                                "\"${udfMeta.realGuid()}\"," +
                                "\"value\":\"$linkedUdoGuid\"}")
                                .uppercase()
                        // instr returns the 1-based position of the fragment, or 0 when it is
                        // absent, so > 1 requires the fragment to be found after the first
                        // character.
                        val finalFilterStmt = "instr(${
                            DBUtilities.wrapColumnWithCustomUpperCaseFunction("udfValues")
                        }, '${escapeSqlLiteral(filterStatement)}') > 1"
                        filter = appendFilterExpression(filter, finalFilterStmt)
                    }
                }
            }
        }

        // An empty result becomes "1", a condition that SQLite treats as true.
        return filter.ifBlank { "1" }
    }

    override fun makeDetailLabel(relatedObject: DTOSyncObject): String? {
        // Casts to DTOUdoValue, so any other object type throws. Returns the first UDF value whose
        // meta name equals displayAttribute, ignoring case, and null when displayAttribute is
        // blank or nothing matches.
        if (isNotNullNorBlank(element.displayAttribute)) {
            val udfValue = relatedObject as DTOUdoValue
            getUdfValueList(udfValue).forEach { udfValue ->
                if (element.displayAttribute.equals(udfValue.getUdfMeta().name, true)) {
                    return udfValue.value
                }
            }
        }
        return null
    }

    override fun getPickerUserInfo(
        alreadyPickedIDs: List<String>?,
        bindArgs: Array<ReflectArgs>
    ): UserInfo? {
        // The linked picker's stored value is the guid passed to getFilter, and a null result from
        // appendAlreadyUsedObjectIds becomes an empty filter.
        val filter = appendAlreadyUsedObjectIds(
            getFilter(
                valuesAccessor?.valueFromInstance(
                    element.getRelatedSeriesAbsoluteId(linkedPicker),
                    ".value")?.value
            ),
            "id",
            alreadyPickedIDs
        ) ?: ""
        val userInfo =
            UserInfo.getActivityUserInfo(
                UdoValueModuleContainer::class.java,
                Language.trans(R.string.custom_objects),
                bindArgs
            )
        userInfo.putInfo("general_target_activity_can_be_clear", true)
        val udoValue2ModuleList = UserInfo.getModuleListFragmentUserInfo(
            UdoValueListFragment::class.java,
            Language.trans(R.string.General_All_L),
            bindArgs,
            "displayContent COLLATE NOCASE ASC",
            filter)
        udoValue2ModuleList.putInfo(
            "udovalue_display_field",
            element.displayAttribute)
        userInfo.addModuleListFragmentUserInfo(udoValue2ModuleList)
        return userInfo
    }
}
