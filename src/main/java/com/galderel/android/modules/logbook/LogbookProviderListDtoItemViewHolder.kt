package com.galderel.android.modules.logbook

import com.galderel.android.database.DtoObjectType
import com.sap.fsm.R

/**
 * Keyed by the enum's name string rather than the enum itself, so lookups must pass the exact
 * DtoObjectType name; a type missing here has no icon entry and yields null from the map.
 */
private val typeToIcon = mapOf(
        DtoObjectType.ACTIVITY.name to R.drawable.activity,
        DtoObjectType.SERVICECALL.name to R.drawable.service_calls,
        DtoObjectType.CHECKLISTINSTANCE.name to R.drawable.checklists,
        DtoObjectType.TIMEEFFORT.name to R.drawable.effort,
        DtoObjectType.MILEAGE.name to R.drawable.mileage,
        DtoObjectType.WORKTIME.name to R.drawable.worktime,
        DtoObjectType.EQUIPMENT.name to R.drawable.equipment,
        DtoObjectType.MATERIAL.name to R.drawable.material,
        DtoObjectType.EXPENSE.name to R.drawable.expenses,
        DtoObjectType.SALESQUOTATION.name to R.drawable.quotations,
        DtoObjectType.PURCHASEORDER.name to R.drawable.ic_purchase_order,
        DtoObjectType.TEAM.name to R.drawable.ic_team,
        DtoObjectType.SALESORDER.name to R.drawable.sales_order,
        DtoObjectType.PERSONRESERVATION.name to R.drawable.ic_reservation
)
