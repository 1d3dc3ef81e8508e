package com.galderel.android.descriptor.cause;

import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.data.Cause;
import com.galderel.coresuitemobile.R;

import java.util.ArrayList;

/**
 * Row that shows a title and detail label with an arrow icon; the causes list is kept but never
 * read in this class.
 */
public class CausesDescriptor extends NormalRowDescriptor {
    @SuppressWarnings("unused")
    private final ArrayList<Cause> causes;


    public CausesDescriptor(String titleLabel, ArrayList<Cause> causes, String detailLabel) {
        super(titleLabel, detailLabel);
        this.causes = causes;
    }

    @Override
    public int getActionIcon() {
        return R.drawable.detail_row_arrow;
    }
}
