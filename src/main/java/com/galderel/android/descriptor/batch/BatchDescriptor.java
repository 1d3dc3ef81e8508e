/*
 * Describes batches, but all three overrides return null, so this descriptor supplies no creation
 * groups, no detail groups and no UDF meta object type.
 */
package com.galderel.android.descriptor.batch;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOUdfMeta;

import java.util.ArrayList;
import java.util.List;

public class BatchDescriptor extends IDescriptor {

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int indexInAdapter) {
        return null;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType actionModeType, int indexInAdapter) {
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }
}
