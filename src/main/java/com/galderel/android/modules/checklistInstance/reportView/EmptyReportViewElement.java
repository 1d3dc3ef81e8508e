package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Placeholder for elements with no visual form. Its view stays GONE and ignores visibility,
 * background and enabled changes, so the shared redraw code cannot make it appear.
 */
final class EmptyReportViewElement extends ReportViewElement {

    EmptyReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
    }

    @Override
    protected View createView(Context context) {
        // Disabled once at creation; the override below then blocks later enabling.
        setEnabled(false);
        return new EmptyView(context);
    }

    @Override
    public void onChanged(boolean error) {
        // not needed for this type
    }

    @Override
    protected boolean useDefaultClickAction() {
        return false;
    }

    @Override
    public void setEnabled(boolean value) {
        // not needed for this type
    }

    public static class EmptyView extends View {

        public EmptyView(Context context) {
            super(context);
            // Called before the override takes effect, through super, so the view starts GONE;
            // later calls are ignored.
            setVisibility(View.GONE);
        }

        @Override
        public void setVisibility(int visibility) {
            // not needed for this type
        }

        @Override
        public void setBackgroundResource(@DrawableRes int resid) {
            // not needed for this type
        }

        @Override
        public void setBackgroundColor(@ColorInt int color) {
            // not needed for this type
        }

        @Override
        public void setBackground(Drawable background) {
            // not needed for this type
        }
    }
}
