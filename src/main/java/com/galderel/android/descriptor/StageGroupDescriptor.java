/*
 * Describes a group shown as a stage view, holding a current stage number that callers assign
 * directly.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.widgets.descriptor.BaseGroupView;
import com.galderel.android.widgets.descriptor.DetailStageView;

public class StageGroupDescriptor extends BaseGroupDescriptor {

    /**
     * Public and assigned directly, since no setter exists; it stays 1000000 until a caller
     * changes it.
     */
    public int mCurrentStage = 1000000;

    public int getCurrentStage() {
        return mCurrentStage;
    }

    @NonNull
    @Override
    public BaseGroupView getGroupViewInstance(@NonNull Context context) {
        return new DetailStageView(context);
    }

}
