/*
 * Hosts a row whose layout and data binding come from a CustomLayoutRowDescriptor. initialize
 * inflates the descriptor's layout resource into this view, finds the child with id root, hands
 * the descriptor the row action listener and lets it bind itself to this view. Clickability comes
 * from the descriptor's mode. notifyDataChanged attaches the click handler, which either runs the
 * descriptor's custom click or reports a MODE_SHOW action to the row listener. Background setters
 * go to root, so the layout must contain a view with that id.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.CustomLayoutRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class CustomLayoutRowView extends BaseRowView {

    @Nullable
    private CustomLayoutRowDescriptor<?> descriptor;

    private View root;

    private final View.OnClickListener clickListener = new ClickListener();

    public CustomLayoutRowView(Context context) {
        super(context);
    }

    public CustomLayoutRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayoutRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(@Nullable BaseRowDescriptor descriptor, @Nullable OnRowActionListener normalActionListener, @Nullable OnVisibilityChangedListener onRowViewVisibilityChangedListener, boolean isErpErrorDetail) {
        super.initialize(descriptor, normalActionListener, onRowViewVisibilityChangedListener, isErpErrorDetail);
        this.descriptor = (CustomLayoutRowDescriptor<?>) descriptor;
        // Attaches the inflated layout directly to this view, because this is passed as the root.
        inflate(getContext(), this.descriptor.getLayoutResId(), this);
        this.root = findViewById(R.id.root);
        // Set before bindData, so the descriptor already holds the listener while it binds.
        this.descriptor.setListener(getRowActionListener());
        this.descriptor.bindData(this);
    }

    /**
     * Sets the click listener on the root view when the row is clickable.
     * It does not create new views or sets new id values.
     */
    @Override
    public void notifyDataChanged() {
        if (isClickable()) {
            root.setOnClickListener(clickListener);
        }
        super.notifyDataChanged();
    }

    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        // No labels are exposed, so DetailGroupView's underline stripping leaves this row
        // untouched.
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends IRowDescriptor> T getDescriptor() {
        // The caller picks T; the cast is unchecked, so a wrong T only fails where the result is
        // assigned.
        return (T) descriptor;
    }

    @Override
    public boolean isClickable() {
        // Only MODE_SHOW counts as clickable, and notifyDataChanged attaches the click listener
        // only in that case.
        return descriptor.getMode() == IDescriptor.ActionModeType.MODE_SHOW;
    }

    @Override
    public void setBackgroundResource(int resid) {
        root.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundTintList(@Nullable ColorStateList tint) {
        root.setBackgroundTintList(tint);
    }

    @Override
    public Drawable getDividerDrawable() {
        // A null divider when the descriptor turns dividers off; DetailGroupView also hides the
        // separator after such a row.
        if (descriptor.hasDividerEnabled()) {
            return super.getDividerDrawable();
        } else {
            return null;
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Callback.onClick_enter(v);
            try {
                // Only clicks on the root view are handled. A custom click takes priority, and
                // otherwise the action is sent only when a row listener exists.
                if (v.getId() == R.id.root) {
                    if (descriptor.isCustomClickEnabled()) {
                        descriptor.onCustomClick();
                    } else {
                        OnRowActionListener listener = getRowActionListener();
                        if (listener != null) {
                            listener.onClickAction(IDescriptor.ActionModeType.MODE_SHOW, descriptor.mUserInfo, descriptor.id);
                        }
                    }
                }
            } finally {
                Callback.onClick_exit();
            }
        }
    }
}
