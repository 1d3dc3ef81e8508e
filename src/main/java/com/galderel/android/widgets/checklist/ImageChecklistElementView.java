/*
 * Checklist element view with no text views and no internal view; it reports layout resource 0 to
 * the base class.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.element.ImageChecklistElement;

import java.util.Collection;
import java.util.Collections;

public class ImageChecklistElementView extends AbstractChecklistElementView<ImageChecklistElement> {

    /**
     * Both collections are immutable and empty, so the base class gets no title or detail views to
     * update.
     */
    private final Collection<TextView> detailViews = Collections.emptyList();
    private final Collection<TextView> titleViews = Collections.emptyList();

    public ImageChecklistElementView(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return detailViews;
    }

    @NonNull
    @Override
    protected Collection<TextView> getTitleViews() {
        return titleViews;
    }

    @Nullable
    @Override
    protected View getInternalView() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
