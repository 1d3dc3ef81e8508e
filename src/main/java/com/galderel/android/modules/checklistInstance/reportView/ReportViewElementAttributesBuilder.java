/*
 * Collects report element attributes from strings and tolerates bad input: a value that fails to
 * parse leaves the previous value in place. requiredAttributes starts with seven mandatory keys,
 * and each successful add removes its key. build returns attributes only when the list is empty,
 * and returns null otherwise. Fill color, border color, font color and font size are optional and
 * have defaults. Every add method returns the builder so calls can be chained.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.extensions.StringExtensions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public final class ReportViewElementAttributesBuilder {

    private static final String DEFAULT_BORDER_COLOR = "#2F5280";
    /**
     * This has the same RGB as DEFAULT_BORDER_COLOR with a leading alpha byte of 0x7F, which is
     * 127 like DEFAULT_ALPHA. So the default fill matches what addColor would derive from the
     * default border.
     */
    private static final String DEFAULT_BACKGROUND_COLOR = "#7F2F5280";
    private static final String DEFAULT_FONT_COLOR = "#FFFFFF";

    static final int DEFAULT_ALPHA = 127;
    public static final int DEFAULT_FONT_SCALE_FACTOR = 2;

    /**
     * List.remove(Object) drops the matching key and does nothing if the key is absent, so
     * repeated successful adds are harmless.
     */
    private final List<String> requiredAttributes = new ArrayList<>();

    private int width;
    private int height;
    private int x;
    private int y;
    private String tag;
    private int pageNumber;
    private int color = Color.parseColor(DEFAULT_BACKGROUND_COLOR);
    private int borderColor = Color.parseColor(DEFAULT_BORDER_COLOR);
    private int fontColor = Color.parseColor(DEFAULT_FONT_COLOR);
    private int fontSize = 4;
    private Class<? extends AbstractChecklistElement> elementClass;

    public ReportViewElementAttributesBuilder() {
        // Add mandatory fields
        requiredAttributes.add(Attributes.WIDTH);
        requiredAttributes.add(Attributes.HEIGHT);
        requiredAttributes.add(Attributes.X);
        requiredAttributes.add(Attributes.Y);
        requiredAttributes.add(Attributes.TAG);
        requiredAttributes.add(Attributes.PAGE_NUMBER);
        requiredAttributes.add(Attributes.ELEMENT_CLASS);
    }

    public ReportViewElementAttributesBuilder addWidth(@Nullable String width) {
        if (StringExtensions.isNotNullNorBlank(width)) {
            try {
                // The string is parsed as a float and truncated toward zero: "12.9" becomes 12 and
                // "-3.7" becomes -3. On a parse failure both the field and the required key stay
                // as they were. Height, x and y follow the same rule.
                this.width = (int) Float.parseFloat(width);
                requiredAttributes.remove(Attributes.WIDTH);
            } catch (NumberFormatException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addHeight(@Nullable String height) {
        if (StringExtensions.isNotNullNorBlank(height)) {
            try {
                this.height = (int) Float.parseFloat(height);
                requiredAttributes.remove(Attributes.HEIGHT);
            } catch (NumberFormatException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addX(@Nullable String x) {
        if (StringExtensions.isNotNullNorBlank(x)) {
            try {
                this.x = (int) Float.parseFloat(x);
                requiredAttributes.remove(Attributes.X);
            } catch (NumberFormatException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addY(@Nullable String y) {
        if (StringExtensions.isNotNullNorBlank(y)) {
            try {
                this.y = (int) Float.parseFloat(y);
                requiredAttributes.remove(Attributes.Y);
            } catch (NumberFormatException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addTag(@Nullable String tag) {
        // The tag is always assigned, but the key is cleared only for a non-blank tag. A later
        // blank tag overwrites a valid one without adding the key back.
        this.tag = tag;
        if (StringExtensions.isNotNullNorBlank(tag)) {
            requiredAttributes.remove(Attributes.TAG);
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addPageNumber(@Nullable String pageNumber) {
        if (StringExtensions.isNotNullNorBlank(pageNumber)) {
            try {
                // Unlike the geometry values, the page number must be an integer string: "2.0"
                // fails and the key stays required.
                this.pageNumber = Integer.parseInt(pageNumber);
                requiredAttributes.remove(Attributes.PAGE_NUMBER);
            } catch (NumberFormatException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addColor(@Nullable String color) {
        if (StringExtensions.isNotNullNorBlank(color)) {
            try {
                // Color.parseColor throws IllegalArgumentException for an unknown color string;
                // that exception is caught and both colors stay unchanged.
                final int colorInt = Color.parseColor(AndroidUtils.checkColorString(color));
                // The border gets the full color and the fill gets the same RGB at alpha 127. For
                // example, "#FF0000" gives an opaque red border and a fill of 0x7FFF0000.
                this.borderColor = colorInt;
                this.color = Color.argb(
                        DEFAULT_ALPHA,
                        Color.red(colorInt),
                        Color.green(colorInt),
                        Color.blue(colorInt)
                );
            } catch (IllegalArgumentException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addFontColor(@Nullable String fontColor) {
        if (StringExtensions.isNotNullNorBlank(fontColor)) {
            try {
                this.fontColor = Color.parseColor(AndroidUtils.checkColorString(fontColor));
            } catch (IllegalArgumentException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addFontSize(@Nullable String fontSize) {
        if (StringExtensions.isNotNullNorBlank(fontSize)) {
            try {
                // Integer division by the scale factor: "10" becomes 5 and "7" becomes 3. The
                // default of 4 is never divided.
                this.fontSize = Integer.parseInt(fontSize);
                // Scale font down by the default scale factor
                this.fontSize /= DEFAULT_FONT_SCALE_FACTOR;
            } catch (NumberFormatException | NullPointerException ex) {
                //Do nothing
            }
        }
        return this;
    }

    public ReportViewElementAttributesBuilder addElementClass(Class<? extends AbstractChecklistElement> elementClass) {
        this.elementClass = elementClass;
        // The key is removed even for a null class, which makes the factory fall back to
        // EmptyReportViewElement.
        requiredAttributes.remove(Attributes.ELEMENT_CLASS);
        return this;
    }

    @Nullable
    public ReportViewElementAttributes build() {
        // If, for example, addY was never called or its string failed to parse, this returns null.
        if (requiredAttributes.isEmpty()) {
            return new ReportViewElementAttributes(
                    this.width,
                    this.height,
                    this.x,
                    this.y,
                    this.pageNumber,
                    this.tag,
                    this.color,
                    this.borderColor,
                    this.fontColor,
                    this.fontSize,
                    this.elementClass
            );
        }
        return null;
    }

    /**
     * Keys 7 to 9 name the optional attributes and are never placed in the required list.
     */
    @StringDef({
            Attributes.WIDTH,
            Attributes.HEIGHT,
            Attributes.X,
            Attributes.Y,
            Attributes.PAGE_NUMBER,
            Attributes.TAG,
            Attributes.COLOR_NUMBER,
            Attributes.FONT_COLOR_NUMBER,
            Attributes.FONT_SIZE_NUMBER,
            Attributes.ELEMENT_CLASS

    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Attributes {
        String WIDTH = "1";
        String HEIGHT = "2";
        String X = "3";
        String Y = "4";
        String TAG = "5";
        String PAGE_NUMBER = "6";
        String COLOR_NUMBER = "7";
        String FONT_COLOR_NUMBER = "8";
        String FONT_SIZE_NUMBER = "9";
        String ELEMENT_CLASS = "10";
    }
}
