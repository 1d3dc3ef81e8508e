/*
 * Bundles the local, cloud and selected values for one UDF meta; any value may be null.
 */
package com.galderel.android.descriptor.conflict.udfs

import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOUdfMeta

class UdfValueDescriptorInput(
    val localValue: UdfValue?, val cloudValue: UdfValue?,
    val selectedValue: UdfValue?, val udfMeta: DTOUdfMeta,
)
