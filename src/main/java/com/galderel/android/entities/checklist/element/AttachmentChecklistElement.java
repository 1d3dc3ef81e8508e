/*
 * Checklist element that refers to one attachment by id. parseElementDescription stores the raw
 * attachmentID attribute. getAttachmentId lets a template translation override that id and
 * normalizes it. The picker query and the HTML report both use that resolved id. The element
 * always reports itself as filled and never as required.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.modules.checklistInstance.ChecklistUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.checklist.AttachmentChecklistElementView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;

public class AttachmentChecklistElement extends AbstractChecklistElement {

    /**
     * Description attribute holding the default attachment id.
     */
    static final String DESCRIPTION_KEY_ATTACHMENT_ID = "attachmentID";
    /**
     * Suffix used to look up a translation that replaces the attachment id.
     */
    static final String TRANSLATION_KEY_ATTACHMENTID_SUFFIX = ".attachmentId"; //$NON-NLS-1$

    /**
     * Raw id from the description; callers read the resolved form through getAttachmentId.
     */
    private String attachmentId;

    @Override
    public void parseElementDescription(XmlPullParser xpp, String elementName) {
        // The base class parses first; the attachment attribute is then read from the same start
        // tag.
        super.parseElementDescription(xpp, elementName);
        attachmentId = xpp.getAttributeValue("", DESCRIPTION_KEY_ATTACHMENT_ID);
    }

    @Override
    public AttachmentChecklistElement cloneElement() {
        AttachmentChecklistElement attachmentChecklistElement = new AttachmentChecklistElement();
        // Copies the subclass field before the base cloneElement fills in the shared state.
        attachmentChecklistElement.attachmentId = attachmentId;
        cloneElement(attachmentChecklistElement);
        return attachmentChecklistElement;
    }

    @Override
    public boolean isElementFilled() {
        // Always true.
        return true;
    }

    @Override
    public boolean isElementRequired() {
        // Always false.
        return false;
    }

    @Override
    public AttachmentChecklistElementView createElementView(@NonNull Context context) {
        return new AttachmentChecklistElementView(context);
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean forRequired) {
        // Built from the detail label, not from the attachment id.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), forRequired);
    }

    @Nullable
    @Override
    public UserInfo getPickerUserInfo(boolean editable) {
        // A single query entry whose third argument is the resolved id, which may be null.
        ReflectArgs[] attachmentsDefiningQuery = new ReflectArgs[] {
                new ReflectArgs( null, null, getAttachmentId() )
        };
        UserInfo info;
        info = UserInfo.getPickerAttachmentUserInfo(
                Language.trans(R.string.SCDet_Activity_Attachments_F),
                attachmentsDefiningQuery,
                EnumAttachmentType.PICK_MEDIA,
                null,
                null,
                false,
                false);
        // Flags read by the picker: deliver the result as a callback, use the show action and
        // treat the element as detail-only.
        info.putInfo("attchment_picker_result_is_callback", true);
        info.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        info.putInfo("checklist_element_is_detail_only", true);
        return info;
    }

    /**
     * @return Attachment ID for this value, it can be overridden by translation
     */
    @Nullable
    public String getAttachmentId() {
        // Check if any translation is matching this element and override its default value
        String value = getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(),
                TRANSLATION_KEY_ATTACHMENTID_SUFFIX, attachmentId);
        // A null or empty translation falls back to the raw description id.
        if (!JavaUtils.isNotNullNorEmptyString(value)) {
            value = attachmentId;
        }

        // A blank or missing id yields null; otherwise the id goes through removeDashesFromId and
        // is upper-cased.
        if (StringExtensions.isNotNullNorBlank(value)) {
            return StringExtensions.removeDashesFromId(value).toUpperCase();
        }
        return null;
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        // Writes one report object with id, type "attachment", title and visibility, where
        // visibility is the inverse of isInvisibleByCondition.
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("attachment");
        writer.name("title").value(getLabel());
        writer.name("isVisible").value(!isInvisibleByCondition());

        final String value = getAttachmentId();
        // The attachment is downloaded before it is written under "value"; without an id the value
        // entry is omitted.
        if (StringExtensions.isNotNullNorEmpty(value)) {
            final String formattedValue = StringExtensions.toUpperCase(value, false);
            final DTOAttachment attachment = new DTOAttachment(formattedValue);
            DTOAttachmentUtilsKt.downloadAttachment(attachment, null, true, null);
            ChecklistUtils.writeAttachmentToHtmlReport(writer, formattedValue, "value");
        }

        // Base element fields are added inside the same object, so this call must come before
        // endObject.
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);

        writer.endObject();
    }
}
