package com.galderel.android.modules.checklistInstance

import com.galderel.android.database.DTOUtil
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.isNotEmpty
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOCompanyInfo
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOExpenseType
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.util.translations.getDtoListWithTranslationSupport
import com.galderel.extensions.toGuidListString
import com.galderel.extensions.toLowerCase
import com.sap.checklists.model.ChecklistVariable
import com.sap.checklists.utilities.ChecklistVariableProcessor

/**
 * Processes checklist variable pattern object.objectId and condition and replaces object.objectId
 * with simple objectId. Translates DTO entities to variable values.
 *
 */
open class FsmChecklistVariableProcessor : ChecklistVariableProcessor<DTOSyncObject>() {

    /**
     * Processes checklist variable condition to replace object.objectId with correct string for FSM.
     *
     * @param condition raw checklist variable condition
     * @return prepared condition string
     */
    override fun prepareChecklistVariableCondition(condition: String): String {
        // For example, "object.objectId = 'x'" becomes "objectId = 'x'".
        return condition.replace(VARIABLE_OBJECTID_PATTERN, "objectId")
            .replace(VARIABLE_OBJECTTYPE_PATTERN, "objectType")
    }

    /**
     * Converts a variable value to a string for SQL queries.
     *
     * @param realValue variable value to be converted
     * @return the string representation of the value.
     */
    override fun convertRealValueToString(realValue: Any?): String? {
        return when {
            // Empty lists fall through to the toString branch, so they are quoted as a single
            // literal instead of producing an empty "()" list.
            realValue is ILazyLoadingDtoList<*> && realValue.isNotEmpty() -> getIdList(realValue.list)
            realValue is List<*> && realValue.isNotEmpty() -> getIdList(realValue)
            // A single DTO is matched by its id, not by its string form.
            realValue is DTOSyncObject -> quoteSqlLiteral(realValue.id)
            realValue != null -> quoteSqlLiteral(realValue.toString())
            else -> null
        }
    }

    private fun quoteSqlLiteral(value: String?): String {
        // Embedded single quotes are doubled, so O'Brien becomes 'O''Brien'. A null value becomes
        // 'null'.
        return "'${value.toString().replace("'", "''")}'"
    }

    private fun getIdList(list: List<*>): String? {
        val items = mutableListOf<DTOSyncObject>()
        // Elements that are not DTOs are dropped silently, so a mixed list yields ids only for its
        // DTO elements.
        for (item in list) {
            when (item) {
                is DTOSyncObject -> items.add(item)
            }
        }
        return items.toGuidListString("(", ")", "'")
    }

    /**
     * This method queries DTO results and translates enums where necessary.
     *
     * @param variable checklist variable of type DTO.
     * @return list of DTOs or null.
     */
    override fun queryItemsForChecklistVariable(variable: ChecklistVariable<DTOSyncObject>): List<DTOSyncObject>? {
        val queryBuilder = createQueryBuilderForChecklistVariable(variable)
        return when {
            // The entity name is compared without regard to case. Unknown entities return null
            // instead of throwing.
            DTOUtil.getDTOName(DTOCompanyInfo::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOCompanyInfo::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOActivity::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOActivity::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOServiceCall::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOServiceCall::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOBusinessPartner::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOBusinessPartner::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOChecklistInstance::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOChecklistInstance::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOAddress::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOAddress::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOContact::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOContact::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOPerson::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOPerson::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOTimeEffort::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOTimeEffort::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOMaterial::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOMaterial::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOItem::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOItem::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOExpense::class.java).equals(variable.entity, true) -> {
                QueryFactory.queryForDto(DTOExpense::class.java, queryBuilder)
            }
            DTOUtil.getDTOName(DTOExpenseType::class.java).equals(variable.entity, true) -> {
                // Expense types bypass the built query and are loaded with translation support
                // from the variable itself.
                getDtoListWithTranslationSupport(DTOExpenseType::class.java, variable)
            }
            else -> null
        }
    }

    /**
     * Creates a query for DTO variables.
     *
     * @param variable checklist variable that by using QueryBuilder transforms in sql query.
     * @return a Query variable.
     */
    fun createQueryBuilderForChecklistVariable(variable: ChecklistVariable<DTOSyncObject>): QueryBuilder {
        // The table is aliased by the variable name, so conditions can refer to columns through
        // that name.
        val queryBuilder = QueryBuilder("${variable.tableName} ${variable.name}").addSelect()
        // add query where clause if necessary.
        if (!variable.condition.isNullOrEmpty()) {
            queryBuilder.addWhereDefinition(variable.condition)
        }
        // according to variable offset, append a limit option;
        queryBuilder.addLimit(variable.offset + 1);
        // order.
        if (!variable.order.isNullOrEmpty()) {
            queryBuilder.addOrderBy(variable.order!!.toLowerCase(false))
        }
        return queryBuilder
    }
}
