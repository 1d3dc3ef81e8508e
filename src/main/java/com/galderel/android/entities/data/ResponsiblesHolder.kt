/*
 * Marks a type that exposes a mutable, nullable lazy-loading list of responsible persons.
 */
package com.galderel.android.entities.data

import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.dto.DTOPerson

interface ResponsiblesHolder {
    var responsibles: ILazyLoadingDtoList<DTOPerson>?
}
