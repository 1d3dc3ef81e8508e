/*
 * A checklist element that keeps the picked attachments in the checklist instance as numbered
 * values ".image0", ".image1", … plus a ".count" value. Reading takes ".count", fetches each slot,
 * skips empty ones and strips file extensions, so the list is compacted. The picker builders
 * create requests for a new slot or an existing one, and handleResult appends several picked
 * results after the current ones. Removing and clearing rewrite the slots and the count and delete
 * the attachment objects. The allowed-types attribute narrows the picker to images, videos or any
 * type, and the same list feeds the XML and HTML report output.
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
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.enums.EnumAttachmentAllowedType;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.modules.checklistInstance.ChecklistUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.checklist.AttachmentPickerChecklistElementView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class AttachmentPickerChecklistElement extends AbstractChecklistElement {
    
    public static final String DESCRIPTION_KEY_ATTACHMENTPICKERINDEX = "attachmentPickerIndex";
    
    static final String DESCRIPTION_KEY_ALLOWED_TYPES = "allowedTypes";
    static final String DESCRIPTION_KEY_ALLOW_MULTIPLE = "allowMultiple";
    static final String TRANSLATION_KEY_ALLOWEDTYPES_SUFFIX = ".allowedTypes";
    
    private static final String TAG = "AttachmentPickerChecklistElement";
    
    //Fields
    private String allowedTypes;
    /**
     * Parsed with Boolean.valueOf, so only "true" in any letter case enables multiple picking; a
     * missing attribute gives false.
     */
    private boolean allowMultiple;
    
    @Override
    protected void serializeElementValues(@NonNull XmlSerializer serializer) {
        // Each attachment becomes one "object-attachment" tag, and its index attribute is its
        // position in the compacted list, not necessarily its original slot number.
        List<String> attachments = getAttachments();
        try {
            int attachmentLength = attachments.size();
            for (int i = 0; i < attachmentLength; i++) {
                serializer.startTag(null, "object-attachment");
                addSerializerAttribute(serializer, ".image");
                serializer.attribute(null, DESCRIPTION_KEY_ATTACHMENTPICKERINDEX, String.valueOf(i));
                // add attachment file name.
                String attachmentFileName = new DTOAttachment(attachments.get(i)).getFileName();
                // A null file name is written as empty text.
                serializer.text(JavaUtils.getEmptyWhenNull(attachmentFileName));
                serializer.endTag(null, "object-attachment");
            }
        } catch (IllegalArgumentException | IllegalStateException | java.io.IOException e) {
            // The exception is logged as a warning and not rethrown.
            Trace.w(TAG, "Error while serializing AttachmentPickerChecklistElement");
        }
    }
    
    @Override
    public void parseElementDescription(@NonNull XmlPullParser parser, @NonNull String linkedAbsoluteId) {
        super.parseElementDescription(parser, linkedAbsoluteId);
        // An absent attribute gives null here, which later means no type restriction and
        // EnumAttachmentAllowedType.Any.
        allowedTypes = parser.getAttributeValue("", DESCRIPTION_KEY_ALLOWED_TYPES);
        allowMultiple = Boolean.valueOf(parser.getAttributeValue("", DESCRIPTION_KEY_ALLOW_MULTIPLE));
    }
    
    @Override
    public boolean isElementRequired() {
        // This is true whenever no attachment is present, whatever the template's required flag;
        // isError also checks that flag.
        return getAttachments().isEmpty();
    }
    
    @Override
    @NonNull
    public AttachmentPickerChecklistElement cloneElement() {
        AttachmentPickerChecklistElement newElement = new AttachmentPickerChecklistElement();
        newElement.allowedTypes = allowedTypes;
        newElement.allowMultiple = allowMultiple;
        // The subclass fields are copied first, then cloneElement(newElement) copies the base
        // state.
        cloneElement(newElement);
        return newElement;
    }
    
    /**
     * used when attachment already exists.
     */
    @NonNull
    public UserInfo createEditAttachmentPickerInfo(@Nullable String des, boolean targetIsInfo, int index) {
        // Editing keeps the count and overwrites only the given slot. For example, with 3
        // attachments and index 1 it sets ".image1" to des and ".count" to "3".
        int count = getAttachments().size();
        
        return createDefaultAttachmentPickerInfo(new ReflectArgs[]{
                new ReflectArgs(".image" + index, String.class, des),
                new ReflectArgs(".count", String.class, String.valueOf(count))
        }, targetIsInfo);
    }
    
    /**
     * used when you want to create a new attachment.
     */
    @NonNull
    public UserInfo createNewAttachmentPickerInfo(@Nullable String des, boolean targetIsInfo) {
        // A new attachment goes into the next slot and raises the count by one. For example, with
        // 2 attachments it sets ".image2" and ".count" to "3".
        int count = getAttachments().size();
        
        return createDefaultAttachmentPickerInfo(new ReflectArgs[]{
                new ReflectArgs(".image" + count, String.class, des),
                new ReflectArgs(".count", String.class, String.valueOf(count + 1))
        }, targetIsInfo);
    }
    
    /**
     * default UserInfo of Attachment Picker when you want to add new or edit attachment.
     */
    @NonNull
    private UserInfo createDefaultAttachmentPickerInfo(@NonNull ReflectArgs[] args, boolean targetIsInfo) {
        UserInfo info = createPickerAttachmentInfo(args, targetIsInfo);
        // The series absolute id lets the picker result be routed back to this element.
        info.putInfo("checklist_element_absolute_id", getSeriesAbsoluteId());
        //to make handleResult work.
        info.putInfo("attchment_picker_result_is_callback", true);
        info.putInfo("allowed-pick-types",
                getEnumAttachmentAllowedType());
        info.putInfo("picking_for_checklist", true);
        // This uses the resolved value, so "@localized" is replaced here, while
        // getEnumAttachmentAllowedType reads the raw field.
        String allowedTypes = getAllowedTypes();
        /*
         * Put only if allowed types is not null or not empty to UserInfo.
         */
        if (JavaUtils.isNotNullNorEmptyString(allowedTypes) && !"*".equals(allowedTypes)) {
            info.putInfo("checklist_attachment_allowed_types", allowedTypes);
        }
        return info;
    }
    
    @NonNull
    private UserInfo createPickerAttachmentInfo(ReflectArgs[] args, boolean targetIsInfo) {
        // The request targets DTOChecklistInstance with this element's checklist instance guid and
        // passes allowMultiple on to the picker.
        return UserInfo.getPickerAttachmentUserInfo(Language.trans(R.string.SCDet_Activity_Attachments_F), args, EnumAttachmentType.PICK_MEDIA, DTOChecklistInstance.class, getChecklistInstanceGuid(), targetIsInfo, allowMultiple);
    }
    
    @NonNull
    public UserInfo getViewAttachmentInfo(@NonNull String attachmentId) {
        // The attachment id has its dashes removed before it is passed as the only argument.
        UserInfo info = getDetailAttachmentUserInfo(new ReflectArgs[]{
                new ReflectArgs(null, null, StringExtensions.removeDashesFromId(attachmentId))
        });
        
        info.putInfo("attchment_picker_result_is_callback", true);
        info.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        info.putInfo("checklist_element_is_detail_only", true);
        return info;
    }
    
    UserInfo getDetailAttachmentUserInfo(ReflectArgs[] des) {
        // No target class or guid is passed and multiple picking is off, so the request only shows
        // the attachment.
        return UserInfo.getPickerAttachmentUserInfo(Language.trans(R.string.SCDet_Activity_Attachments_F), des, EnumAttachmentType.PICK_MEDIA, null, null, false, false);
    }
    
    @Override
    public void handleResult(@NonNull UserInfo result) {
        // The multiple-results list is used only when allowMultiple is set and the list is
        // non-empty; otherwise the base class handles the result.
        ArrayList<String> attachments = (ArrayList<String>) result.getInfoValue("attachment_picker_multiple_results");
        if (allowMultiple && attachments != null && !attachments.isEmpty()) {
            int countAttach = getAttachments().size();
            int size = attachments.size();
            for (int i = 0; i < size; i++) {
                // New results go after the current attachments. For example, with 2 existing and 3
                // picked, ".image2" to ".image4" are set and ".count" ends at "5".
                setValueToInstance(".image" + (countAttach + i), attachments.get(i));
                setValueToInstance(".count", String.valueOf(countAttach + i + 1));
            }
        } else {
            super.handleResult(result);
        }
    }
    
    @NonNull
    EnumAttachmentAllowedType getEnumAttachmentAllowedType() {
        // Null, empty or "*" leaves the result as Any.
        EnumAttachmentAllowedType attachmentAllowedType = EnumAttachmentAllowedType.Any;
        if (JavaUtils.isNotNullNorEmptyString(allowedTypes) && !"*".equals(allowedTypes)) {
            // The parts are not trimmed before the extension lookup, and any part with no known
            // type is ignored.
            String[] elements = allowedTypes.split(",");
            boolean isImage = false;
            boolean isVideo = false;
            EnumAttachmentType attachmentType;
            for (String element : elements) {
                attachmentType = EnumAttachmentType.Companion.getByExtension(element);
                if (attachmentType != null) {
                    isImage |= attachmentType.getMimeType().startsWith("image");
                    isVideo |= attachmentType.getMimeType().startsWith("video");
                }
            }
            // For example, "jpg,png" gives Image, "mp4" gives Video, and "jpg,mp4" or only unknown
            // extensions give Any.
            if (isImage && !isVideo) {
                attachmentAllowedType = EnumAttachmentAllowedType.Image;
            } else if (!isImage && isVideo) {
                attachmentAllowedType = EnumAttachmentAllowedType.Video;
            } else {
                attachmentAllowedType = EnumAttachmentAllowedType.Any;
            }
        }
        return attachmentAllowedType;
    }
    
    @Override
    public void clearValues() {
        super.clearValues();
        List<String> attachments = getAttachments();
        int size = attachments.size();
        for (int i = 0; i < size; i++) {
            DTOAttachment object = new DTOAttachment(attachments.get(i));
            // Each attachment object is deleted or marked deleted before its slot is cleared.
            DTOSyncObjectUtils.deleteOrMarkAsDeleted(object);
            // clear instance values ".image0", ".image1", ... ".image{n-1}" - where n - number of attachments.
            setValueToInstance(".image" + i, null);
        }
        // The slots cleared are 0 to n-1, where n is the number of non-empty attachments, and then
        // the count is set to 0.
        updateAttachmentCountOfInstance(0);
    }
    
    private void updateAttachmentCountOfInstance(int attachmentCount) {
        setValueToInstance(".count", String.valueOf(attachmentCount));
    }
    
    String getAllowedTypes() {
        @Nullable
        String allowedTypes = this.allowedTypes;
        // Only the literal "@localized" is looked up in the template under the ".allowedTypes"
        // suffix, with the raw value passed as the last argument.
        if ("@localized".equals(allowedTypes)) {
            allowedTypes = getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), TRANSLATION_KEY_ALLOWEDTYPES_SUFFIX, allowedTypes);
        }
        return allowedTypes;
    }
    
    @NonNull
    public List<String> getAttachments() {
        // The stored slot values become extension-free ids, which removeAttachment compares with
        // realGuid().
        List<String> names = getAttachmentsFileNames();
        int size = names.size();
        List<String> dto = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            dto.add(DTOAttachmentUtilsKt.removeExtensionFromFileName(names.get(i)));
        }
        return dto;
    }
    
    @NonNull
    public List<String> getAttachmentsFileNames() {
        String strAttachmentCnt = getValueFromInstance(getSeriesAbsoluteId(), ".count");
        // A missing or empty count gives 0, and a non-numeric count makes Integer.valueOf throw
        // NumberFormatException.
        int count = JavaUtils.isNotNullNorEmptyString(strAttachmentCnt) ? Integer.valueOf(strAttachmentCnt) : 0;
        List<String> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String tmp = getValueFromInstance(getSeriesAbsoluteId(), ".image" + i);
            // Empty slots are skipped, so the list can be shorter than ".count".
            if (StringExtensions.isNotNullOrEmpty(tmp)) {
                ids.add(tmp);
            }
        }
        return ids;
    }
    
    public void removeAttachment(DTOAttachment attachment) {
        List<String> attachments = getAttachments();
        int size = attachments.size();
        for (int i = 0; i < size; i++) {
            // All slots up to the current size are cleared first, so nothing stale is left once
            // the remaining ids are written back compacted.
            setValueToInstance(".image" + i, null);
        }
        attachments.remove(attachment.realGuid());
        int attachmentNumber = attachments.size();
        updateAttachmentCountOfInstance(attachmentNumber);
        // For example, removing B from [A, B, C] sets ".count" to 2, ".image0" to A and ".image1"
        // to C. The ids written back are the extension-stripped values.
        for (int i = 0; i < attachmentNumber; i++) {
            setValueToInstance(".image" + i, attachments.get(i));
        }
        // When getLastChanged() is 0, the related objects are deleted outright; otherwise the
        // attachment is only marked as deleted.
        if (attachment.getLastChanged() == 0) {
            attachment.deleteRelatedObjs();
        } else {
            DTOSyncObjectUtils.markAsDeleted(attachment);
        }
    }
    
    public boolean isAllowMultiple() {
        return allowMultiple;
    }
    
    @Override
    public boolean isError() {
        // The check needs both the template's required flag and an empty attachment list.
        return isRequiredFromTemplate() && getAttachments().isEmpty();
    }
    
    @Override
    public boolean isElementFilled() {
        return !getAttachments().isEmpty();
    }
    
    @Override
    public AttachmentPickerChecklistElementView createElementView(@NonNull Context context) {
        return new AttachmentPickerChecklistElementView(context);
    }
    
    @Override
    @Nullable
    public String getJavaScriptValidValue(boolean isLabelReplaced) {
        // The JavaScript value is built from the detail label, not from the attachment list.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), isLabelReplaced);
    }
    
    @Override
    @Nullable
    public UserInfo getPickerUserInfo(boolean isViewMode) {
        // Read-only gives no picker. No attachments opens a new-attachment picker, exactly one
        // opens slot 0 for editing, and two or more return null.
        if (isReadOnly()) {
            return null;
        }
        List<String> attachments = getAttachments();
        if (attachments.isEmpty()) {
            return createNewAttachmentPickerInfo(null, true);
        } else if (attachments.size() == 1) {
            return createEditAttachmentPickerInfo(attachments.get(0), true, 0);
        }
        return null;
    }
    
    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws java.io.IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("attachmentPicker");
        writer.name("title").value(getLabel());
        writer.name("isVisible").value(!isInvisibleByCondition());
        writer.name("value");
        // Writing attachments as an array
        writer.beginArray();
        for (String attachment : getAttachments()) {
            // Each attachment is downloaded before its entry is written to the report array.
            DTOAttachmentUtilsKt.downloadAttachment(new DTOAttachment(attachment), null, true, null);
            ChecklistUtils.writeAttachmentToHtmlReport(writer, attachment, null);
        }
        writer.endArray();
        //Those values should always be last
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }
}
