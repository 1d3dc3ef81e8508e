/*
 * Describes a header-style row made only of a text title, with icon resource 0, shown through
 * SimpleTitleRowView.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import com.galderel.android.widgets.descriptor.SimpleTitleRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

public class SimpleTitleRowDescriptor extends BaseHeaderRowDescriptor {

    public SimpleTitleRowDescriptor(String title) {
        super(0, title);
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new SimpleTitleRowView(context);
    }

}
