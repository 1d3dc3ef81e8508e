/*
 * Holds the fixed layout and style values for one report element: size, position, page, tag, fill,
 * border and font colors, font size, and the checklist element class. ReportViewElement uses width
 * and height as RelativeLayout params, the fill and border colors for its inactive background, and
 * the font values for text views. Instances come from ReportViewElementAttributesBuilder, which
 * returns null unless every required value parsed.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import androidx.annotation.ColorInt;

import com.galderel.android.entities.checklist.AbstractChecklistElement;

public final class ReportViewElementAttributes {
	
    private final int width;
    private final int height;
    private final int x;
    private final int y;
    private final int pageNumber;
    private final String tag;
    private final @ColorInt int color;
    private final @ColorInt int borderColor;
    private final @ColorInt int fontColor;
    /**
     * This is stored as received; the builder has already divided a parsed value by its font scale
     * factor.
     */
    private final int fontSize;
    /**
     * The factory matches this class by exact identity to choose the view subclass. A null value
     * leads to EmptyReportViewElement.
     */
    private final Class<? extends AbstractChecklistElement> elementClass;

    ReportViewElementAttributes(
            int width,
            int height,
            int x,
            int y,
            int pageNumber,
            String tag,
            @ColorInt int color,
            @ColorInt int borderColor,
            @ColorInt int fontColor,
            int fontSize,
            Class<? extends AbstractChecklistElement> elementClass
    ) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.pageNumber = pageNumber;
        this.tag = tag;
        this.color = color;
        this.borderColor = borderColor;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.elementClass = elementClass;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getTag() {
        return tag;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    @ColorInt
    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Class<? extends AbstractChecklistElement> getElementClass() {
        return elementClass;
    }
}
