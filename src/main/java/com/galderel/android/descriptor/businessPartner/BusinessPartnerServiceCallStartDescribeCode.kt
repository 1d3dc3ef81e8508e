package com.galderel.android.descriptor.businessPartner

import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.utilities.TimeUtil

/**
 * TRIPLE BUSINESS PARTNER SERVICE CALL START DESCRIBE CODE, will return servicecall start datetime / detail describe / code
 */
internal object BusinessPartnerServiceCallStartDescribeCode : (DTOServiceCall) -> Triple<String, String?, String?> {
    /**
     * The third element is nullable because the service call's code may be absent; callers must
     * tolerate null there.
     */
    override fun invoke(dto: DTOServiceCall) = Triple(
        TimeUtil.toLocalDateTimeString(dto.startDateTime),
        dto.fetchDetailDescribe(),
        dto.code
    )
}
