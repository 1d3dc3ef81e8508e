/*
 * Collects business partner helpers: a city and country label, the localized module title, a
 * search SQL fragment, extension functions that load the partner's related incidents, assignments,
 * activities, equipment and service calls through QueryFactory, and a territory replacement on the
 * partner's groups. Each relation query is built from a select plus one where definition, and all
 * of them except incidents are keyed by the partner's realGuid. updateTerritory is marked to run
 * on a worker thread.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getSearchLikeStatementForKeyword
import com.galderel.android.database.getSearchQueryForKeywords
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOIncident
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.extensions.empty
import com.sap.fsm.R
import com.galderel.android.modules.filter.FilterUtils

/**
 * The country code is turned into a country name, and the raw code is used when no country
 * matches. For example, city Lyon with a code that resolves to France gives "Lyon, France", a null
 * city gives only the country, and both empty give an empty string.
 */
fun getCityAndCountryLabelForBP(city: String?, countryCode: String?): String {
    val cityIsEmpty = city.isNullOrEmpty()
    val countryName = countryCode?.let { DTOCountryUtils.getCountryByCode(it)?.name } ?: countryCode
    val countryIsEmpty = countryName.isNullOrEmpty()

    return if (cityIsEmpty || countryIsEmpty) {
        when {
            cityIsEmpty && countryIsEmpty -> String.empty()
            // The non-null assertion holds because this branch is reached only when the country
            // name is not empty.
            cityIsEmpty -> countryName!!
            else -> city!!
        }
    } else {
        "$city, $countryName"
    }
}

fun getBusinessPartnerDefaultModuleTitle(): String? {
    return Language.trans(R.string.General_BusinessPartner_L)
}

fun getBusinessPartnerSearchQuery(userInput: String): String {
    val searchKeywords: List<String> = listOf(
        "externalId",
        "code",
        "name",
        "additionalName",
        "country",
        "city",
        "emailAddress",
        "officePhone",
        "mobilePhone",
        "otherPhone",
    )

    val likeClause = getSearchLikeStatementForKeyword(searchKeywords)
    val adrTableName = DBUtilities.getReguarTableName(
        DTOAddress::class.java
    )
    // A partner also matches when any address whose objectId is the partner id has a matching zip
    // code, city or street. The two clauses are joined with or.
    val whereClause2 = "id in (select " +
            "objectId from $adrTableName where " +
            "${
                getSearchLikeStatementForKeyword(
                    listOf(
                        "zipCode",
                        "city",
                        "street",
                    )
                )
            })"

    return getSearchQueryForKeywords("$likeClause or $whereClause2", userInput)
}

fun DTOBusinessPartner.incidents(): MutableList<DTOIncident> {
    return QueryFactory.queryForDto(
        DTOIncident::class.java,
        QueryFactory.getDtoQueryBuilder(DTOIncident::class.java).addSelect()
            .addWhereDefinition(predicateForAllRelatedIncidents())
    )
}

/**
 * Assignments and activities come from two different DTOActivityUtils predicates, and the
 * assignments one is scoped to the businessPartner field.
 */
fun DTOBusinessPartner.assignments(): MutableList<DTOActivity> {
    return QueryFactory.queryForDto(
        DTOActivity::class.java,
        QueryFactory.getDtoQueryBuilder(DTOActivity::class.java).addSelect().addWhereDefinition(
            DTOActivityUtils.fetchAllAssignmentsQuery(
                realGuid(), "businessPartner"
            )
        )
    )
}

fun DTOBusinessPartner.activities(): MutableList<DTOActivity> {
    return QueryFactory.queryForDto(
        DTOActivity::class.java,
        QueryFactory.getDtoQueryBuilder(DTOActivity::class.java).addSelect()
            .addWhereDefinition(
                DTOActivityUtils.fetchNonAssignmentsActivitiesQuery(
                    realGuid(),
                )
            )
    )
}

/**
 * Equipment is matched on its businessPartner field, with a deletion check added.
 */
fun DTOBusinessPartner.equipments(): MutableList<DTOEquipment> {
    return QueryFactory.queryForDto(
        DTOEquipment::class.java,
        QueryFactory.getDtoQueryBuilder(DTOEquipment::class.java).addSelect()
            .addWhereDefinition(
                FilterUtils.getEqualExpressionWithDeleteCheck(
                    "businessPartner", realGuid()
                )
            )
    )
}

fun DTOBusinessPartner.serviceCalls(): MutableList<DTOServiceCall> {
    return QueryFactory.queryForDto(
        DTOServiceCall::class.java,
        QueryFactory.getDtoQueryBuilder(DTOServiceCall::class.java).addSelect()
            .addWhereDefinition(
                DTOServiceCallUtils.predicateForRelatedObject(
                    "businessPartner",
                    realGuid()
                )
            )
    )
}

@WorkerThread
fun updateTerritory(territory: DTOGroup?, businessPartner: DTOBusinessPartner) {
    val groups = arrayListOf<DTOGroup>()
    // Every non-territory group is kept and existing territories are dropped, so passing null
    // removes the territory. When there is no group list, the partner ends up with only the new
    // territory, if one is given.
    businessPartner.groups?.list?.filter {
        it.type != "TERRITORY"
    }?.let { groups.addAll(it) }

    territory?.let { groups.add(it) }
    updateGroupsAndTerritories(businessPartner, groups)
}
