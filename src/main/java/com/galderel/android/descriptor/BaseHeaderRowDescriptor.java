package com.galderel.android.descriptor;

import androidx.annotation.DrawableRes;

import com.galderel.android.components.translation.Language;

/**
 * Header row with an icon, a label, an optional second line and a limit on detail lines.
 */
public abstract class BaseHeaderRowDescriptor extends LabeledRowDescriptor {

    /**
     * Ten lines; 0 means the text wraps without a line limit.
     */
    public static final int DETAIL_LABEL_MAX_LINES_DEFAULT = 10;
    public static final int DETAIL_LABEL_MAX_LINES_WRAP_TEXT = 0;
    @DrawableRes
    private final int iconRes;
    private String secondLine;
    /**
     * Defaults to one detail line.
     */
    private int detailLabelMaxLine = 1;

    /**
     * Base header row descriptor constructor
     * @param iconRes of its icon
     * @param label of first row itself
     */
    protected BaseHeaderRowDescriptor(@DrawableRes int iconRes, String label) {
        super(label);
        this.iconRes = iconRes;
    }

    /**
     * Constructor accepting its label as a resource id and then translate it to label string
     * @param iconRes of its icon
     * @param labelRes its label as resource id
     */
    protected BaseHeaderRowDescriptor(@DrawableRes int iconRes, int labelRes) {
        // The label is translated once, here, so later language changes do not update it.
        this(iconRes, Language.trans(labelRes));
    }

    public String getSecondLine() {
        return secondLine;
    }

    void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public int getDetailLabelMaxLine() {
        return detailLabelMaxLine;
    }

    public void setDetailLabelMaxLine(int detailLabelMaxLine) {
        this.detailLabelMaxLine = detailLabelMaxLine;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public boolean isValidValue() {
        // this descriptor is not important for Validation process
        return true; //Validation is successful
    }
}
