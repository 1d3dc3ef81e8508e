/*
 * Builds the checkout confirmation screen as one custom-styled group holding a preview header row
 * and a report preview row, in both detail and creation modes. The preview row shows a signature
 * file when the summary screen is enabled, or the report path given to the constructor when it is
 * not. The checkout is captured in onBindDTOCompleted, and an optional coroutine scope is passed
 * on to the preview row.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOSignature;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOSignatureUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class ServiceCheckoutConfirmDescriptor extends IDescriptor {

    @NonNull
    private final String reportPath;
    private final boolean isSummaryScreenEnabled;

    private DTOServiceCheckout dtoServiceCheckout;
    /**
     * Read when the preview row is built, so setUiScope has to run before the descriptor lists are
     * created for the row to receive it.
     */
    private CoroutineScope uiScope = null;

    public ServiceCheckoutConfirmDescriptor(@NonNull String reportPath,
                                            boolean isSummaryScreenEnabled) {
        this.reportPath = reportPath;
        this.isSummaryScreenEnabled = isSummaryScreenEnabled;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        super.onBindDTOCompleted(dto);

        dtoServiceCheckout = (DTOServiceCheckout) dto;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType mode, int resId) {
        final ArrayList<BaseGroupDescriptor> groupList = new ArrayList<>();

        groupList.add(CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, getHeaderDescriptor(), getPreviewDescriptor()));

        return groupList;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType mode, int resId) {
        final ArrayList<BaseGroupDescriptor> groupList = new ArrayList<>();

        groupList.add(CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, getHeaderDescriptor(), getPreviewDescriptor()));

        return groupList;
    }

    private BaseRowDescriptor getHeaderDescriptor() {
        return new ServiceCheckoutPreviewHeaderRowDescriptor(R.id.serviceCheckoutPreviewHeader);
    }

    /**
     * Needs dtoServiceCheckout to be bound; the signature is fetched directly whenever the summary
     * screen is off.
     */
    private BaseRowDescriptor getPreviewDescriptor() {
        DTOSignature signature = null;
        if (isSummaryScreenEnabled) {
            signature = dtoServiceCheckout.fetchSignature();
        }
        // With the summary screen on, the signature's file path is shown; with it off, the
        // constructor's reportPath is shown, and a null value becomes empty.
        String reportPathValue = isSummaryScreenEnabled ? DTOSignatureUtils.getSignatureFilePath(signature) : reportPath;

        // hasSignature is always true with the summary screen on; otherwise it depends on whether
        // the checkout has a signature.
        boolean hasSignature = isSummaryScreenEnabled || dtoServiceCheckout.fetchSignature() != null;
        ConfirmationPreviewRowDescriptor.PreviewRowInput previewRowInput = new ConfirmationPreviewRowDescriptor.PreviewRowInput(
                R.id.serviceCheckoutReportPreview,
                JavaUtils.getEmptyWhenNull(reportPathValue),
                hasSignature,
                !isSummaryScreenEnabled,
                !isSummaryScreenEnabled
        );
        return new ConfirmationPreviewRowDescriptor(previewRowInput, uiScope);
    }

    public void setUiScope(@Nullable CoroutineScope uiScope) {
        this.uiScope = uiScope;
    }
}
