/*
 * Describes a reserved material: binding stores it and calls fetchObject, detail mode shows one
 * default group, and neither a creation layout nor a UDF meta type is supplied.
 */
package com.galderel.android.descriptor.reservedMaterial;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOUdfMeta;

import java.util.ArrayList;
import java.util.List;

public class ReservedMaterialDescriptor extends IDescriptor {
    private DTOReservedMaterial mDTOReservedMaterial;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T obj) {
        mDTOReservedMaterial = (DTOReservedMaterial) obj;
        mDTOReservedMaterial.fetchObject();
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType actionModeType, int requestCode) {
        List<BaseGroupDescriptor> list = new ArrayList<>();
        // The detail layout consists only of the default group from CreateGroupViewDescriptor.
        list.add(IDescriptor.CreateGroupViewDescriptor());
        return list;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int requestCode) {
        // Returns null, so this descriptor supplies no creation groups.
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Returns null, so no UDF metadata type is associated with reserved materials.
        return null;
    }
}
