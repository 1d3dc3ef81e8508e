/*
 * Configures user-defined-field rows for a record being created. Both fill methods take the row id
 * from the meta guid's resource id and set the given remark. Both also merge in creation user info
 * and call configBaseParams with pick mode, the meta's mandatory flag and the changed state the
 * container reports for that remark. They differ in the source of the user info: an existing
 * UdfValue, or an empty one built from the meta.
 */
package com.galderel.android.descriptor.filler;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.AndroidUtils;

import java.util.ArrayList;

/**
 * A {@link UdfDescriptorFiller} intended to be used in Creation Mode.
 */
public final class CreateUdfMetaGroupFiller implements UdfDescriptorFiller {

    /**
     * Asked, through isChangedRow, whether each filled row counts as changed.
     */
    private final IDescriptor descriptorContainer;

    public CreateUdfMetaGroupFiller(IDescriptor descriptorContainer) {
        this.descriptorContainer = descriptorContainer;
    }

    @Override
    public void fillItemDescriptor(BaseRowDescriptor descriptor,
                                   UdfValue value,
                                   String descriptorRemark,
                                   String udfMetaGuid,
                                   DTOUdfMeta dtoUdfMeta,
                                   int sequenceNumber,
                                   ArrayList<UdfValue> valuesForSameMeta) {
        descriptor.id = AndroidUtils.getResourceId(udfMetaGuid);
        descriptor.mControlRowsRemark = descriptorRemark;

        // Both value and dtoUdfMeta are dereferenced here, so neither may be null;
        // shouldAcceptValue checks only the value.
        final UserInfo creationUserInfo = value.getCreationUserInfo(
                dtoUdfMeta.getName(),
                sequenceNumber,
                valuesForSameMeta
        );
        descriptor.mergeUserInfo(creationUserInfo);
        descriptor.configBaseParams(
                true,
                dtoUdfMeta.getMandatory(),
                true,
                descriptorContainer.isChangedRow(descriptorRemark, true),
                IDescriptor.ActionModeType.MODE_PICK);
    }

    @Override
    public void fillInvalidItemDescriptor(BaseRowDescriptor baseRowDescriptor,
                                          String descriptorRemark,
                                          String udfMetaGuid,
                                          DTOUdfMeta dtoUdfMeta,
                                          ArrayList<UdfValue> valuesForSameMeta,
                                          int sequenceNumber) {
        baseRowDescriptor.id = AndroidUtils.getResourceId(udfMetaGuid);
        baseRowDescriptor.mControlRowsRemark = descriptorRemark;

        // With no value to start from, the creation info is built from the meta alone, with the
        // same name, position and sibling list.
        final UserInfo emptyCreationUserInfo = UdfValue.createEmptyCreationUserInfo(
                dtoUdfMeta.getName(),
                dtoUdfMeta,
                sequenceNumber,
                valuesForSameMeta
        );
        baseRowDescriptor.mergeUserInfo(emptyCreationUserInfo);
        baseRowDescriptor.configBaseParams(
                true,
                dtoUdfMeta.getMandatory(),
                true,
                descriptorContainer.isChangedRow(descriptorRemark, true),
                IDescriptor.ActionModeType.MODE_PICK);
    }

    @Override
    public boolean shouldAcceptValue(UdfValue udfValue, DTOUdfMeta dtoUdfMeta) {
        // Any non-null value is accepted, and the meta is ignored in creation mode.
        return udfValue != null;
    }
}
