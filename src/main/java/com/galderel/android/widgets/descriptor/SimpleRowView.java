/*
 * Shows a descriptor-driven detail row made of an optional icon and a single text label, inflated
 * from its own layout. initialize must run first: it stores the descriptor and inflates rootView
 * with its two child views. notifyDataChanged then copies icon, text, line limit and colour from
 * the descriptor and attaches rootView to this view on the first bind. setBackgroundResource and
 * getLabelViews work on those inflated children, so they also need initialize to have run.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class SimpleRowView extends BaseRowView {

    /**
     * Set only by initialize; while it is null, notifyDataChanged skips every update and only
     * calls the superclass.
     */
    private SimpleRowDescriptor descriptor;
    private ImageView rowIconImg;
    private TextView rowTextLabel;
    private LinearLayout rootView;

    public SimpleRowView(Context context) {
        super(context);
    }

    public SimpleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(@Nullable BaseRowDescriptor dbDescriptor, @Nullable OnRowActionListener callback, @Nullable OnVisibilityChangedListener changedListener, boolean isErpErrorDetail) {
        super.initialize(dbDescriptor, callback, changedListener, isErpErrorDetail);

        descriptor = (SimpleRowDescriptor) dbDescriptor;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent so that notifyDataChanged can attach it with its own
        // full-width layout params.
        rootView = (LinearLayout) inflater.inflate(R.layout.detail_simple_row, null);
        rowIconImg = rootView.findViewById(R.id.mRowIconImg);
        rowTextLabel = rootView.findViewById(R.id.mRowTextLabel);
    }

    @Override
    public void notifyDataChanged() {
        if (descriptor != null) {

            // A resource id of 0 means no icon, so the image is removed from layout with GONE
            // rather than left as empty space.
            if(descriptor.getIconRes() != 0) {
                rowIconImg.setVisibility(View.VISIBLE);
                rowIconImg.setImageResource(descriptor.getIconRes());
            }
            else {
                rowIconImg.setVisibility(View.GONE);
            }

            // Line limit, colour and tag are applied only when updateTextView returns true;
            // otherwise the label keeps its earlier state.
            if (BaseRowView.updateTextView(descriptor, rowTextLabel)) {
                int maxiLine = descriptor.getDetailLabelMaxLine();
                // A limit of 0 leaves the label's current maxLines untouched.
                if(maxiLine != 0 ){
                    rowTextLabel.setMaxLines(maxiLine);
                }

                // Required rows get the red label colour; all others use the multiline label
                // colour.
                updateTextColor(rowTextLabel,
                        descriptor.isRequired() ? R.color.red_500 : R.color.details_multiline_row_label);
                rowTextLabel.setTag(descriptor.getLabel());
            }

            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // rootView is added only while it has no parent; later calls reuse the attached view.
            if (rootView.getParent() == null) {
                addView(rootView, linearLayout);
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
        // Sets the background on the inflated content rather than on this container, which is why
        // rootView must already exist.
        rootView.setBackgroundResource(resId);
    }

    @Override
    public SimpleRowDescriptor getDescriptor() {
        return descriptor;
    }
}
