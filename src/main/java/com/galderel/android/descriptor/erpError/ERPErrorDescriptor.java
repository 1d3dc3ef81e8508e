/*
 * Builds the read-only detail screen for one ERP error record as a single group of up to seven
 * rows: cloud ID, object type, related object, error code, error message, error time and person.
 * onBindDTOCompleted stores the bound record in error, and every row getter reads that field, so
 * binding must happen before detailDescriptor is called. Each getter returns null when its data is
 * empty, zero or absent. The related-object and person rows also carry a UserInfo that opens that
 * item's detail screen, flagged with general_is_erp_error_detail.
 */
package com.galderel.android.descriptor.erpError;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOErpErrorUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class ERPErrorDescriptor extends IDescriptor {

    /**
     * Set only by onBindDTOCompleted; every row getter dereferences it, so a NullPointerException
     * follows if rows are requested before binding.
     */
    private DTOERPError error;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The cast throws ClassCastException if this descriptor is bound to anything other than a
        // DTOERPError.
        error = ((DTOERPError) dto);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType type, int mode) {
        return null;
    }


    @Override
    public List<BaseGroupDescriptor> detailDescriptor(ActionModeType type, int mode) {
        List<BaseGroupDescriptor> descriptors = new ArrayList<>();
        // Row order here fixes display order; any getter may contribute null when its value is
        // missing.
        GroupViewDescriptor descriptor = CreateGroupViewDescriptor(
                getCloudIDDescriptor(),
                getObjectTypeDescriptor(),
                getObjectDescriptor(),
                getErrorCodeDescriptor(),
                getErrorMessageDescriptor(),
                getErrorDateDescriptor(),
                getPersonDescriptor());
        descriptors.add(descriptor);
        return descriptors;
    }

    //
    //    #### CloudID [ERPError_CloudID]
    //    #### Object type [ERPError_ObjectType]
    //    ### Error code [ERPError_ErrorCode]
    //    ## Error message [ERPError_ErrorMessage]
    //    #### Time of error [ERPError_ErrorDate]
    //    #### Person [ERPError_ErrorPerson]
    public BaseRowDescriptor getCloudIDDescriptor() {
        // The row is only built when a real GUID exists; the displayed text is the formatted form
        // from DTOErpErrorUtils, not the raw GUID.
        final String realGuid = this.error.realGuid();
        if (StringExtensions.isNotNullOrEmpty(realGuid)) {
            final String formattedId = DTOErpErrorUtils.getFormattedId(realGuid);
            NormalRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.ERPError_CloudID), formattedId);
            descriptor.id = R.id.mERPErrorCloudID;
            // Detail text may wrap up to ten lines; the error code and message rows use the same
            // limit.
            descriptor.detailLabelMaxLine = 10;
            return descriptor;
        }
        return null;
    }

    public BaseRowDescriptor getObjectTypeDescriptor() {
        if (StringExtensions.isNotNullOrEmpty(this.error.getObjectType())) {
            NormalRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.ERPError_ObjectType),
                    this.error.getObjectType());
            descriptor.id = R.id.mERPErrorObjectType;
            return descriptor;
        }
        return null;
    }

    public BaseRowDescriptor getObjectDescriptor() {
        // Null checks run in sequence: a missing reference, a missing related object, an
        // UnsupportObject, or a DTO reported as unavailable all yield no row.
        ObjectRef objectRef = this.error.fetchObject();
        DTOSyncObject relatedObject = objectRef != null ? objectRef.getRelatedObject() : null;
        if (relatedObject != null && !(relatedObject instanceof UnsupportObject) && relatedObject.getDTOAvailable()) {
            BaseRowDescriptor descriptor = new NormalRowDescriptor(relatedObject.fetchDisplayName(),
                    IDescriptor.getDetailLabel(relatedObject));
            descriptor.id = R.id.mERPErrorObject;
            // Without a detail container class the row is still shown but has no UserInfo, so it
            // carries no navigation target.
            Class detailClass = relatedObject.pickDetailContainer();
            if (detailClass != null) {
                // The detail screen receives the object id under the "id" argument, typed as the
                // related object's runtime class.
                ReflectArgs[] references = {new ReflectArgs("id", relatedObject.getClass(),
                        objectRef.getObjectId())};
                UserInfo userInfo = UserInfo.getActivityUserInfo(detailClass, relatedObject.pickModuleTitle(), references);
                descriptor.mUserInfo = userInfo;
                // The flag is added after the UserInfo is attached, which still works because the
                // descriptor holds the same object reference.
                userInfo.putInfo("general_is_erp_error_detail", Boolean.TRUE);
            }
            return descriptor;
        }
        return null;
    }

    public BaseRowDescriptor getErrorCodeDescriptor() {
        if (StringExtensions.isNotNullOrEmpty(this.error.getErrorCode())) {
            NormalRowDescriptor descriptor =
                    new NormalRowDescriptor(null, Language.trans(R.string.ERPError_ErrorCode), this.error.getErrorCode());
            descriptor.id = R.id.mERPErrorErrorCode;
            descriptor.detailLabelMaxLine = 10;
            return descriptor;
        }
        return null;
    }

    public BaseRowDescriptor getErrorMessageDescriptor() {
        if (StringExtensions.isNotNullOrEmpty(this.error.getErrorMessage())) {
            NormalRowDescriptor descriptor =
                    new NormalRowDescriptor(null, Language.trans(R.string.ERPError_ErrorMessage), this.error.getErrorMessage());
            descriptor.id = R.id.mERPErrorErrorMessage;
            descriptor.detailLabelMaxLine = 10;
            return descriptor;
        }
        return null;
    }

    public BaseRowDescriptor getErrorDateDescriptor() {
        long errorDate = this.error.getErrorDate();
        // Zero is treated as "no error time", so an error whose timestamp really is 0 shows no
        // date row.
        if (errorDate != 0) {
            NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.ERPError_ErrorDate),
                    TimeUtil.toLocalDateTimeString(errorDate));
            descriptor.id = R.id.mERPErrorErrordate;
            return descriptor;
        }
        return null;
    }

    public BaseRowDescriptor getPersonDescriptor() {
        // getPerson() is read several times here; the row and its detail link both depend on it
        // staying non-null during this call.
        if (this.error.getPerson() != null) {
            String detailText = IDescriptor.getDetailLabel(this.error.getPerson());
            NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.ERPError_ErrorPerson), detailText);
            descriptor.id = R.id.mERPErrorPerson;
            ReflectArgs[] references =
                    {new ReflectArgs("id", DTOPerson.class, this.error.getPerson().realGuid())};
            // The detail screen's title falls back to the translated "person" label when the
            // person's detail label is empty, e.g. an empty label produces a title of
            // ERPError_ErrorPerson.
            String detailTitle =
                    StringExtensions.isNotNullOrEmpty(detailText) ? detailText : Language.trans(R.string.ERPError_ErrorPerson);
            UserInfo userInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, detailTitle, references);
            descriptor.mUserInfo = userInfo;
            userInfo.putInfo("general_is_erp_error_detail", Boolean.TRUE);
            return descriptor;
        }
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }
}
