/*
 * Supplies the layout used by the shared clock row behaviour in BaseClockView. It exposes no label
 * views, so getLabelViews always returns an empty list.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class WorkTimeClockView extends BaseClockView {

    public WorkTimeClockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WorkTimeClockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkTimeClockView(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        return Collections.emptyList();
    }

    @Override
    protected int getInflatedLayout() {
        // Called by the base class to choose which layout to inflate.
        return R.layout.detail_time_clock_row;
    }
}
