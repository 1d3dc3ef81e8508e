/*
 * Immutable holder for what is needed to read a text view's translatable attributes: an optional
 * attribute set, a styleable array, and the positions of the text and hint entries within that
 * array. TranslatableViewUpdater passes these to obtainStyledAttributes and getResourceId.
 */
package com.galderel.android.widgets.text;

import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;

final class StylableInfo {
    private final AttributeSet attributeSet;
    /**
     * textStylable and hintStylable are positions in this array, not resource ids.
     */
    private final @StyleableRes int[] stylableResources;
    private final @StyleableRes int textStylable;
    private final @StyleableRes int hintStylable;

    StylableInfo(
            @Nullable AttributeSet attributeSet,
            @StyleableRes int[] stylableResources,
            @StyleableRes int textStylable,
            @StyleableRes int hintStylable
    ) {
        this.attributeSet = attributeSet;
        this.stylableResources = stylableResources;
        this.textStylable = textStylable;
        this.hintStylable = hintStylable;
    }

    @StyleableRes
    int[] getStylableResources() {
        return stylableResources;
    }

    @StyleableRes
    int getTextStylable() {
        return textStylable;
    }

    @StyleableRes
    int getHintStylable() {
        return hintStylable;
    }

    @Nullable
    AttributeSet getAttributeSet() {
        return attributeSet;
    }
}
