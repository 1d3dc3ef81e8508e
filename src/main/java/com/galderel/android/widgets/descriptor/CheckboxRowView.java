/*
 * Shows one checkable row with up to four text labels, all taken from a CheckboxRowDescriptor.
 * initialize must run before notifyDataChanged: it casts the descriptor, inflates the row layout
 * and finds the child views, and notifyDataChanged then binds the text and check state and
 * attaches the inflated layout. A tap on the row or on the box ends in checkedChangeListener,
 * which writes the new state back to the descriptor and reports it to the
 * OnCheckViewChangeListener. That listener must be set before the checkbox can change, because the
 * callback calls it directly.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.CheckboxRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.extensions.StringExtensions;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.Arrays;
import java.util.Collection;

public class CheckboxRowView extends BaseRowView implements View.OnLongClickListener {

    private LinearLayout rootView;
    private CheckBox rowCheckbox;
    private TextView rowLeftLabel;
    private TextView rowRightLabel;
    private TextView rowLeftSubLabel;
    private TextView rowRightSubLabel;

    private CheckboxRowDescriptor descriptor;
    private OnCheckViewChangeListener onCheckViewChangeListener;

    /**
     * Writes the state to the descriptor first, so a later notifyDataChanged shows the same state.
     * It then reports this view's id, the new state and the descriptor's guid and user info.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            descriptor.setChecked(isChecked);
            onCheckViewChangeListener.onCheckViewChanged(getId(), isChecked, descriptor.objectGuid, descriptor.mUserInfo);
        }
    };
    /**
     * Inverting the box (for example unchecked becomes true) fires checkedChangeListener through
     * setChecked, so a row tap and a box tap share one update path. The finally block runs the
     * exit call even if setChecked throws.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Callback.onClick_enter(v);
            try {
                boolean currentChecked = !rowCheckbox.isChecked();
                rowCheckbox.setChecked(currentChecked);
            } finally {
                Callback.onClick_exit();
            }
        }
    };

    public CheckboxRowView(Context context) {
        super(context);
    }

    public CheckboxRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckboxRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(BaseRowDescriptor descriptor, OnRowActionListener normalActionListener, OnVisibilityChangedListener onRowViewVisibilityChangedListener, boolean isErpErrorDetail) {
        super.initialize(descriptor, normalActionListener, onRowViewVisibilityChangedListener, isErpErrorDetail);
        this.descriptor = (CheckboxRowDescriptor) descriptor;
        // Inflated with a null parent, so the layout's own root params are dropped and nothing is
        // attached yet; notifyDataChanged adds it with MATCH_PARENT/WRAP_CONTENT params.
        this.rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.detail_checkable_row, null);
        this.rowCheckbox = rootView.findViewById(R.id.mRowCheckbox);

        this.rowLeftLabel = rootView.findViewById(R.id.mRowTextLeftLabel);
        this.rowRightLabel = rootView.findViewById(R.id.mRowTextRightLabel);
        this.rowLeftSubLabel = rootView.findViewById(R.id.mRowDetailLeftLabel);
        this.rowRightSubLabel = rootView.findViewById(R.id.mRowDetailRightLabel);
    }

    @Override
    public void notifyDataChanged() {
        if (this.descriptor != null) {
            bindText(rowLeftLabel, descriptor.getLabelLeft());
            bindText(rowRightLabel, descriptor.getLabelRight());
            bindText(rowLeftSubLabel, descriptor.getDetailLabelLeft());
            bindText(rowRightSubLabel, descriptor.getDetailLabelRight());
            // On the first bind this runs before the listener is attached, so the initial state
            // sends no callback. On a rebind the listener is already attached, and it fires if the
            // descriptor's state differs from the widget.
            rowCheckbox.setChecked(descriptor.isChecked());
            if (descriptor.isCheckable()) {
                rowCheckbox.setVisibility(View.VISIBLE);
                rowCheckbox.setOnCheckedChangeListener(checkedChangeListener);
                setOnClickListener(rowClickListener);
            } else {
                // INVISIBLE, unlike GONE, keeps the checkbox's layout space.
                rowCheckbox.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The inflated row is added only while it has no parent; later calls reuse it.
            if (rootView.getParent() == null) {
                addView(rootView, rowParams);
            }
        }
        super.notifyDataChanged();
    }

    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        // Order is left, left detail, right, right detail; DetailGroupView walks this list to
        // strip link underlines.
        return Arrays.asList(rowLeftLabel, rowLeftSubLabel, rowRightLabel, rowRightSubLabel);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false so the long click is not consumed and goes on to other handlers.
        return false;
    }

    /**
     * A null or empty text hides the label with GONE so it takes no space. A label missing from
     * the layout (null view) is skipped.
     */
    private void bindText(@Nullable TextView textView, @Nullable String text) {
        if (textView != null) {
            if (StringExtensions.isNotNullOrEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Goes to the inflated content, not this container, so initialize must have run first.
        rootView.setBackgroundResource(resid);
    }

    @Override
    public BaseRowDescriptor getDescriptor() {
        return this.descriptor;
    }

    public void setOnCheckViewChangeListener(OnCheckViewChangeListener listener) {
        this.onCheckViewChangeListener = listener;
    }

    public interface OnCheckViewChangeListener {
        void onCheckViewChanged(@IdRes int id, boolean isChecked, String relatedObjectGuid, UserInfo userInfo);
    }
}
