package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.widgets.descriptor.BaseGroupView;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.android.widgets.descriptor.group.DetailListGroupView;
import com.sap.fsm.R;

/**
 * Describes a detail group. Defaults: white style, unfolded, divider visible, top margin 30,
 * collapse size 4, show all and show less labels.
 */
public class GroupViewDescriptor extends BaseGroupDescriptor {

    public static final int DEFAULT_TOP_MARGIN = 30;
    public DetailGroupView.GroupStyleType style = DetailGroupView.GroupStyleType.STYLE_WHITE;
    private boolean isFolded;
    private BaseHeaderRowDescriptor header;
    private String controlRowsRemark;
    private boolean isExpandableList;
    private int marginTop = DEFAULT_TOP_MARGIN;
    private boolean isDividerVisible = true;
    @Nullable
    private UserInfo showMoreUserInfo;
    private boolean isShowMoreAlwaysAvailable;
    @StringRes
    private int expandLabelResId = R.string.show_all;
    @StringRes
    private int collapseLabelResId = R.string.show_less;
    /**
     * Number of rows shown while the group is collapsed. No bounds check is made, so zero or
     * negative values are passed on unchanged.
     */
    private int collapseModeSize = 4;

    public boolean isFolded() {
        return isFolded;
    }

    public void setFolded(boolean isFolded) {
        this.isFolded = isFolded;
    }

    public void setStyle(DetailGroupView.GroupStyleType style) {
        this.style = style;
    }

    public BaseHeaderRowDescriptor getHeader() {
        return header;
    }

    public void setHeader(BaseHeaderRowDescriptor header) {
        this.header = header;
    }

    public String getControlRowsRemark() {
        return controlRowsRemark;
    }

    public void setControlRowsRemark(String remark) {
        this.controlRowsRemark = remark;
    }

    /**
     * Sets if the groups should be expandable list
     */
    public void setExpandableList(boolean expandableList) {
        this.isExpandableList = expandableList;
    }

    /**
     * Checks if the groups are set to an expandable list
     */
    public boolean isExpandableList() {
        return isExpandableList;
    }

    /**
     * Sets the string resource id for showing all items in a group
     */
    public void setExpandLabelResId(@StringRes int expandLabelResId) {
        this.expandLabelResId = expandLabelResId;
    }

    /**
     * Retrieves string resource id of showing all items in a group
     */
    @StringRes
    public int getExpandLabelResId() {
        return this.expandLabelResId;
    }

    /**
     * Retrieves string resource id of showing less items in a group
     */
    public int getCollapseLabelResId() {
        return collapseLabelResId;
    }

    /**
     * Sets string resource id of showing less items in a group
     */
    public void setCollapseLabelResId(@StringRes int collapseLabelResId) {
        this.collapseLabelResId = collapseLabelResId;
    }

    /**
     * Retrieves the collapse mode size of a group
     */
    public int getCollapseModeSize() {
        return collapseModeSize;
    }

    /**
     * Sets the collapse mode size of a group. Default value is 4
     */
    public void setCollapseModeSize(int collapseModeSize) {
        this.collapseModeSize = collapseModeSize;
    }

    /**
     * Retrieves the top margin of a group
     */
    public int getMarginTop() {
        return marginTop;
    }

    /**
     * Sets the top margin of a group
     */
    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public boolean isDividerVisible() {
        return isDividerVisible;
    }

    public void setDividerVisible(boolean isDividerVisible) {
        this.isDividerVisible = isDividerVisible;
    }

    /**
     * Retrieves the user info of a group with the details of the show more button
     */
    @Nullable
    public UserInfo getShowMoreUserInfo() {
        return showMoreUserInfo;
    }

    /**
     * Sets the show more button details of a group.
     */
    public void setShowMoreUserInfo(@Nullable UserInfo showMoreUserInfo) {
        this.showMoreUserInfo = showMoreUserInfo;
    }

    /**
     * Sets the visibility of the show more button
     */
    public void setShowMoreAlwaysAvailable(boolean isShowMoreAlwaysAvailable) {
        this.isShowMoreAlwaysAvailable = isShowMoreAlwaysAvailable;
    }

    /**
     * Checks if the show more button is visible
     */
    public boolean isShowMoreAlwaysAvailable() {
        return isShowMoreAlwaysAvailable;
    }

    /**
     * The expandable-list flag is read only here, so changing it after the view was created has no
     * effect on that view.
     */
    @NonNull
    @Override
    public BaseGroupView getGroupViewInstance(@NonNull Context context) {
        BaseGroupView view;
        if (isExpandableList) {
            view = new DetailListGroupView(context);
        } else {
            view = new DetailGroupView(context);
        }
        return view;
    }

}
