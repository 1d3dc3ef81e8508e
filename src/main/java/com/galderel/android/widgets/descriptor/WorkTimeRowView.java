/*
 * Shows a work-time summary row with a top pair of labels and two bottom pairs, the right pair
 * holding break and duration. initialize inflates rootView and finds all six text views.
 * notifyDataChanged copies each descriptor string that is not empty, toggles the break pair, and
 * computes whether the row is clickable from its mode, selectability and editability. onClick then
 * forwards only MODE_PICK clicks to the row action listener.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.WorkTimeRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class WorkTimeRowView extends BaseRowView implements View.OnClickListener {

    private WorkTimeRowDescriptor descriptor;
    private TextView topLabel;
    private TextView topLabelContent;

    private TextView bottomLeftLabel;
    private TextView bottomLeftLabelContent;

    private TextView bottomRightLabel;
    private TextView bottomRightLabelContent;

    /**
     * Declared as a plain View because its only container-specific use is the RelativeLayout
     * params it is attached with.
     */
    private View rootView;

    public WorkTimeRowView(Context context) {
        super(context);
    }

    public WorkTimeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkTimeRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(@Nullable BaseRowDescriptor dbDescriptor, @Nullable OnRowActionListener callback, @Nullable OnVisibilityChangedListener changedListener, boolean isErpErrorDetail) {
        super.initialize(dbDescriptor, callback, changedListener, isErpErrorDetail);

        descriptor = (WorkTimeRowDescriptor) dbDescriptor;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.detail_time_row, null);
        topLabel = rootView.findViewById(R.id.mWTTopLabel);
        topLabelContent = rootView.findViewById(R.id.mWTTopLabelContent);

        bottomLeftLabel = rootView.findViewById(R.id.mWTBottomLeftLabel);
        bottomLeftLabelContent = rootView.findViewById(R.id.mWTBottomLeftLabelContent);

        bottomRightLabel = rootView.findViewById(R.id.mWTBottomRightLabel);
        bottomRightLabelContent = rootView.findViewById(R.id.mWTBottomRightLabelContent);
    }

    @Override
    public void notifyDataChanged() {
        if (descriptor != null) {
            // Each text is replaced only when non-null and non-empty, so an empty value keeps
            // whatever text the view already shows.
            if (StringExtensions.isNotNullOrEmpty(descriptor.getStartTimeDetail())) {
                topLabel.setText(descriptor.getStartTimeDetail());
            }

            if (StringExtensions.isNotNullOrEmpty(descriptor.getEndTimeDetail())) {
                topLabelContent.setText(descriptor.getEndTimeDetail());
            }

            if (StringExtensions.isNotNullOrEmpty(descriptor.getWorkTimeLabel())){
                bottomLeftLabel.setText(descriptor.getWorkTimeLabel());
            }

            if (StringExtensions.isNotNullOrEmpty(descriptor.getWorkTimeDetail())) {
                bottomLeftLabelContent.setText(descriptor.getWorkTimeDetail());
            }

            if (StringExtensions.isNotNullOrEmpty(descriptor.getBreakTimeDetail())) {
                bottomRightLabel.setText(descriptor.getBreakTimeDetail());
            }

            if (StringExtensions.isNotNullOrEmpty(descriptor.getDurationTimeDetail())) {
                bottomRightLabelContent.setText(descriptor.getDurationTimeDetail());
            }

            // The visibility of the break and duration pair depends only on isShowBreakTime and
            // does not depend on whether their texts were set.
            final int visibility = descriptor.isShowBreakTime() ? View.VISIBLE : View.GONE;
            bottomRightLabel.setVisibility(visibility);
            bottomRightLabelContent.setVisibility(visibility);

            boolean hasMode = IDescriptor.isModeOfType(descriptor.getMode(),
                    IDescriptor.ActionModeType.MODE_SHOW,
                    IDescriptor.ActionModeType.MODE_EMAIL,
                    IDescriptor.ActionModeType.MODE_PHONE,
                    IDescriptor.ActionModeType.MODE_SKYPE,
                    IDescriptor.ActionModeType.MODE_WEBSITE);

            boolean isEnabled = descriptor.isSelectable();

            // MODE_SHOW rows never count as editable, even if the descriptor is editable.
            boolean isEditable = descriptor.getMode() != IDescriptor.ActionModeType.MODE_SHOW && descriptor.isEditable();

            // Example: a selectable MODE_EMAIL row outside ERP error detail is enabled, the same
            // row in ERP error detail is not, and a MODE_VISIBILTY row is enabled regardless of
            // the other flags.
            boolean isEnable = (hasMode && isEnabled && !isErpErrorDetail) || isEditable || descriptor.getMode() == IDescriptor.ActionModeType.MODE_VISIBILTY;
            rootView.setEnabled(isEnable);
            rootView.setClickable(isEnable);

            if (isEnable) {
                // The listener is attached only when the row is enabled.
                rootView.setOnClickListener(this);
            }

            if (rootView.getParent() == null) {
                // The params are created only when rootView still has to be attached.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(rootView, relativeLayoutParams);
            }
        }
        super.notifyDataChanged();
    }

    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        return Collections.emptyList();
    }

    @Override
    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    @Override
    public WorkTimeRowDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void onClick(View view) {
        // Only MODE_PICK reaches the listener; clicks in any other mode, including the modes that
        // enable the row above, do nothing here.
        switch (descriptor.getMode()) {
            case MODE_PICK:
                getRowActionListener().onClickAction(descriptor.getMode(), descriptor.mUserInfo, descriptor.id);
                break;
        }
    }
}
