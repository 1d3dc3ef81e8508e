package com.galderel.android.entities.dtoData

import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.dto.DTOPerson

/**
 * Clears the data's single responsible and passes the given list through unchanged.
 */
internal class DTOActivityDataResponsiblesReset(private val data: DTOActivityData) :
    (ILazyLoadingDtoList<DTOPerson>?) -> ILazyLoadingDtoList<DTOPerson>? {

    /**
     * Nulls the responsible as a side effect on every call, even when the list is null or empty;
     * the list itself is never modified.
     */
    override fun invoke(list: ILazyLoadingDtoList<DTOPerson>?): ILazyLoadingDtoList<DTOPerson>? {
        data.responsible = null
        return list
    }
}
