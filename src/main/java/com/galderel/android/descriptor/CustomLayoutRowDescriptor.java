package com.galderel.android.descriptor;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.widgets.descriptor.CustomLayoutRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

/**
 * Row descriptor that allows the user to provide a custom layout definition through {@code layoutResId}.
 * It will have to implement the {@link #bindData(View)} method in order to specify how will the data bound to the view.
 * If the user wishs to allow clickable events it will then have to enable {@link #isCustomClickEnabled()},
 * Also the user will have to implement {@link #onCustomClick()} which will tell what action will happen when the user click it.
 *
 * @param <D> - Generic class that will be passed on the rows. It will then be used in {@link #bindData(View)} for data binding.
 */
public abstract class CustomLayoutRowDescriptor<D> extends BaseRowDescriptor {

    @LayoutRes
    private final int layoutResId;
    @NonNull
    private final D data;
    private OnRowActionListener onRowActionListener;

    /**
     * The layout resource and the data object are fixed for the lifetime of the descriptor; only
     * the listener can be replaced afterwards.
     */
    protected CustomLayoutRowDescriptor(@LayoutRes int layoutResId, @NonNull D data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @LayoutRes
    public int getLayoutResId() {
        return layoutResId;
    }

    @NonNull
    public D getData() {
        return data;
    }

    public void setListener(OnRowActionListener onRowActionListener) {
        this.onRowActionListener = onRowActionListener;
    }

    public OnRowActionListener getOnRowActionListener() {
        return onRowActionListener;
    }

    /**
     * Always valid, so a custom row never blocks form validation.
     */
    @Override
    public boolean isValidValue() {
        return true;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new CustomLayoutRowView(context);
    }

    public abstract void bindData(View dataView);

    /**
     * Defaults to showing a divider; subclasses override to hide it.
     */
    public boolean hasDividerEnabled() {
        return true;
    }

    /**
     * Checks if the custom click events of the row are not disabled
     *
     * @return - true if are enabled; otherwise false.
     * Default - false.
     */
    public boolean isCustomClickEnabled() {
        return false;
    }

    /**
     * Invoked only when isCustomClickEnabled returns true; the default does nothing.
     */
    public void onCustomClick() {
        /* NOP */
    }

}
