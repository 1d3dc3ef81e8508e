/*
 * Shows a detail row with a main label and a secondary amount label, and forwards clicks to the
 * row action listener when the descriptor allows it. initialize casts the descriptor, inflates
 * rootView, finds both labels and applies the descriptor's text colour once. notifyDataChanged
 * sets enabled and clickable state, text and the click listener, then attaches rootView on the
 * first bind. onClick reports the descriptor's mode, user info and id to the listener supplied at
 * initialize.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.StageRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class StageRowView extends BaseRowView implements View.OnClickListener {

    private StageRowDescriptor descriptor;
    private TextView rowTextLabel;
    private TextView amountLabel;
    private LinearLayout rootView;

    public StageRowView(Context context) {
        super(context);
    }

    public StageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StageRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(@Nullable BaseRowDescriptor dbDescriptor, @Nullable OnRowActionListener callback, @Nullable OnVisibilityChangedListener changedListener, boolean isErpErrorDetail) {
        super.initialize(dbDescriptor, callback, changedListener, isErpErrorDetail);

        // Unlike the sibling rows, the descriptor is read again a few lines below, so this row
        // needs a non-null StageRowDescriptor when initialized.
        descriptor = (StageRowDescriptor) dbDescriptor;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = (LinearLayout) inflater.inflate(R.layout.detail_stage_row, null);
        rowTextLabel = rootView.findViewById(R.id.mRowTextLabel);
        amountLabel = rootView.findViewById(R.id.mRowDetailTextLabel);

        int textColor = descriptor.getTextColor();
        // A colour of 0 keeps the colours from the layout; any other value is applied to both
        // labels.
        if (textColor != 0) {
            rowTextLabel.setTextColor(textColor);
            amountLabel.setTextColor(textColor);
        }
    }

    @Override
    public void notifyDataChanged() {
        if (descriptor != null) {
            // Enabled and clickable state both follow isSelectable on every bind, so a row can
            // switch between selectable and not.
            rootView.setEnabled(descriptor.isSelectable());
            rootView.setClickable(descriptor.isSelectable());

            // only selectable rows react to clicks
            if (descriptor.isSelectable() && !isErpErrorDetail) {
                rootView.setOnClickListener(this);
            }

            // The tag is set only when updateTextView returns true.
            if (BaseRowView.updateTextView(descriptor, rowTextLabel)) {
                rowTextLabel.setTag(descriptor.getLabel());
            }

            // The descriptor's detail label goes to amountLabel through setTextOrHideIfEmpty.
            AndroidUtils.setTextOrHideIfEmpty(descriptor.getDetailLabel(), amountLabel);

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width, height wrapping content; added only while rootView has no parent.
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
    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    @Override
    public StageRowDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Sets the minimum height on the inflated content, so it needs initialize to have run first.
     */
    public void setMinHeight(int minHeight) {
        rootView.setMinimumHeight(minHeight);
    }

    @Override
    public void onClick(View view) {
        // Forwards the descriptor's own mode, so the listener decides what the click does.
        getRowActionListener().onClickAction(descriptor.getMode(), descriptor.mUserInfo, descriptor.id);
    }
}
