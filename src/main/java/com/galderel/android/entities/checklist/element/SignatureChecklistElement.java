/*
 * Captures a signature as an attachment and keeps its file name and an optional description in the
 * checklist instance values. getPickerUserInfo sets up ChecklistSignaturePicker, and its result
 * comes back through handleResult, which either clears the element or starts a SaveSignatureTask.
 * When the task finishes, its callback replaces the attachment, stores the new file name under
 * ".value" and posts a change event. The attachment field is shared by initialize, the save path,
 * clearValues and the picker setup, and createAttachmentIfEmpty creates it on first need.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.IsWriteAttachmentToStreamEnabledResult;
import com.galderel.android.event.RelatedChecklistElementChangedEvent;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.picker.ChecklistSignaturePicker;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.checklist.SignatureChecklistElementView;
import com.galderel.extensions.AnyExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

/**
 * Implements the task listener so that the save task reports its start, failure and success back
 * to this element.
 */
public class SignatureChecklistElement extends AbstractChecklistElement implements SaveSignatureTask.Listener {

    /**
     * Attribute name read from the element's template description; writeToHtmlReportData also uses
     * it as the JSON key.
     */
    static final String DESCRIPTION_KEY_DESCRIPTION = "description";

    private String description;
    /**
     * Null until initialize finds an attachment by detail label or createAttachmentIfEmpty builds
     * one; clearValues deletes it and sets it back to null.
     */
    private DTOAttachment attachment;

    /**
     * Holds the save in flight; saveSignatureStart cancels it before replacing it, so at most one
     * save is tracked.
     */
    private SaveSignatureTask saveSignatureTask;

    @Override
    public void serializeElementValues(@NonNull XmlSerializer serializer) {
        // A signature tag is written only when a file name is stored, and a string tag only when a
        // description is stored. Serializer errors are logged rather than rethrown, so the caller
        // gets no failure signal.
        try {
            String attachmentName = getValueFromInstance();
            if (JavaUtils.isNotNullNorEmptyString(attachmentName)) {
                serializer.startTag(null, "signature");
                addSerializerAttribute(serializer, ".value");
                serializer.text(attachmentName);
                serializer.endTag(null, "signature");
            }

            if (JavaUtils.isNotNullNorEmptyString(getDescription())) {
                serializer.startTag(null, "string");
                addDescriptionToSerializer(serializer);
                serializer.endTag(null, "string");
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Trace.e(AnyExtensions.getTAG(this), "Error serializing element's values", e);
        }
    }

    @Override
    public void parseElementDescription(@NonNull XmlPullParser parser, String namespace) {
        super.parseElementDescription(parser, namespace);
        // Read with an empty namespace; the value is null when the template has no such attribute.
        description = parser.getAttributeValue("", DESCRIPTION_KEY_DESCRIPTION);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The detail label is looked up as an attachment name or id, so an existing signature is
        // picked up. If the lookup finds nothing, createAttachmentIfEmpty creates one for this
        // checklist instance.
        String detailLabel = getDetailLabel();
        if (JavaUtils.isNotNullNorEmptyString(detailLabel)) {
            attachment = DTOAttachmentUtilsKt.fetchAttachmentWithNameOrId(detailLabel, null);
        }

        createAttachmentIfEmpty();
    }

    @Override
    public boolean isElementFilled() {
        return JavaUtils.isNotNullNorEmptyString(getValueFromInstance());
    }

    @Override
    public SignatureChecklistElementView createElementView(@NonNull Context context) {
        return new SignatureChecklistElementView(context);
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean expectedValidValue) {
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), expectedValidValue);
    }

    @Override
    public boolean isElementRequired() {
        // Unlike isError, this ignores the template's required flag: the element counts as
        // required whenever no file name is stored.
        return JavaUtils.isNullOrEmptyString(getValueFromInstance());
    }

    @Override
    public boolean isError() {
        return isRequiredFromTemplate() && JavaUtils.isNullOrEmptyString(getValueFromInstance());
    }

    @Override
    public SignatureChecklistElement cloneElement() {
        // Only the parsed description is copied here; the attachment and any running save task are
        // not, so the clone starts with neither.
        SignatureChecklistElement element = new SignatureChecklistElement();
        element.description = description;
        cloneElement(element);
        return element;
    }

    @Override
    public void clearValues() {
        super.clearValues();
        // Any pending save is cancelled before its attachment is deleted and the reference
        // dropped; a later save gets a fresh attachment through createAttachmentIfEmpty.
        AndroidUtils.cancelRunningTask(saveSignatureTask);
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(attachment);
        attachment = null;
        description = null;
    }

    /**
     * Writes the description attribute and text to the serializer.
     */
    void addDescriptionToSerializer(@NonNull XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        // The attribute is written even when the description is empty; serializeElementValues
        // calls this only after checking that a description exists.
        addSerializerAttribute(serializer, ".description");
        String description = getDescription();
        if (JavaUtils.isNotNullNorEmptyString(description)) {
            serializer.text(description);
        }
    }

    @Nullable
    public String getDescription() {
        // Reads the stored instance value for the series id, not the description field set by
        // parsing or setDescription.
        return getValueFromInstance(getSeriesAbsoluteId(), ".description");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void saveSignature(@NonNull Bitmap bitmap) {
        createAttachmentIfEmpty();
        resolveFileName();
        saveSignatureStart(new SaveSignatureTask(attachment, bitmap));
    }

    /**
     * Adds the extension matching the attachment type to an existing non-blank file name; a blank
     * name is left unchanged.
     */
    private void resolveFileName() {
        if (attachment != null) {
            String fileName = attachment.getFileName();
            if (StringExtensions.isNotNullNorBlank(fileName)) {
                attachment.setFileName(DTOAttachmentUtilsKt.addExtensionToAttachmentFileName(
                        fileName,
                        attachment.getType()
                ));
            }
        }
    }

    void createAttachmentIfEmpty() {
        if (attachment == null) {
            attachment = ChecklistElementsUtils.createSignatureAttachment(getChecklistInstanceGuid());
        }
    }

    void saveSignature(@NonNull String localFilePath) {
        createAttachmentIfEmpty();
        resolveFileName();
        saveSignatureStart(new SaveSignatureTask(attachment, localFilePath));
    }

    void saveSignatureStart(SaveSignatureTask saveSignatureTask) {
        // The previous task is cancelled first. The listener is set before execution so that
        // completion callbacks reach this element. The thread pool executor lets the save run
        // alongside other AsyncTasks.
        AndroidUtils.cancelRunningTask(this.saveSignatureTask);
        this.saveSignatureTask = saveSignatureTask;
        this.saveSignatureTask.setTaskListener(this);
        this.saveSignatureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @NonNull
    @Override
    public UserInfo getPickerUserInfo(boolean detailMode) {
        // The attachment must exist before its cached file path is read below.
        createAttachmentIfEmpty();

        String title = Language.trans(R.string.SalesOrderReport_signature);
        UserInfo userInfo = UserInfo.getActivityUserInfo(ChecklistSignaturePicker.class, title, null);
        // The picker receives the inverse of detailMode. Deleting is offered only in detail mode
        // and only when the cached signature file exists on disk.
        userInfo.putInfo("detailMode", !detailMode);
        userInfo.putInfo(".description", getDescription());
        String localFilePath = attachment.fetchAttachmentCachedFilePath();
        userInfo.putInfo(".value", localFilePath);
        userInfo.putInfo("deleteAllowed", detailMode && FileUtil.isFileExist(localFilePath));
        return userInfo;
    }

    @Override
    public void handleResult(UserInfo result) {
        // Bind args mean a generic DTO binding result, which the base class handles.
        ReflectArgs[] bindArgs = (ReflectArgs[]) result.getInfoValue("general_dto_bind_args");
        if (bindArgs != null) {
            super.handleResult(result);
        } else {
            String localFilePath = result.getString(".value");
            String description = result.getString(".description");
            // Both values empty means the user removed the signature, so everything, including the
            // attachment, is cleared.
            if (JavaUtils.isNullOrEmptyString(localFilePath) && JavaUtils.isNullOrEmptyString(description)) {
                clearValues();
            } else {
                // The description is stored right away, while ".value" is only set once the
                // asynchronous save succeeds in didFinishTask.
                saveSignature(localFilePath);
                this.description = description;
                setValueToInstance(".description", description);
            }
        }
    }

    @Override
    public void willStartTask() {
    }

    @Override
    public void didFinishTask(GalderelException exception) {
        // On failure the stored value stays as it was, but listeners are still told to refresh.
        EventBusUtils.post(new RelatedChecklistElementChangedEvent(this));
    }

    @Override
    public void didFinishTask(String result) {
        // The task's result string builds the replacement attachment; its file name becomes the
        // stored value that isElementFilled and serialization read.
        attachment = new DTOAttachment(result);
        String fileNameWithExtension = attachment.getFileName();
        setValueToInstance(".value", fileNameWithExtension);
        EventBusUtils.post(new RelatedChecklistElementChangedEvent(this));
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("signature");
        writer.name(DESCRIPTION_KEY_DESCRIPTION).value(getDescription());
        writer.name("title").value(getLabel());

        // The report looks the attachment up again by detail label instead of using the field. The
        // "value" key is written only when an attachment is found and the writer allows writing
        // it.
        String fileNameWithOrWithoutExtension = getDetailLabel();
        DTOAttachment attachment = null;
        if (StringExtensions.isNotNullNorEmpty(fileNameWithOrWithoutExtension)) {
            attachment = DTOAttachmentUtilsKt.fetchAttachmentWithNameOrId(fileNameWithOrWithoutExtension, null);
        }
        if (attachment != null) {
            DTOAttachmentUtilsKt.downloadAttachment(attachment, null, true, null);
            IsWriteAttachmentToStreamEnabledResult isWriteAttachmentToStreamEnabledResult = DTOAttachmentUtilsKt.isWriteForHtmlReportEnabled(attachment, writer);
            if (isWriteAttachmentToStreamEnabledResult.isWriteToStreamEnabled()) {
                writer.name("value");
                attachment.writeToHtmlReportData(writer, isWriteAttachmentToStreamEnabledResult);
            }
        }
        writer.name("isVisible").value(!isInvisibleByCondition());
        writer.name("internal").value(isInternal());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }

    @Override
    public void onSetupFromSeries(@NonNull String baseElementID) {
        super.onSetupFromSeries(baseElementID);

        // Copies the series description into this element's values, turning null into an empty
        // string.
        setValueToInstance(".description", JavaUtils.getEmptyWhenNull(
                getValueFromInstance(getSeriesAbsoluteId(), ".description")
        ));
    }

}
