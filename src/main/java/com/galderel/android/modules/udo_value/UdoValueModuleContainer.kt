/*
 * Sets up the UDO value module. Its filter starts from a fresh UdoValueFilterEntity, and it builds
 * a DTO from a bare guid. It offers no detail container and no create permission.
 */
package com.galderel.android.modules.udo_value

import com.galderel.android.entities.dto.DTOUdoValue
import com.galderel.android.modules.filter.BaseFilterModuleContainer
import com.galderel.android.modules.filter.entity.UdoValueFilterEntity

class UdoValueModuleContainer : BaseFilterModuleContainer() {

    override fun getDefaultFilterEntity(): UdoValueFilterEntity {
        return UdoValueFilterEntity()
    }

    /**
     * Only the guid is passed in; the constructor is given no other field values.
     */
    override fun getSingleDTOFromGuid(guid: String): DTOUdoValue {
        return DTOUdoValue(guid)
    }

    override fun getDTOClass(): Class<DTOUdoValue> {
        return DTOUdoValue::class.java
    }

    override fun getDetailContainer(): Nothing? {
        return null
    }

    override fun hasCreatePermission(): Boolean = false
}
