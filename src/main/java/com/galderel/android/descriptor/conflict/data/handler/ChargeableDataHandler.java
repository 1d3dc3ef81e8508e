/*
 * Formats the chargeOption value and writes it back; the value is held as a String and shown
 * through its boolean translation.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.entities.emme.Chargeable;

public class ChargeableDataHandler extends MergeDataHandler {

    public ChargeableDataHandler(@NonNull MergeData mergeData) {
        super(mergeData);
    }

    @Override
    protected String getDisplayValue(Object value) {
        // The cast makes a non-String value throw ClassCastException, while null passes the cast
        // on to the translation.
        return Chargeable.getBooleanTranslation((String) value);
    }

    @Override
    public ReflectArgs[] getReflectArgs() {
        // The reflected setter takes a String, matching the stored and displayed values.
        return new ReflectArgs[]{new ReflectArgs(null, String.class, getMergeData().localCloneValue)};
    }
}
