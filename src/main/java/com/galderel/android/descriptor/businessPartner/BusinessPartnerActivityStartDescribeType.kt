package com.galderel.android.descriptor.businessPartner

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.utilities.TimeUtil

/**
 * TRIPLE BUSINESS PARTNER ACTIVITY START DESCRIBE TYPE, will return activity start datetime / detail describe / type
 */
internal object BusinessPartnerActivityStartDescribeType : (DTOActivity) -> Triple<String, String?, String?> {
    /**
     * The third element is the activity's own type value, not a translated label, unlike the
     * assignment variant.
     */
    override fun invoke(dto: DTOActivity) = Triple(
        TimeUtil.toLocalDateTimeString(dto.startDateTime),
        dto.fetchDetailDescribe(),
        dto.type
    )
}
