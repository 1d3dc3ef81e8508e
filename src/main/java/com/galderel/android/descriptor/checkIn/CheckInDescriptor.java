/*
 * Builds the rows of the check-in creation screen from the DTOCheckIn handed to
 * onBindDTOCompleted, which must arrive before creationDescriptor runs. The form has two
 * single-row groups: the check-in text, then a row showing how far device location fetching has
 * got. setLocationStatus stores that state, and getFoundDeviceLocationDescriptor reads it only
 * when the rows are built. A status change therefore shows up only once the descriptors are
 * created again. No detail layout is produced.
 */
package com.galderel.android.descriptor.checkIn;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseHeaderRowDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.SimpleTitleRowDescriptor;
import com.galderel.android.entities.dto.DTOCheckIn;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CheckInDescriptor extends IDescriptor {

    /**
     * Bound check-in, read for its text and coordinates; null until onBindDTOCompleted has run.
     */
    private DTOCheckIn mCheckIn;
    /**
     * Status of the location fetching process, one of the CHECKIN_LOCATION_* constants.
     * Initially status is CHECKIN_LOCATION_LOCATING.
     */
    private int mLocationStatus = 0;

    /**
     * Values accepted by setLocationStatus; the field's initial 0 equals
     * CHECKIN_LOCATION_LOCATING.
     */
    public static final int CHECKIN_LOCATION_LOCATING = 0;
    public static final int CHECKIN_LOCATION_SUCCESS = 1;
    public static final int CHECKIN_LOCATION_FAILED = 2;
    /**
     * Caps the detail label of the locating and failed rows, which each join two translated
     * messages with a newline.
     */
    private static final int DETAIL_LABEL_MAX_LINES = 5;

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        mCheckIn = (DTOCheckIn) dto;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionMode, int mPrefillAddress) {
        // Group order is fixed: the text group first, then the location group.
        ArrayList<BaseGroupDescriptor> groupViewDescriptors = new ArrayList<>();
        groupViewDescriptors.add(CreateGroupViewDescriptor(getTextDescriptor()));
        groupViewDescriptors.add(CreateGroupViewDescriptor(getFoundDeviceLocationDescriptor()));
        return groupViewDescriptors;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType action, int mPrefillAddress) {
        // Returns null, so this descriptor offers no detail groups.
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.CHECKIN;
    }

    private BaseRowDescriptor getTextDescriptor() {
        BaseRowDescriptor baseRowDescriptor = null;

        String text = mCheckIn.getText();
        // The inner if/else is the whole body of this unbraced if, so outside create mode the
        // method returns null.
        if (isCreateType())
            if (JavaUtils.isNullOrEmptyString(text)) {
                String noTextWarning = Language.trans(R.string.CheckIn_NoTextWarning);
                baseRowDescriptor = new SimpleRowDescriptor(0, noTextWarning);
                baseRowDescriptor.configBaseParams(false, true, false);
            } else {
                NormalRowDescriptor normalRowDescriptor;
                // Carriage returns become line breaks, so "a\r\nb" turns into "a\n\nb" with an
                // empty line between.
                text = text.replace("\r", "\n");
                normalRowDescriptor = new NormalRowDescriptor(null, text);
                // A large limit so multi-line check-in text is not cut off.
                normalRowDescriptor.detailLabelMaxLine = 1024;
                baseRowDescriptor = normalRowDescriptor;
            }
        return baseRowDescriptor;
    }

    private BaseRowDescriptor getFoundDeviceLocationDescriptor() {
        BaseHeaderRowDescriptor localDescriptor = null;
        // Any status other than the three constants falls to default and yields a null row.
        switch (mLocationStatus) {
            case CHECKIN_LOCATION_LOCATING:
                localDescriptor = new SimpleTitleRowDescriptor(String.format("%s\n%s",
                                                                             Language.trans(R.string.Map_Loading_L),
                                                                             Language.trans(R.string.warning_location_is_required_to_check_in)));
                localDescriptor.setDetailLabelMaxLine(DETAIL_LABEL_MAX_LINES);

                break;

            case CHECKIN_LOCATION_FAILED:
                localDescriptor = new SimpleTitleRowDescriptor(String.format("%s\n%s",
                                                                             Language.trans(R.string.enable_location_permissions),
                                                                             Language.trans(R.string.warning_location_is_required_to_check_in)));
                localDescriptor.setDetailLabelMaxLine(DETAIL_LABEL_MAX_LINES);
                break;

            case CHECKIN_LOCATION_SUCCESS:
                // Shown text reads "<GotLocation>: <longitude>, <latitude>", with longitude first
                // and each value passed to changeDigitFormat with 4.
                final String infoLocationStr = Language.trans(R.string.General_GotLocation) + ": ";
                final BigDecimal mLongitude = mCheckIn.getLongitude();
                final BigDecimal mLatitude = mCheckIn.getLatitude();
                final String longitude = JavaUtils.changeDigitFormat(mLongitude, 4);
                final String latitude = JavaUtils.changeDigitFormat(mLatitude, 4);
                final String resultLocationStr = infoLocationStr + longitude;
                localDescriptor = new SimpleTitleRowDescriptor(resultLocationStr + ", " + latitude);
                break;
            default:
                break;
        }
        return localDescriptor;
    }

    /**
     * Affects only the next build of the creation or detail descriptors, not rows already created.
     */
    public void setLocationStatus(int mLocationStatus) {
        this.mLocationStatus = mLocationStatus;
    }
}
