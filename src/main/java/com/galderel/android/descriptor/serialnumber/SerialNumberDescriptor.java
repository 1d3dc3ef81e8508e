/*
 * Builds the row descriptors for the serial number detail and creation screens from the bound
 * DTOSerialNumber. onBindDTOCompleted stores and fetches the DTO, so it must run before either
 * list method, because every row getter dereferences that field. Both list methods build the same
 * two groups: eight rows in a fixed order, then attachments. Each getter decides for itself, using
 * isDetailType, whether to build its row or return null.
 */
package com.galderel.android.descriptor.serialnumber;

import androidx.annotation.VisibleForTesting;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.item.ItemDetailContainer;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class SerialNumberDescriptor  extends IDescriptor {

    /**
     * Set only in onBindDTOCompleted. The getters read it without a null check.
     */
    private DTOSerialNumber mDTOSerialNumber;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        mDTOSerialNumber = (DTOSerialNumber) dto;
        // fetchObject runs once here, at bind time, before any row is built.
        mDTOSerialNumber.fetchObject();
    }

    @Override
    public List<BaseGroupDescriptor> detailDescriptor(ActionModeType actionModeType, int mode) {
        List<BaseGroupDescriptor> list = new ArrayList<>();
        // The order of the arguments sets the order of the rows. Some may be null, depending on
        // the mode and on the data.
        BaseGroupDescriptor basicGroupDescriptor = super.CreateGroupViewDescriptor(getCodeDescriptor(), getItemDescriptor(), getLotNumberDescriptor(), getManufacturerSerialNumberDescriptor(), getSerialNumberDescriptor(), getWarehouseDescriptor(), getStartDateDescriptor(), getEndDateDescriptor());
        list.add(basicGroupDescriptor);
        // The generic attachment call is unchecked, hence the local suppression.
        @SuppressWarnings("unchecked") BaseGroupDescriptor attachmentsDescriptor = getAllDetailAttachmentDescriptor(mDTOSerialNumber);
        list.add(attachmentsDescriptor);
        return list;
    }

    @Override
    public ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int mode) {
        ArrayList<BaseGroupDescriptor> list = new ArrayList<>();
        // Same rows as the detail screen. Outside detail mode the code, lot, manufacturer serial,
        // serial and warehouse getters all return null, so only the item and the two warranty
        // dates are built.
        BaseGroupDescriptor basicGroupDescriptor = super.CreateGroupViewDescriptor(getCodeDescriptor(), getItemDescriptor(), getLotNumberDescriptor(), getManufacturerSerialNumberDescriptor(), getSerialNumberDescriptor(), getWarehouseDescriptor(), getStartDateDescriptor(), getEndDateDescriptor());
        list.add(basicGroupDescriptor);
        @SuppressWarnings("unchecked") BaseGroupDescriptor attachmentsDescriptor = getAllDetailAttachmentDescriptor(mDTOSerialNumber);
        list.add(attachmentsDescriptor);
        return list;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.SERIALNUMBER;
    }

    public BaseRowDescriptor getCodeDescriptor() {
        // Built only in detail mode, and only when the code is non-empty.
        if (isDetailType()) {
            String nilValue = mDTOSerialNumber.getCode();
            if (!JavaUtils.isNullOrEmptyString(nilValue)) {
                BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_Code_L), nilValue);
                descriptor.id = R.id.mSerialNumberCode;
                return descriptor;
            }
        }
        return null;
    }

    @VisibleForTesting
    protected BaseRowDescriptor getItemDescriptor() {
        DTOItem dtoItem = mDTOSerialNumber.getItem();
        boolean noItem = dtoItem == null;
        // In detail mode the row is skipped when there is no item or its DTO is unavailable. In
        // other modes it is built even without an item.
        if (isDetailType() && (noItem || !dtoItem.getDTOAvailable())) {
            return null;
        }

        ActionModeType mode = getModeFromType();
        // With no item, the guid and the label source are null and the screen title falls back to
        // DTOItemUtils.getItemDefaultTitle.
        String itemGuid = noItem ? null : dtoItem.realGuid();
        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Detail_ItemTitle_T),
                IDescriptor.getDetailLabel(dtoItem));
        String defaultTitle = noItem ? DTOItemUtils.getItemDefaultTitle() : dtoItem.pickModuleTitle();
        baseRowDescriptor.id = R.id.mSerialNumberItem;

        // tapping the row opens the item detail screen
        ReflectArgs[] args = {new ReflectArgs("id", DTOItem.class, itemGuid)};
        // The "id" ReflectArgs carries the item guid as a DTOItem key, so the opened screen
        // receives null when no item is set.
        baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ItemDetailContainer.class, defaultTitle, args);
        baseRowDescriptor.configBaseParams(true, false, false, mode);
        return baseRowDescriptor;
    }

    private BaseRowDescriptor getLotNumberDescriptor() {
        // Detail mode only, and only for a non-empty lot number.
        if (isDetailType()) {
            String nilValue = mDTOSerialNumber.getLotNumber();
            if (!JavaUtils.isNullOrEmptyString(nilValue)) {
                BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.SNDet_LotNumber_L), nilValue);
                descriptor.id = R.id.mSerialNumberLotNumber;
                return descriptor;
            }
        }
        return null;
    }

    private BaseRowDescriptor getManufacturerSerialNumberDescriptor() {
        // Detail mode only, and only for a non-empty manufacturer serial number.
        if (isDetailType()) {
            String nilValue = mDTOSerialNumber.getManufacturerSerialNumber();
            if (!JavaUtils.isNullOrEmptyString(nilValue)) {
                BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallReport_EquipmentManufaturerSerialNumber), nilValue);
                descriptor.id = R.id.mSerialNumberManufacturerSerialNumber;
                return descriptor;
            }
        }
        return null;
    }

    private BaseRowDescriptor getSerialNumberDescriptor() {
        // Detail mode only, and only for a non-empty serial number.
        if (isDetailType()) {
            String nilValue = mDTOSerialNumber.getSerialNumber();
            if (!JavaUtils.isNullOrEmptyString(nilValue)) {
                BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Search_SerialNumber_P), nilValue);
                descriptor.id = R.id.mSerialNumberSerialNumber;
                return descriptor;
            }
        }
        return null;
    }

    private BaseRowDescriptor getWarehouseDescriptor() {
        DTOWarehouse dtoWarehouse = mDTOSerialNumber.getWarehouse();
        // Detail mode only, and only when the warehouse exists and its DTO is available.
        if (!isDetailType() || dtoWarehouse == null || !dtoWarehouse.getDTOAvailable()) {
            return null;
        }
        // Runs before getDetailLabel, so the label is built from the warehouse after the
        // translation update.
        DTOValueTranslationUtils.updateDtoWithTranslations(dtoWarehouse);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.General_Warehouse_L), IDescriptor.getDetailLabel(dtoWarehouse));
        descriptor.id = R.id.mSerialNumberWarehouse;
        return descriptor;
    }

    public BaseRowDescriptor getStartDateDescriptor() {
        long milliseconds = mDTOSerialNumber.getWarrantyStart();
        // A warranty start of 0 counts as unset only in detail mode. In other modes a row is still
        // built and given 0 milliseconds.
        if(isDetailType() && milliseconds == 0) {
            return null;
        }
        DateTimeDescriptor descriptor = new DateTimeDescriptor(true);
        descriptor.setLabel(Language.trans(R.string.CreateActivity_StartDate_L));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(milliseconds));
        descriptor.setId(R.id.mSerialNumberStartDate);
        // Not editable in any mode, including creation.
        descriptor.setEditable(false);
        return descriptor;
    }

    public BaseRowDescriptor getEndDateDescriptor() {
        long milliseconds = mDTOSerialNumber.getWarrantyEnd();
        // Same rule as the start date: 0 hides the row only in detail mode.
        if(isDetailType() && milliseconds == 0) {
            return null;
        }
        DateTimeDescriptor descriptor = new DateTimeDescriptor(true);
        descriptor.setLabel(Language.trans(R.string.CreateActivity_EndDate_L));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(milliseconds));
        descriptor.setId(R.id.mSerialNumberEndDate);
        descriptor.setEditable(false);
        return descriptor;
    }

}
