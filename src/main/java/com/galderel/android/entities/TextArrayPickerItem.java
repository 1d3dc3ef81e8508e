/*
 * Holds one choice of a picker: display text, the value it stands for, an optional drawable
 * resource and a selected flag; sorting goes through TextArrayPickerItemSortProvider.
 */
package com.galderel.android.entities;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.sort.Sorter;
import com.galderel.android.entities.sort.TextArrayPickerItemSortProvider;

import java.io.Serializable;

public class TextArrayPickerItem implements Serializable, Sorter.Sortable<TextArrayPickerItem> {
    private static final long serialVersionUID = 1;
    private final String showContent;
    private final Serializable value;
    /**
     * The only field that can change after construction, through setSelected.
     */
    private boolean isSelected;
    private final int drawable;

    /**
     * The three-argument constructors store drawable 0.
     */
    public TextArrayPickerItem(@Nullable String showContent, @Nullable Serializable value, @Nullable Object previousValue) {
        this(0, showContent, value, previousValue);
    }

    public TextArrayPickerItem(@Nullable String showContent, @Nullable Serializable value, boolean selected) {
        this(0, showContent, value, selected);
    }

    /**
     * Selected when value and previousValue are both null, or when value equals previousValue. A
     * null value with a non-null previousValue stays unselected. Example: value B with
     * previousValue B selects the item; value B with previousValue C doesn't.
     */
    public TextArrayPickerItem(@DrawableRes int drawable, @Nullable String showContent, @Nullable Serializable value, @Nullable Object previousValue) {
        this(drawable, showContent, value, (value == null && previousValue == null) || (value != null && value.equals(previousValue)));
    }

    public TextArrayPickerItem(@DrawableRes int drawable, @Nullable String showContent, @Nullable Serializable value, boolean selected) {
        this.drawable = drawable;
        this.showContent = showContent;
        this.value = value;
        this.isSelected = selected;
    }

    @Override
    public Sorter<TextArrayPickerItem> getSorter() {
        return TextArrayPickerItemSortProvider.INSTANCE;
    }

    @Nullable
    public String getShowContent() {
        return showContent;
    }

    @Nullable
    public Serializable getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public int getDrawable() {
        return drawable;
    }

    /**
     * Returns a new item with the same text, value and drawable and the given flag; this item's
     * flag is unchanged.
     */
    @NonNull
    public TextArrayPickerItem cloneWithOtherStatus(boolean status) {
        return new TextArrayPickerItem(drawable, showContent, value, status);
    }
}
