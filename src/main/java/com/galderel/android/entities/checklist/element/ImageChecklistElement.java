/*
 * Models a checklist image element. It keeps only an attachment id read from its description. The
 * element never counts as required and always counts as filled. Report writing requests a download
 * of the attachment and writes it under the value key.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.modules.checklistInstance.ChecklistUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.widgets.checklist.ImageChecklistElementView;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;

public class ImageChecklistElement extends AbstractChecklistElement {

    static final String DESCRIPTION_KEY_ATTACHMENT_ID = "attachmentID";
    /* package */ String attachmentId;

    @Override
    public void parseElementDescription(XmlPullParser xmlPullParser, String seriesParentId) {
        super.parseElementDescription(xmlPullParser, seriesParentId);
        // Null when the attribute is absent, and the report then skips the attachment.
        attachmentId = xmlPullParser.getAttributeValue("", DESCRIPTION_KEY_ATTACHMENT_ID);
    }

    @NonNull
    @Override
    public ImageChecklistElement cloneElement() {
        ImageChecklistElement imageElement = new ImageChecklistElement();
        imageElement.attachmentId = attachmentId;
        cloneElement(imageElement);
        return imageElement;
    }

    @Override
    public boolean isElementRequired() {
        // An image element neither needs a value nor reports itself unfilled, whatever its
        // attachment id is.
        return false;
    }

    @Override
    public boolean isElementFilled() {
        return true;
    }

    @Override
    public ImageChecklistElementView createElementView(@NonNull Context context) {
        return new ImageChecklistElementView(context);
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean useUndefinedKeyword) {
        // The JavaScript value is the base detail label quoted as a string value.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), useUndefinedKeyword);
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter jsonWriter) throws IOException, GalderelException {
        jsonWriter.beginObject();
        jsonWriter.name("id").value(getRelativeElementId());
        jsonWriter.name("type").value("image");
        jsonWriter.name("title").value(getLabel());
        if (attachmentId != null) {
            // The id is normalized by removing dashes and converting to upper case, e.g. "ab-cd"
            // becomes "ABCD". The same form is used both to download and to write the report
            // entry.
            String noDashesID = StringExtensions.toUpperCase(StringExtensions.removeDashesFromId(attachmentId), false);
            // The download is requested before the attachment is written to the report.
            DTOAttachmentUtilsKt.downloadAttachment(new DTOAttachment(noDashesID), null, true, null);
            ChecklistUtils.writeAttachmentToHtmlReport(jsonWriter, noDashesID, "value");
        }
        jsonWriter.name("isVisible").value(!isInvisibleByCondition());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, jsonWriter);
        jsonWriter.endObject();
    }
}
