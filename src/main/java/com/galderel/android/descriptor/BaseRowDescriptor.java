package com.galderel.android.descriptor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.widgets.descriptor.DetailGroupView;

/**
 * Shared state for every row kind. Editing and selection also require user info to be set.
 */
public abstract class BaseRowDescriptor implements IRowDescriptor {

    /**
     * decides whether this row is editable
     */
    protected boolean isEditable;
    private boolean isRequired;
    private boolean isErasable;
    private boolean isFolded;

    private boolean isVisible = true;

    private IDescriptor.ActionModeType mode = IDescriptor.ActionModeType.MODE_SHOW;
    public DetailGroupView.GroupStyleType groupStyleType = DetailGroupView.GroupStyleType.STYLE_WHITE;

    private CreatableObjectPresetValues mPresetValues;
    private boolean isLabelStateEnabled = true;
    private boolean isValidValue = true;
    private boolean isHeader;
    private boolean isAllowingUrlClicks = true;
    private boolean isBlankSpaceWhenNoIcon;
    private boolean useReflection;
    private boolean isUsingBranding;
    private BrandingType brandingType = BrandingType.NONE;
    private BrandingColor brandingColor = BrandingColor.NONE;
    private boolean isPhoneNumberHolder;

    public int id;

    @Nullable
    private String errorMessage;

    @Nullable
    private String contentDescription;
    @Nullable
    private String iconContentDescription;

    /**
     * remark passed from the parent object, for descriptors built from control rows.
     */
    public String mControlRowsRemark;

    /**
     * user info of the wrapped object; rows without it are neither editable nor selectable
     */
    public UserInfo mUserInfo;

    @Override
    public boolean isLabelStateEnabled() {
        return isLabelStateEnabled;
    }

    @Override
    public void setLabelStateEnabled(boolean enabled) {
        isLabelStateEnabled = enabled;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public boolean isEditable() {
        // The editable flag alone is not enough; the row stays read-only until mUserInfo is set.
        return isEditable && mUserInfo != null;
    }

    @Override
    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    @Override
    public boolean isSelectable() {
        return mUserInfo != null;
    }

    @Override
    public boolean isErasable() {
        return isErasable;
    }

    @Override
    public void setErasable(boolean erasable) {
        isErasable = erasable;
    }

    @Override
    public boolean isRequired() {
        return isRequired;
    }

    @Override
    public void setRequired(boolean required) {
        isRequired = required;
    }

    @Override
    public boolean isFolded() {
        return isFolded;
    }

    @Override
    public void setFolded(boolean folded) {
        isFolded = folded;
    }

    @Nullable
    @Override
    public String getControlRowsRemark() {
        return mControlRowsRemark;
    }

    @Nullable
    public DetailGroupView.GroupStyleType getGroupStyleType() {
        return groupStyleType;
    }

    /**
     * configuring the base parameters of this row
     *
     * @param isEditable   set to true if you need that row {@link #isEditable()}.
     * @param isRequired   set to true if you need that row {@link #isRequired()}.
     * @param isErasable   set to true if you need that row {@link #isErasable()}.
     * @param isFolded     set to true if you need that row {@link #isFolded()}.
     * @param mode         set the mode you want to disallow showing the current row or not.
     */
    public void configBaseParams(boolean isEditable, boolean isRequired, boolean isErasable, boolean isFolded, @Nullable IDescriptor.ActionModeType mode) {
        this.isEditable = isEditable;
        this.isErasable = isErasable;
        this.isRequired = isRequired;
        this.isFolded = isFolded;
        // A null mode is stored as given, even though setMode asks for a non-null value.
        this.mode = mode;
    }

    /**
     * @see BaseRowDescriptor#configBaseParams(boolean, boolean, boolean, boolean, IDescriptor.ActionModeType)
     */
    public void configBaseParams(boolean isEditable, boolean isRequired, boolean isErasable, boolean isFolded) {
        // This overload always switches the mode to MODE_VISIBILTY, so an earlier mode is
        // overwritten.
        configBaseParams(isEditable, isRequired, isErasable, isFolded, IDescriptor.ActionModeType.MODE_VISIBILTY);
    }

    /**
     * @see BaseRowDescriptor#configBaseParams(boolean, boolean, boolean, boolean, IDescriptor.ActionModeType)
     */
    public void configBaseParams(boolean isEditable, boolean isRequired, boolean isErasable, @Nullable IDescriptor.ActionModeType mode) {
        // Keeps the current folded state.
        configBaseParams(isEditable, isRequired, isErasable, isFolded, mode);
    }

    /**
     * @see BaseRowDescriptor#configBaseParams(boolean, boolean, boolean, boolean, IDescriptor.ActionModeType)
     */
    public void configBaseParams(boolean isEditable, boolean isRequired, boolean isErasable) {
        // Keeps the current folded state and mode.
        configBaseParams(isEditable, isRequired, isErasable, isFolded, mode);
    }

    public CreatableObjectPresetValues getCreationPresetValues() {
        return mPresetValues;
    }

    public void setCreationPresetValues(CreatableObjectPresetValues presetValues) {
        this.mPresetValues = presetValues;
    }

    @Override
    public boolean isValidValue() {
        return isValidValue;
    }

    @Override
    public void setValidValue(boolean validemptyvalue) {
        isValidValue = validemptyvalue;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public void setHeader(boolean header) {
        isHeader = header;
    }

    @Override
    public void setAllowUrlClicks(boolean isAllowingUrlClicks) {
        this.isAllowingUrlClicks = isAllowingUrlClicks;
    }

    @Override
    public boolean isAllowingUrlClicks() {
        return isAllowingUrlClicks;
    }

    /**
     * set the mode of the current row descriptor
     *
     * @param mode of {@link IDescriptor.ActionModeType}.
     */
    public void setMode(@NonNull IDescriptor.ActionModeType mode) {
        this.mode = mode;
    }

    /**
     * getter of mode of the current row descriptor
     *
     * @return mode of {@link IDescriptor.ActionModeType}.
     */
    public IDescriptor.ActionModeType getMode() {
        return mode;
    }

    /**
     * choosing whether a boolean row takes its value from the class property using reflection
     *
     * @param useReflection true means use class properties.
     */
    public void setUseReflection(boolean useReflection) {
        this.useReflection = useReflection;
    }

    /**
     * @return true means class properties are read using reflection.
     */
    public boolean isUseReflection() {
        return useReflection;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same as setId but returns this, so it can be chained while building rows.
     */
    public BaseRowDescriptor withId(int id) {
        this.id = id;
        return this;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * merges old user info {@link #getUserInfo()} with the new one
     *
     * @param newUserInfo to be merged.
     */
    public final void mergeUserInfo(@Nullable UserInfo newUserInfo) {
        // A null value keeps the current user info; the first non-null value is stored by
        // reference, later ones are merged into it.
        if (newUserInfo != null) {
            if (mUserInfo == null) {
                mUserInfo = newUserInfo;
            } else {
                mUserInfo.merge(newUserInfo);
            }
        }
    }

    /**
     * Activating this property will set this row icon visibliity as invisible.
     * Invisible to use the space, instead of removing it when no icon is provided.
     *
     * @param value boolean value, when true the icon will be drawn as invisible.
     */
    public void setBlankSpaceWhenNoIcon(boolean value) {
        this.isBlankSpaceWhenNoIcon = value;
    }

    public boolean isBlankSpaceWhenNoIcon() {
        return isBlankSpaceWhenNoIcon;
    }

    /**
     * Returns the visibility state of the row icon.
     */
    public int getRowIconVisibility() {
        // INVISIBLE keeps the icon's space so labels line up; GONE drops the space.
        return isBlankSpaceWhenNoIcon ? View.INVISIBLE : View.GONE;
    }

    @Override
    public boolean isUsingBranding() {
        return isUsingBranding;
    }

    @Override
    public void setUsingBranding(boolean usingBranding) {
        isUsingBranding = usingBranding;
    }

    public BrandingType getBrandingType() {
        return brandingType;
    }

    public void setBrandingType(BrandingType brandingType) {
        this.brandingType = brandingType;
    }

    public BrandingColor getBrandingColor () {
        return brandingColor;
    }

    public void setBrandingColor (BrandingColor brandingColor) {
        this.brandingColor = brandingColor;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean isPhoneNumberHolder() {
        return isPhoneNumberHolder;
    }

    @Override
    public void setPhoneNumberHolder(boolean phoneNumberHolder) {
        isPhoneNumberHolder = phoneNumberHolder;
    }

    @Nullable
    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(@Nullable String contentDescription) {
        this.contentDescription = contentDescription;
    }

    @Nullable
    public String getIconContentDescription() {
        return iconContentDescription;
    }

    public void setIconContentDescription(@Nullable String iconContentDescription) {
        this.iconContentDescription = iconContentDescription;
    }
}
