/*
 * Builds a new, unsaved object rating tied to another record. It fills in a fresh id, the creation
 * time and zone, the current user as creator when a profile exists, the target's id and
 * upper-cased type name, and a translated placeholder subject.
 */
@file:JvmName("DTOObjectRatingUtils")

package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.IDHelper
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOObjectRating
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.utilities.TimeUtil
import com.sap.fsm.R

fun getDTOObjectRatingCreationInstance(
    relatedObjectId: String,
    relatedObjectClass: Class<out Persistent>
): DTOObjectRating = DTOObjectRating().apply {
    setId(IDHelper.generateNew())
    createDateTime = TimeUtil.getCurrentTime()
    createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
    // The creator stays unset when no profile is loaded.
    GalderelApplication.profileObject?.apply { createPerson = DTOPerson(erpUserId) }
    objectId = relatedObjectId
    // The type comes from the related class, so objectId and objectType together identify the
    // rated record.
    objectType = DTOUtil.getUpperCaseDTOName(relatedObjectClass)
    subject = Language.trans(R.string.General_NotAssigned_L)
}
