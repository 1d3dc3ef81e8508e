/*
 * Describes a header-style row with an optional icon resource, a title given as text or a string
 * resource, and an optional second line. It renders through SimpleRowView.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.widgets.descriptor.SimpleRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

public class SimpleRowDescriptor extends BaseHeaderRowDescriptor {

    public SimpleRowDescriptor(@DrawableRes int iconRes, @StringRes int titleResId) {
        super(iconRes, titleResId);
    }

    public SimpleRowDescriptor(String title) {
        // Chains to the icon-and-text constructor with icon resource 0, so the row has a title but
        // no icon resource.
        this(0, title);
    }

    public SimpleRowDescriptor(@DrawableRes int iconRes, String title) {
        super(iconRes, title);
    }

    public SimpleRowDescriptor(@DrawableRes int iconRes, @Nullable String title, @Nullable String secondLine) {
        super(iconRes, title);
        // The second line is applied after the base constructor has stored the icon and title.
        setSecondLine(secondLine);
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new SimpleRowView(context);
    }

}
