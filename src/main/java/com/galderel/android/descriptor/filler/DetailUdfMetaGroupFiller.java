/*
 * Configures user-defined-field rows for detail mode. Each row gets an id from the meta guid, the
 * given remark, detail user info, and MODE_SHOW with the first three flags false. It also gets the
 * changed state the container reports. A value is accepted only if it has text and its meta has a
 * description.
 */
package com.galderel.android.descriptor.filler;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;

/**
 * A {@link UdfDescriptorFiller} intended to be used in Detail Mode.
 */
public class DetailUdfMetaGroupFiller implements UdfDescriptorFiller {

    /**
     * Source of the changed-row flag for every filled row.
     */
    private final IDescriptor descriptorContainer;

    public DetailUdfMetaGroupFiller(IDescriptor descriptorContainer) {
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
        // value must be non-null; shouldAcceptValue rejects null values.
        descriptor.mergeUserInfo(value.getDetailUserInfo());
        descriptor.configBaseParams(
                false,
                false,
                false,
                descriptorContainer.isChangedRow(descriptorRemark, true),
                IDescriptor.ActionModeType.MODE_SHOW);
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
        // The empty detail info depends on the meta only; the sibling values and sequence number
        // go unused in this mode.
        baseRowDescriptor.mergeUserInfo(UdfValue.createEmptyDetailUserInfo(dtoUdfMeta));
        baseRowDescriptor.configBaseParams(
                false,
                false,
                false,
                descriptorContainer.isChangedRow(descriptorRemark, true),
                IDescriptor.ActionModeType.MODE_SHOW);
    }

    @Override
    public boolean shouldAcceptValue(UdfValue udfValue, DTOUdfMeta dtoUdfMeta) {
        // The null checks come first so that the && short-circuits before any dereference. Fields
        // with empty text or no description are then rejected.
        return udfValue != null && StringExtensions.isNotNullOrEmpty(udfValue.getValue()) &&
                dtoUdfMeta != null && StringExtensions.isNotNullOrEmpty(dtoUdfMeta.getDescription());
    }
}
