package com.galderel.android.descriptor.businessPartner

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.utilities.TimeUtil
import com.sap.fsm.R

/**
 * TRIPLE BUSINESS PARTNER ASSIGNMENT START DESCRIBE TRANSLATED, will return assignment start datetime / detail describe / translated assignment label
 */
internal object BusinessPartnerAssignmentStartDescribeTrans : (DTOActivity) -> Triple<String, String?, String?> {
    /**
     * Same first two elements as the activity variant, but the third is a fixed translated
     * assignment label rather than a value read from the activity.
     */
    override fun invoke(dto: DTOActivity) = Triple(
        TimeUtil.toLocalDateTimeString(dto.startDateTime),
        dto.fetchDetailDescribe(),
        Language.trans(R.string.CreateActivity_Activity_ASSIGNMENT_PV)
    )
}
