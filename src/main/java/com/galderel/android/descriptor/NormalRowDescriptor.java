/*
 * Describes the common key/value row: an optional icon, a label, a detail value, optional
 * right-hand texts, and line limits for the label and value. Static factories build read-only
 * contact rows for phone, email, website and Skype. When the value is present, they set an action
 * mode and store the value in a UserInfo under a type key. getActionIcon, isErasable and
 * isValidValue derive their results from that mode, mUserInfo, the detail label and the base
 * flags.
 */
package com.galderel.android.descriptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.descriptor.NormalRowView;
import com.galderel.android.widgets.descriptor.view.RowView;
import com.sap.fsm.R;

import org.jetbrains.annotations.NotNull;

public class NormalRowDescriptor extends LabeledRowDescriptor {

    public static final int SHOW_ALL_LINES = -1;

    public Drawable icon;
    public CharSequence detailLabel;
    public String rightLabel;
    public String rightDetailLabel;
    /**
     * lines of Value
     */
    public int detailLabelMaxLine = 1;
    /**
     * lines of Key
     */
    public int labelMaxLine = 1;
    /**
     * A drawable resource id used as an alternative to the icon Drawable; it stays 0 unless set.
     */
    private int iconRes;
    /**
     * Defaults to true, so a required row with an empty detail label fails isValidValue until this
     * is cleared.
     */
    private boolean requiresDetailLabel = true;
    private boolean showOnUiButInvisible;

    public NormalRowDescriptor(Drawable icon, String label, CharSequence detailLabel, String rightLabel, String rightDetailLabel) {
        super(label);
        this.icon = icon;
        this.detailLabel = detailLabel;
        this.rightLabel = rightLabel;
        this.rightDetailLabel = rightDetailLabel;
    }

    public NormalRowDescriptor(String label, CharSequence detailLabel) {
        this(null, label, detailLabel);
    }

    public NormalRowDescriptor(Drawable icon, String label, CharSequence detailLabel) {
        this(icon, label, detailLabel, null, null);
    }

    /**
     * Chains through the two-text constructor, so icon is null and only iconRes carries the image.
     */
    public NormalRowDescriptor(String label, CharSequence detailLabel, @DrawableRes int iconRes) {
        this(label, detailLabel);
        this.iconRes = iconRes;
    }

    /**
     * Same as the two-argument factory, except that the resulting row's id is set to fieldKey.
     */
    public static NormalRowDescriptor getPhoneShow(int labelTranslationKey, CharSequence value, int fieldKey) {
        return getDetailRowByType(labelTranslationKey, "phone", value, IDescriptor.ActionModeType.MODE_PHONE, fieldKey);
    }

    public static NormalRowDescriptor getEmailShow(int labelTranslationKey, CharSequence value, int fieldKey) {
        return getDetailRowByType(labelTranslationKey, "email", value, IDescriptor.ActionModeType.MODE_EMAIL, fieldKey);
    }

    public static NormalRowDescriptor getWebsiteShow(int labelTranslationKey, CharSequence value, int fieldKey) {
        return getDetailRowByType(labelTranslationKey, "webSite", value, IDescriptor.ActionModeType.MODE_WEBSITE, fieldKey);
    }

    public static NormalRowDescriptor getPhoneShow(int labelTranslationKey, CharSequence value) {
        return getDetailRowByType(labelTranslationKey, "phone", value, IDescriptor.ActionModeType.MODE_PHONE);
    }

    public static NormalRowDescriptor getEmailShow(int labelTranslationKey, CharSequence value) {
        return getDetailRowByType(labelTranslationKey, "email", value, IDescriptor.ActionModeType.MODE_EMAIL);
    }

    public static NormalRowDescriptor getWebsiteShow(int labelTranslationKey, CharSequence value) {
        return getDetailRowByType(labelTranslationKey, "webSite", value, IDescriptor.ActionModeType.MODE_WEBSITE);
    }

    public static NormalRowDescriptor getSkypeShow(int labelTranslationKey, CharSequence value) {
        return getDetailRowByType(labelTranslationKey, "skype", value, IDescriptor.ActionModeType.MODE_SKYPE);
    }

    private static NormalRowDescriptor getDetailRowByType(int labelTranslationKey, String type, CharSequence value, IDescriptor.ActionModeType actionModeType, int fieldKey) {
        // Builds the row first and only then overwrites id, so fieldKey replaces whatever id the
        // constructor left.
        NormalRowDescriptor normalRowDescriptor = getDetailRowByType(labelTranslationKey, type, value, actionModeType);
        normalRowDescriptor.id = fieldKey;
        return normalRowDescriptor;
    }

    private static NormalRowDescriptor getDetailRowByType(int labelTranslationKey, String type, CharSequence value, IDescriptor.ActionModeType actionModeType) {
        // The label is the translation of labelTranslationKey. An empty or null value yields a
        // plain row with no mode and no mUserInfo. Otherwise, for example getPhoneShow(key, "x"),
        // the mode becomes MODE_PHONE and mUserInfo holds "phone" mapped to "x".
        NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(Language.trans(labelTranslationKey), value);
        if (!TextUtils.isEmpty(value)) {
            normalRowDescriptor.setMode(actionModeType);
            UserInfo userInfo = new UserInfo();
            userInfo.putInfo(type, value);
            normalRowDescriptor.mUserInfo = userInfo;
        }
        return normalRowDescriptor;
    }

    public int getActionIcon() {
        // Returns 0 (no icon) when there is no mUserInfo or the mode is phone, Skype, email or
        // website. These checks run first, so contact rows never fall through to the arrow.
        if (mUserInfo == null || getMode() == IDescriptor.ActionModeType.MODE_PHONE || getMode() == IDescriptor.ActionModeType.MODE_SKYPE || getMode() == IDescriptor.ActionModeType.MODE_EMAIL || getMode() == IDescriptor.ActionModeType.MODE_WEBSITE) {
            return 0;
        } else if (isErasable() && (getMode() == IDescriptor.ActionModeType.MODE_PICK || getMode() == IDescriptor.ActionModeType.MODE_SHOW_ERASABLE)) {
            return R.drawable.detail_row_remove;
        } else if (getMode() == IDescriptor.ActionModeType.MODE_NAVIGATE) {
            return R.drawable.navi;
        } else {
            // The arrow is the fallback for every other mode that has mUserInfo, and it comes from
            // a different R class than the other icons.
            return com.galderel.coresuitemobile.R.drawable.detail_row_arrow;
        }
    }

    public final boolean isDisableActions() {
        // Reads the "disable_actions" flag from mUserInfo through UserInfoUtils.
        return UserInfoUtils.isFlagEnabled(mUserInfo, "disable_actions");
    }

    @Override
    public boolean isErasable() {
        // All three must hold. For example, a row the base class marks erasable still reports
        // false when detailLabel is empty or mUserInfo is null.
        return JavaUtils.isNotNullNorEmptyString(detailLabel) && mUserInfo != null && super.isErasable();
    }

    /**
     * Requires detail label specifies that the detail label is mandatory value and thus verification should take this into account.
     *
     * @param requiresDetailLabel is differently a mandatory value and thus field is considered invalid on NULL
     */
    public void setRequiresDetailLabel(boolean requiresDetailLabel) {
        this.requiresDetailLabel = requiresDetailLabel;
    }

    public boolean isRequiresDetailLabel() {
        return requiresDetailLabel;
    }

    @Override
    public boolean isValidValue() {
        boolean hasValue = !isValueInvalid();
        boolean isDetailLabelEmpty = JavaUtils.isNullOrEmptyString(detailLabel);
        // A required row is valid only if it is not flagged invalid and, when requiresDetailLabel
        // is true, its detail label is non-empty. For example, required with detailLabel "" gives
        // false, and it becomes true after setRequiresDetailLabel(false). An optional row is valid
        // if it is not flagged, or if its detail label is empty even when flagged.
        return isRequired() ? hasValue && !(isDetailLabelEmpty && requiresDetailLabel) : hasValue || isDetailLabelEmpty;
    }

    @Override
    public String toString() {
        // Uses the derived isErasable, so it shows the computed value, not the raw base flag.
        return "label=" + getLabel() + ",detailLabel=" + detailLabel + ",isEditable=" + isEditable() + ",isErasable=" + isErasable() + ",isRequired=" + isRequired();
    }

    public void setIconRes(@DrawableRes int res) {
        iconRes = res;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDetailLabelAsString() {
        // Keeps null as null; any other CharSequence becomes its plain String form.
        return detailLabel == null ? null : detailLabel.toString();
    }

    public void setDetailLabel(CharSequence detailLabel) {
        this.detailLabel = detailLabel;
    }

    public boolean isShowOnUiButInvisible() {
        return showOnUiButInvisible;
    }

    public void setShowOnUiButInvisible(boolean showOnUiButInvisible) {
        this.showOnUiButInvisible = showOnUiButInvisible;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new NormalRowView(context);
    }

}
