package com.galderel.android.descriptor.cause;

import android.content.Context;

import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.data.Cause;
import com.galderel.android.modules.defect.CausesRowView;
import com.galderel.android.widgets.descriptor.view.RowView;
import com.galderel.coresuitemobile.R;

import java.util.ArrayList;

/**
 * Row that shows a title and detail label with an arrow icon; its row view opens the causes list.
 */
public class CausesDescriptor extends NormalRowDescriptor {
    private final ArrayList<Cause> causes;


    public CausesDescriptor(String titleLabel, ArrayList<Cause> causes, String detailLabel) {
        super(titleLabel, detailLabel);
        this.causes = causes;
    }

    @Override
    public RowView getRowViewInstance(Context context) {
        return new CausesRowView(context, causes);
    }

    @Override
    public int getActionIcon() {
        return R.drawable.detail_row_arrow;
    }
}
