/*
 * Builds the merge-conflict rows for the fields that expense records share: remarks, date and the
 * linked object. Each row reads the same property from the cloud copy, the local copy and the
 * clone of the local copy, and wraps the result in a type-specific handler that formats the values
 * and writes the chosen one back. It builds on the chargeOption handling of its parent and widens
 * the list of properties a user may resolve by hand.
 */
package com.galderel.android.descriptor.conflict;

import androidx.annotation.StringRes;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.MergeDateDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeObjectRefHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeTextDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOBaseExpense;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseExpenseMergeDescriptor<T extends DTOBaseExpense> extends EmmeMergeDescriptor<T> {

    /**
     * Holds the parent list plus remarks, date and objectId, giving {"chargeOption", "remarks",
     * "date", "objectId"}; the static block below builds it once.
     */
    protected static final String[] BASE_EXPENSE_CONFLICTED_PROPERTIES;

    static {
        // The copy into an ArrayList is needed because Arrays.asList returns a fixed-size list
        // that would reject add.
        final List<String> propertyList = new ArrayList<>(Arrays.asList(EMME_CONFLICTED_PROPERTIES));
        propertyList.add("remarks");
        propertyList.add("date");
        propertyList.add("objectId");
        BASE_EXPENSE_CONFLICTED_PROPERTIES = propertyList.toArray(new String[propertyList.size()]);
    }

    @StringRes
    protected abstract int getDateFieldTitle();

    @StringRes
    protected int getNotesFieldTitle() {
        return R.string.Notes_L;
    }

    protected BaseRowDescriptor getNotesDescriptor() {
        final MergeData notesMergeData = new MergeDataBuilder()
                .setProperty("remarks")
                .setCloudValue(cloudObj.getRemarks())
                .setLocalValue(localObj.getRemarks())
                .setLocalCloneValue(cloneCopyOfLocalObject.getRemarks())
                .setFieldTitle(getNotesFieldTitle())
                .setRowId(R.id.baseExpenseMergeNotes)
                .setTextMaxLength(getNotesMaxLength())
                .build();
        return createDefaultStringDescriptor(new MergeTextDataHandler(notesMergeData));
    }

    protected abstract int getNotesMaxLength();

    protected BaseRowDescriptor getDateDescriptor() {
        final MergeData dateMergeData = new MergeDataBuilder()
                .setProperty("date")
                .setCloudValue(cloudObj.getDate())
                .setLocalValue(localObj.getDate())
                .setLocalCloneValue(cloneCopyOfLocalObject.getDate())
                .setFieldTitle(getDateFieldTitle())
                .setRowId(R.id.baseExpenseMergeDate)
                .build();
        // The true flag makes the handler show the date without its time part.
        return createDateDescriptor(new MergeDateDataHandler(dateMergeData, true));
    }

    protected BaseRowDescriptor getObjectDescriptor() {
        final MergeData objectMergeData = new MergeDataBuilder()
                .setProperty("objectId")
                .setCloudValue(cloudObj.fetchObject())
                .setLocalValue(localObj.fetchObject())
                .setLocalCloneValue(cloneCopyOfLocalObject.fetchObject())
                .setRowId(R.id.baseExpenseMergeObject)
                .setObjectClass(ObjectRef.class)
                .build();
        return createDefaultObjectDescriptor(new MergeObjectRefHandler(objectMergeData));
    }

    @Override
    public String[] getManuallyResolvableProperties() {
        // Returns the same static array on every call rather than a copy.
        return BASE_EXPENSE_CONFLICTED_PROPERTIES;
    }

}
