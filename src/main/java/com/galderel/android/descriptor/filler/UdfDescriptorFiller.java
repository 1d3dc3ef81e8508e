/*
 * Contract for filling one user-defined-field row, implemented for creation and detail modes;
 * shouldAcceptValue is where each mode decides which values qualify.
 */
package com.galderel.android.descriptor.filler;

import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOUdfMeta;

import java.util.ArrayList;

public interface UdfDescriptorFiller {

    /**
     * The two fill methods take sequenceNumber and valuesForSameMeta in opposite order.
     * Implementations pass descriptorId to getResourceId as the meta guid.
     */
    void fillItemDescriptor(BaseRowDescriptor baseRowDescriptor,
                            UdfValue udfValue,
                            String controlRowRemark,
                            String descriptorId,
                            DTOUdfMeta dtoUdfMeta,
                            int sequenceNumber, // this is, index in the list of the various udfValues that use the same meta.
                            ArrayList<UdfValue> valuesForSameMeta);

    void fillInvalidItemDescriptor(BaseRowDescriptor baseRowDescriptor,
                                   String controlRowRemark,
                                   String descriptorId,
                                   DTOUdfMeta dtoUdfMeta,
                                   ArrayList<UdfValue> valuesForSameMeta,
                                   int sequenceNumber);

    /**
     * Either argument may be null, and implementations must handle that.
     */
    boolean shouldAcceptValue(@Nullable UdfValue udfValue, @Nullable DTOUdfMeta dtoUdfMeta);
}
