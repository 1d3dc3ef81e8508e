/*
 * DTOAttachment carries one attachment record between the sync stream, Android Parcels, the local
 * repository and the HTML report writer. readFromStream parses one object key by key, offering
 * each key to the parent first; nested "object" and "sourceObject" blocks fill the owner and
 * source id/type pairs. writeToStream and writeToHtmlReportData share writeCommonFields, and both
 * first obtain an IsWriteAttachmentToStreamEnabledResult that decides whether anything is written
 * and in which form the file content goes. fetchAttachmentCachedFilePath derives the local file
 * location from fileContent or from the guid and type, and deletion, copying under the file name
 * and checklist duplication all build on it.
 */
package com.galderel.android.entities.dto;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOAttachmentData;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.IsWriteAttachmentToStreamEnabledResult;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.WaitSyncObjects;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.File;
import java.io.IOException;

import utilities.Trace;

/**
 * DTO for Attachment.
 *
 */
public class DTOAttachment extends DTOAttachmentData implements IHtmlReportDataElement {

    /**
     * Keys used when reading and writing the sync stream; OBJECTID_STRING and OBJECTTYPE_STRING
     * are the keys inside the nested object and sourceObject blocks.
     */
    public static final String CATEGORY_STRING        = "category";
    public static final String DESCRIPTION_STRING     = "description";
    public static final String FILECONTENT_STRING     = "fileContent";
    public static final String FILENAME_STRING        = "fileName";
    public static final String OBJECT_STRING          = "object";
    public static final String OBJECTTYPE_STRING      = "objectType";
    public static final String OBJECTID_STRING        = "objectId";
    public static final String SOURCE_OBJECT_STRING   = "sourceObject";
    public static final String SOURCEOBJECTTYPE_STRING = "sourceObjectType";
    public static final String SOURCEOBJECTID_STRING   = "sourceObjectId";
    public static final String TITLE_STRING           = "title";
    public static final String TYPE_STRING            = "type";
    public static final String ORDINAL_STRING         = "ordinal";
    public static final String SYNCWITHERP_STRING     = "syncWithErp";
    public static final String SERVICE_CHECKOUT_CATEGORY = "ServiceCheckout";
    /**
     * Delegates to the Parcel constructor, which must read fields in the same order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<DTOAttachment> CREATOR = new Parcelable.Creator<DTOAttachment>() {
        @Override
        public DTOAttachment createFromParcel(Parcel in) {
            return new DTOAttachment(in);
        }

        @Override
        public DTOAttachment[] newArray(int size) {
            return new DTOAttachment[size];
        }
    };
    public static final String LAST_CHANGED_CACHED_DATA = "lastChangedCachedData";
    private static final String TAG  = DTOAttachment.class.getSimpleName();
    private static final long                       serialVersionUID = 2L;
    /**
     * Built lazily by fetchObject and reused on later calls; both refs travel through Parcels,
     * while the sync stream carries only the id and type strings they are built from.
     */
    private              ObjectRef                  objectRef;
    private              ObjectRef                  sourceObjectRef;

    //just record the attachment filesize
    private long fileSize;

    public DTOAttachment() {
    }

    public DTOAttachment(String id) {
        super(id);
    }

    /**
     * The parent state is read first, then objectRef, then sourceObjectRef, matching
     * writeToParcel; swapping either order breaks the round trip.
     */
    protected DTOAttachment(Parcel in) {
        super(in);
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
        sourceObjectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    @Override
    public boolean readFromStream(SyncStreamReader stream, String name) throws GalderelException {
        try {
            stream.beginObject();
            String value;
            while (stream.hasNext()) {
                value = stream.nextName();
                if (super.readFromStream(stream, value)) {
                } else if (value.equals(CATEGORY_STRING)) {
                    this.setCategory(stream.nextString());
                } else if (value.equals(DESCRIPTION_STRING)) {
                    this.setDescription(stream.nextString());
                } else if (value.equals(FILECONTENT_STRING)) {
                    // File content is read with nextDataAsBase64 rather than nextString, unlike
                    // the other text fields.
                    this.setFileContent(stream.nextDataAsBase64());
                } else if (value.equals(FILENAME_STRING)) {
                    this.setFileName(stream.nextString());
                } else if (value.equals(OBJECT_STRING)) {
                    // Inside the owner block only objectId and objectType are taken and other keys
                    // are skipped; an objectRef already cached by fetchObject is left unchanged.
                    stream.beginObject();
                    while (stream.hasNext()) {
                        value = stream.nextName();
                        if (value.equals(OBJECTID_STRING)) {
                            this.setObjectId(stream.readId());
                        } else if (value.equals(OBJECTTYPE_STRING)) {
                            this.setObjectType(stream.nextString());
                        } else {
                            stream.skipValue();
                        }
                    }
                    stream.endObject();
                }else if (value.equals(SOURCE_OBJECT_STRING)) {
                    // Same handling as the owner block, filling the source id and type instead.
                    stream.beginObject();
                    while (stream.hasNext()) {
                        value = stream.nextName();
                        if (value.equals(OBJECTID_STRING)) {
                            this.setSourceObjectId(stream.readId());
                        } else if (value.equals(OBJECTTYPE_STRING)) {
                            this.setSourceObjectType(stream.nextString());
                        } else {
                            stream.skipValue();
                        }
                    }
                    stream.endObject();
                }else if (value.equals(TITLE_STRING)) {
                    this.setTitle(stream.nextString());
                } else if (value.equals(TYPE_STRING)) {
                    this.setType(stream.nextString());
                } else if (value.equals(ORDINAL_STRING)) {
                    this.setOrdinal(stream.nextInt());
                } else if (value.equals(SYNCWITHERP_STRING)) {
                    this.setSyncWithErp(stream.nextBoolean());
                } else {
                    stream.skipValue();
                }
            }
            stream.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        //notify change after syncing
        if (WaitSyncObjects.INSTANCE.isContainedInQueue(id)) {
            updateLastChangedCachedData();
        }
        return true;
    }

    /**
     * Shared by sync and report output. Content goes as binary when binary writing is enabled and
     * bytes are present, otherwise as the string content when it is non-empty, and otherwise no
     * fileContent key is written. Ordinal and syncWithErp are always written; the text fields go
     * through DTOSyncObject.writeString.
     */
    private void writeCommonFields(@NonNull IStreamWriter stream, @NonNull IsWriteAttachmentToStreamEnabledResult isWriteToStreamEnabledResult) throws IOException {
        if (isWriteToStreamEnabledResult.isWriteDataAsBinaryEnabled() && isWriteToStreamEnabledResult.getBinaryAttachmentContent() != null) {
            stream.name(FILECONTENT_STRING).writeDataAsBinary(isWriteToStreamEnabledResult.getBinaryAttachmentContent());
        } else if (StringExtensions.isNotNullOrEmpty(isWriteToStreamEnabledResult.getAttachmentContent())) {
            stream.name(FILECONTENT_STRING).value(isWriteToStreamEnabledResult.getAttachmentContent());
        }
        DTOSyncObject.writeString(stream, DESCRIPTION_STRING, this.getDescription());
        DTOSyncObject.writeString(stream, CATEGORY_STRING, this.getCategory());
        DTOSyncObject.writeString(stream, TYPE_STRING, this.getType());
        DTOSyncObject.writeString(stream, FILENAME_STRING, this.getFileName());
        DTOSyncObject.writeString(stream, TITLE_STRING, this.getTitle());
        stream.name(ORDINAL_STRING).value(this.getOrdinal());
        stream.name(SYNCWITHERP_STRING).value(this.getSyncWithErp());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter stream) throws IOException {
        // The download runs before the enabled check; when the check returns false nothing is
        // written for this attachment, not even an empty object.
        DTOAttachmentUtilsKt.downloadAttachment(this, null, true, null);
        final IsWriteAttachmentToStreamEnabledResult isWriteToStreamEnabledResult = DTOAttachmentUtilsKt.isWriteForHtmlReportEnabled(this, stream);
        if (isWriteToStreamEnabledResult.isWriteToStreamEnabled()) {
            writeToHtmlReportData(stream, isWriteToStreamEnabledResult);
        }
    }

    /**
     * Writes a single object of common fields followed by the base fields from
     * writeBaseToHtmlReportData; callers already holding a result can use this to skip the
     * download and check.
     */
    public void writeToHtmlReportData(@NonNull IStreamWriter stream, IsWriteAttachmentToStreamEnabledResult isWriteToStreamEnabledResult) throws IOException {
        stream.beginObject();
        writeCommonFields(stream, isWriteToStreamEnabledResult);
        DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, stream);
        stream.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter stream) throws GalderelException {
        final IsWriteAttachmentToStreamEnabledResult isWriteToStreamEnabledResult = DTOAttachmentUtilsKt.isWriteToStreamEnabled(this, stream);
        // Writes when the check allows it or when fileContent is null or blank, so a record with
        // non-blank fileContent and writing disabled is skipped entirely, while one without
        // content is still sent with its metadata.
        if (isWriteToStreamEnabledResult.isWriteToStreamEnabled() || StringExtensions.isNullOrBlank(getFileContent())) {
            try {
                stream.beginObject();
                // Parent fields are written inside the same object, before the attachment fields.
                super.writeToStream(stream);
                writeCommonFields(stream, isWriteToStreamEnabledResult);
                //for new Attachment we must link to it's master with objects
                if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                    stream.name(OBJECT_STRING);
                    stream.beginObject();
                    stream.name(OBJECTID_STRING).writeId(getObjectId());
                    stream.name(OBJECTTYPE_STRING).value(getObjectType());
                    stream.endObject();
                }

                // The source block appears only when both source id and source type are non-empty,
                // mirroring the owner block above.
                if (JavaUtils.isNotNullNorEmptyString(getSourceObjectId()) && JavaUtils.isNotNullNorEmptyString(getSourceObjectType())) {
                    stream.name(SOURCE_OBJECT_STRING);
                    stream.beginObject();
                    stream.name(OBJECTID_STRING).writeId(getSourceObjectId());
                    stream.name(OBJECTTYPE_STRING).value(getSourceObjectType());
                    stream.endObject();
                }
                stream.endObject();
            } catch (IOException e) {
                throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
            }
        }
    }

    @Override
    @Deprecated
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> derived,
                                                           String objectId) {
        // Builds the copy through getDTOAttachmentCreationInstance from the upper-cased DTO name
        // of derived and the owning objectId; the cast to T is unchecked, so the caller's target
        // type must fit.
        return (T) DTOAttachmentUtilsKt.getDTOAttachmentCreationInstance(
                DTOUtil.getUpperCaseDTOName(derived), objectId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: parent state, then objectRef, then
        // sourceObjectRef.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectRef, flags);
        dest.writeParcelable(sourceObjectRef, flags);
    }

    /**
     * @return filename or description(if filename is empty)
     */
    @Nullable
    public String getFileNameOrDescription() {
        return StringExtensions.isNotNullNorEmpty(getFileName()) ? getFileName() : getDescription();
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        // Conflict descriptions show the file name, with an empty string as the second value.
        return new ErrorResolutionData(this.getFileName(), "");
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getDescription();
    }

    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        // The cached file is deleted before the repository record is removed, and processing for
        // this id is cancelled last.
        if (StringExtensions.isNotNullOrEmpty(fetchAttachmentCachedFilePath())) {
            FileUtil.deleteFile(fetchAttachmentCachedFilePath());
        }
        RepositoryProvider.getRepository().deleteObj(this);
        // Stop any ongoing processing of this attachment
        SyncAttachmentManager.INSTANCE.cancelAttachmentProcessing(id, null);
    }

    /**
     * A non-empty fileContent is taken to be the path itself. Otherwise the path is built from
     * realGuid, plus "." and the extension of the type when a type is set; the type must be the
     * exact name of an EnumAttachmentType constant, or valueOf throws IllegalArgumentException.
     */
    public String fetchAttachmentCachedFilePath() {
        String path = null;

        if (JavaUtils.isNotNullNorEmptyString(getFileContent())) {
            path = getFileContent();
        } else {
            if (JavaUtils.isNotNullNorEmptyString(getType())) {
                path = FileUtil.getAttachmentCachedFilePath(realGuid() + "." + EnumAttachmentType.valueOf(getType()).getExtension());
            } else {
                path = FileUtil.getAttachmentCachedFilePath(realGuid());
            }
        }

        return path;
    }

    @Override
    public void saveRelatedObjs(boolean complete) {
        // The complete flag is set before saving so the stored record carries it.
        this.setComplete(complete);
        RepositoryProvider.getRepository().newOrUpdateObj(this);
    }

    @Override
    public String fetchDetailDescribe() {
        // Falls back to the translated "unnamed" label when the file name is null or empty.
        return StringExtensions.isNotNullOrEmpty(getFileName()) ? getFileName() : Language.trans(R.string.CreateActivity_Unnamed_L);
    }

    @Override
    public ObjectRef fetchObject() {
        // Returns the cached ref if present; otherwise builds one only when both objectId and
        // objectType are non-empty, else returns null. Later changes to the id or type do not
        // rebuild a ref already cached.
        if (this.objectRef != null) {
            return this.objectRef;
        } else if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            this.objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return this.objectRef;
    }

    /**
     * Copies the cached file to a free path named after the file name; when the copy fails the
     * error is logged and the target path is still returned, although no file may exist there.
     */
    public String fetchAttachmentCachedFileWithFileName() {
        String cachedFilePath = fetchAttachmentCachedFilePath();
        String fileNameWithPath = fetchPathWithName(0);
        try {
            IOUtilities.copyFile(cachedFilePath, fileNameWithPath);
        } catch (IOException e) {
            Trace.e(TAG, "Error while fetching attachment cached file with file name", e);
        }
        return fileNameWithPath;
    }

    /**
     * Recursive search for a free name in the attachment name directory, dropping any directory
     * part of the file name. Suffix 0 tries the plain name, then "(n)" is inserted before the last
     * dot with n rising by one per taken name: "report.pdf" existing leads to "report(1).pdf",
     * then "report(2).pdf". Names whose only dot is at index 0 get "(n)" appended at the end.
     */
    private String fetchPathWithName(int suffix) {
        String fileName = new File(getFileName()).getName();
        String fileNameResult;
        int index = fileName.lastIndexOf(".");
        if (suffix == 0) {
            fileNameResult = fileName;
        } else {
            String suffixText = "(" + suffix + ")";
            if (index > 0) {
                fileNameResult = StringExtensions.insert(fileName, suffixText, index);
            } else {
                fileNameResult = fileName + suffixText;
            }
        }
        // An extension from the type is added only when the original name contains no dot at all,
        // so ".cfg" with a type set gets none.
        if (StringExtensions.isNotNullOrEmpty(getType()) && index == -1) {
            fileNameResult += "." + EnumAttachmentType.valueOf(getType()).getExtension();
        }
        String path = FileUtil.createAttachmentNameDir() + File.separator + fileNameResult;

        File file = new File(path);
        if (!file.exists()) {
            return path;
        } else {
            return fetchPathWithName(suffix + 1);
        }
    }

    /**
     * Find MIME type for an attachment type.
     *
     * @return MIME type
     */
    @NonNull
    public String fetchMIMEType() {
        // A null type maps to CANNOT_SUPPORT; any other value must be the exact constant name or
        // valueOf throws.
        if (getType() == null) {
            return EnumAttachmentType.CANNOT_SUPPORT.getMimeType();
        }
        return EnumAttachmentType.valueOf(getType()).getMimeType();
    }

    /**
     * Same mapping as fetchMIMEType, returning the extension instead of the MIME type.
     */
    public String fetchExtention() {
        if (getType() == null) {
            return EnumAttachmentType.CANNOT_SUPPORT.getExtension();
        } else {
            return EnumAttachmentType.valueOf(getType()).getExtension();
        }
    }

    @WorkerThread
    @Nullable
    public DTOAttachment duplicateAttachmentForChecklist(Class<? extends DTOSyncObject> derived, String objectId, ContentResolver contentResolver) {
        //create new dto
        DTOAttachment copyDto = getCreationInstance(derived, objectId);
        copyDto.setDescription(getDescription());
        copyDto.setFileName(IDHelper.addDashesToId(copyDto.getId()));
        copyDto.setTitle(getTitle());

        EnumAttachmentType attachmentType;
        String attachmentFilePath = fetchAttachmentCachedFilePath();

        if (StringExtensions.isNotNullOrEmpty(getType())) {
            // The stored type is looked up as an extension here, not through valueOf as elsewhere
            // in this class.
            attachmentType = EnumAttachmentType.Companion.getByExtension(getType());
        } else {
            Uri fileUri = Uri.fromFile(new File(attachmentFilePath));
            String mimeType = contentResolver.getType(fileUri);
            if (StringExtensions.isNotNullOrEmpty(mimeType)) {
                attachmentType = EnumAttachmentType.Companion.getByMimeType(mimeType);
            } else {
                String path = fileUri.getPath();
                // When the path has no dot, lastIndexOf returns -1, so substring(0) passes the
                // whole path to getByExtension.
                path = path != null ? path.substring(path.lastIndexOf(".") + 1) : null;
                attachmentType = EnumAttachmentType.Companion.getByExtension(path);
            }
        }
        if (attachmentType != EnumAttachmentType.CANNOT_SUPPORT) {
            copyDto.setFileContent(IOUtilities.copyAttachmentToGalderelPackage(attachmentFilePath, attachmentType, copyDto.getId()));
            String attachmentExt = attachmentType.getExtension();
            if (StringExtensions.isNotNullOrEmpty(attachmentExt)) {
                copyDto.setType(StringExtensions.toUpperCase(attachmentExt,
                        false));
                copyDto.setFileName(IDHelper.addDashesToId(copyDto.getId())
                        + "." + attachmentExt);
            }

            return copyDto;
        }
        return null;
    }

    /**
     * Returns only what setFileSize stored; the size is not written to the Parcel or the stream
     * here.
     */
    public long fetchFileSize() {
        return fileSize;
    }

    /**
     * Copies lastChanged into lastChangedCachedData; readFromStream calls it for queued ids after
     * parsing.
     */
    public void updateLastChangedCachedData() {
        setLastChangedCachedData(this.getLastChanged());
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public boolean canBeEdited() {
        // Edit rights are decided entirely by isEditAllowed.
        return DTOAttachmentUtilsKt.isEditAllowed(this);
    }

    /**
     * supported attachment object type.
     */
    public enum EnumAttachmentObjectType {
        SERVICECONTRACT,
        ADMININFO,
        BUSINESSPARTNERGROUP,
        EMPLOYEEPOSITION,
        EMPLOYEEDEPARTMENT,
        EMPLOYEEBRANCH,
        SERVICECALLSTATUS,
        SERVICECALLTYPE,
        SERVICECALLPROBLEMTYPE,
        SERVICECALLORIGIN,
        OPPORTUNITYLEVELOFINTEREST,
        ITEMGROUP,
        PERSON,
        PERSONSTATUS,
        LOCATION,
        UDFMETA,
        BUSINESSPARTNER,
        ADDRESS,
        CONTACT,
        BUSINESSPARTNER_REFERENCES,
        PRICELIST,
        WAREHOUSE,
        ITEM,
        ITEMPRICELISTASSIGNMENT,
        ITEMCATEGORY,
        EQUIPMENT,
        SALESORDER,
        INVOICE,
        SALESOFFER,
        SALESOPPORTUNITY,
        ACTIVITY,
        PURCHASEORDER,
        ATTACHMENT,
        SERVICECALL,
        SERVICERATING,
        SIGNATURE,
        TIMEPROJECT,
        TIMETASK,
        TIMEEFFORT,
        SYNCOBJECTKPI,
        REPORTDATA,
        ALERT,
        WORKTIMETASK,
        WORKTIME,
        ITEMPROPOSAL,
        EXPENSETYPE,
        EXPENSE,
        MATERIAL,
        MILEAGE,
        MEASUREMENTREADING
    }
}
