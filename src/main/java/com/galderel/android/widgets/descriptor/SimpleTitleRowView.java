/*
 * Shows a header-style detail row that holds only a text label, inflated from a title header
 * layout. initialize casts the descriptor and inflates rootView. notifyDataChanged applies the
 * line limit and text, then attaches rootView on the first bind. The row deliberately ignores
 * background requests, so its look comes only from the inflated layout.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.SimpleTitleRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class SimpleTitleRowView extends BaseRowView {

    /**
     * Stays null until initialize; while it is null, notifyDataChanged only calls the superclass.
     */
    private SimpleTitleRowDescriptor descriptor;
    private TextView rowTextLabel;
    private LinearLayout rootView;

    public SimpleTitleRowView(Context context) {
        super(context);
    }

    public SimpleTitleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTitleRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(@Nullable BaseRowDescriptor dbDescriptor, @Nullable OnRowActionListener callback, @Nullable OnVisibilityChangedListener changedListener, boolean isErpErrorDetail) {
        super.initialize(dbDescriptor, callback, changedListener, isErpErrorDetail);

        descriptor = (SimpleTitleRowDescriptor) dbDescriptor;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent so it can be added later with full-width params.
        rootView = (LinearLayout) inflater.inflate(R.layout.detail_simple_titleheader_row, null);
        rowTextLabel = rootView.findViewById(R.id.mRowTextLabel);
    }

    @Override
    public void notifyDataChanged() {
        if (descriptor != null) {
            int maxiLine = descriptor.getDetailLabelMaxLine();
            // Only limits above 1 are applied, so 0 or 1 keeps the layout's own maxLines; a value
            // of 3 sets three lines.
            if (maxiLine > 1) {
                rowTextLabel.setMaxLines(maxiLine);
            }

            // The tag is set only when updateTextView returns true.
            if (BaseRowView.updateTextView(descriptor, rowTextLabel)) {
                rowTextLabel.setTag(descriptor.getLabel());
            }

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // rootView is added only while it has no parent; a repeated bind reuses the child.
            if (rootView.getParent() == null) {
                addView(rootView, linearLayoutParams);
            }
        }
        super.notifyDataChanged();
    }

    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        return Collections.singletonList(rowTextLabel);
    }

    @Override
    @SuppressWarnings("MissingSuperCall")
    public void setBackgroundResource(int resId) {
        // no background
    }

    @Override
    public SimpleTitleRowDescriptor getDescriptor() {
        return descriptor;
    }
}
