/*
 * A descriptor row that holds a list of causes. When it is tapped in show mode, it opens a
 * list-with-details screen for those causes.
 */
package com.galderel.android.modules.defect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.galderel.android.entities.data.Cause;
import com.galderel.android.modules.cause.CausesListWithDetailsContainer;
import com.galderel.android.widgets.descriptor.NormalRowView;

import java.util.ArrayList;

/**
 * Lint is suppressed because the only constructor takes the causes list instead of the standard
 * view constructors.
 */
@SuppressLint("ViewConstructor")
public class CausesRowView extends NormalRowView {
    private final ArrayList<Cause> causes;

    public CausesRowView(Context context, ArrayList<Cause> causes) {
        super(context);
        this.causes = causes;
    }

    @Override
    protected void onClickModeShow() {
        // The intent is built from the row's own context and started from that same context.
        Intent intent = CausesListWithDetailsContainer.createIntent(getContext(), causes);
        getContext().startActivity(intent);
    }

    @Override
    protected boolean isRootClickable() {
        return true;
    }
}
