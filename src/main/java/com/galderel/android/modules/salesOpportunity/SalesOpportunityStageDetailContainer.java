/*
 * Shows one stage of a sales opportunity in a detail screen and either writes it into the
 * opportunity or hands it back to the caller. onCreateDescriptor reads the stage, open date and
 * last stage from mUserInfo. startEditScreen relaunches this class with the same keys in edit
 * mode, and when that returns OK, mFetchStageFromDB makes the next persistent load take the
 * opportunity's last stage instead of the held one. saveDTOObject uses the need_save_to_database
 * flag to choose between storing the opportunity through the repository and returning the stage
 * through bindArgs[1]. A dialog also starts creation of a sales order or quotation, and the
 * returned object is bound to the opportunity.
 */
package com.galderel.android.modules.salesOpportunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.opportunity.SalesOpportunityStageDescriptor;
import com.galderel.android.descriptor.opportunity.SalesOpportunityStageDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.SalesOpportunityStage;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dtoData.DTOSalesStageData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOSalesOpportunityUtilsKt;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.galderel.android.modules.salesQuotation.SalesQuotationDetailContainer;
import com.galderel.android.modules.salesorder.SalesOrderDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class SalesOpportunityStageDetailContainer extends BaseDetailContainer<DTOSalesOpportunity>
        implements SalesOpportunityStageDescriptorHandler.SalesOpportunityDescriptorHandlerListener {

    /**
     * Request codes for the three activities started for a result; onActivityResult tells the
     * results apart only by these values, so they must stay distinct.
     */
    private static final int REQUEST_EDIT_SALES_SATEGE_CODE = 22;
    private static final int SALES_ORDER_DOCUMENT_INTENT_CODE = 1;
    private static final int SALES_QUOTATION_DOCUMENT_INTENT_CODE = 2;
    /**
     * Stage shown and saved; set from mUserInfo in onCreateDescriptor and replaced by the DTO's
     * last stage after a successful edit.
     */
    private SalesOpportunityStage stage;
    /**
     * Set when the edit screen returns RESULT_OK; while true, getCurrentOpportunityStage reads the
     * DTO's last stage, and onPersistentLoadingFinished clears it after rebuilding the descriptor.
     */
    private boolean mFetchStageFromDB;

    /**
     * Passed unchanged into every descriptor built here and forwarded to the edit screen.
     */
    private long opportunityOpenDate;
    private SalesOpportunityStage lastStage;

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.EntityPluralName_SalesStage);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presets) {
        // These three keys are written again by startEditScreen, so the names must match there for
        // the edit screen to get the same stage, date and last stage.
        stage = (SalesOpportunityStage) mUserInfo.getInfoValue("module_detail_opportunity_stage_object");
        opportunityOpenDate = mUserInfo.getLong("opportunity_creation_opendate");
        lastStage = (SalesOpportunityStage) mUserInfo.getInfoValue("opportunity_creation_laststage");
        return new SalesOpportunityStageDescriptor(stage, opportunityOpenDate, lastStage);
    }

    @Override
    protected DescriptorDefaultHandler<DTOSalesOpportunity> createDescriptorActionHandler() {
        // This container is passed as the listener, which is how showDialogButtonClick below is
        // reached.
        return new SalesOpportunityStageDescriptorHandler(this, this, targetObject);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_SALES_SATEGE_CODE && resultCode == RESULT_OK) {
            // when an object has been edited and needs to be saved directly to db
            mFetchStageFromDB = true;
        } else if ((requestCode == SALES_ORDER_DOCUMENT_INTENT_CODE || requestCode == SALES_QUOTATION_DOCUMENT_INTENT_CODE)
                && resultCode == RESULT_OK && data.hasExtra("responseObject")) {
            // Both document screens return the created object under responseObject; the request
            // code decides the cast, then the object is bound to the opportunity and the UI is
            // refreshed from the updated DTO.
            DTOBaseSales newObject;
            if (requestCode == SALES_ORDER_DOCUMENT_INTENT_CODE) {
                newObject = (DTOSalesOrder) data.getParcelableExtra("responseObject");
            } else {
                newObject = (DTOSalesQuotation) data.getParcelableExtra("responseObject");
            }
            targetObject.bindRelatedObject(newObject);
            refreshUiWithCurrentDTOAsync(null);
        }
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull final DTOSalesOpportunity dto, final ArrayList<DTOReportTemplate> dtos) {
        // The Edit action is offered only when the shown stage has the same stage number as the
        // opportunity's current stage and the lead-opportunity-with-stages feature is off.
        // Example: current stage 3 and shown stage 3 gives one EDIT item; shown stage 2 gives
        // null, so no extra actions.
        DTOSalesStageData lastSalesStageData = null;
        SalesOpportunityStage currentOpportunityStage = getCurrentOpportunityStage(dto);
        if (currentOpportunityStage != null) {
            lastSalesStageData = currentOpportunityStage.getSalesStage();
        }
        if (lastSalesStageData != null && dto.getCurrentStage() != null &&
                lastSalesStageData.getStageNumber() == dto.getCurrentStage().getStageNumber()
                && !GalderelApplication.isLeadOpportunityWithStagesAvailable()) {
            final ArrayList<ExtraMenuAction> menuActions = new ArrayList<>();
            menuActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT));
            return menuActions;
        }
        return null;
    }

    @Override
    protected boolean canBeSaved(final DTOSalesOpportunity dto) {
        // Delegates to the current stage, which after an edit is the DTO's last stage rather than
        // the held one.
        return getCurrentOpportunityStage(dto).canBeSaved();
    }

    @WorkerThread
    @Override
    protected DTOSalesOpportunity loadDtoInBkgByClass(@NonNull final DBElementLoadingData<DTOSalesOpportunity> d) {
        // The DTO is built directly from the related DTO GUID carried by the loading data.
        return new DTOSalesOpportunity(d.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOSalesOpportunity loadDtoInBkgByGuid(@NonNull final DBElementLoadingData<DTOSalesOpportunity> data) {
        // Builds the DTO from the container's guid field; the loading data is not read.
        return new DTOSalesOpportunity(guid);
    }

    @Override
    protected void startEditScreen() {
        // Relaunches this same class with a copy of the current mappings, overriding the action
        // type and forcing need_save_to_database so the edit screen writes to the repository
        // itself.
        final Intent intent = new Intent(this, getClass());
        final UserInfo userInfo = new UserInfo(mUserInfo.getMappings());
        // The edit action type makes saveDTOObject replace the last stage instead of appending a new one.
        userInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_EDIT);
        userInfo.putInfo("module_detail_opportunity_stage_object", stage);
        userInfo.putInfo("opportunity_creation_opendate", opportunityOpenDate);
        userInfo.putInfo("opportunity_creation_laststage", lastStage);
        userInfo.putInfo("need_save_to_database", Boolean.TRUE);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // The result comes back to onActivityResult, which sets mFetchStageFromDB on RESULT_OK.
        startActivityForResult(intent, REQUEST_EDIT_SALES_SATEGE_CODE);
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.EntityPluralName_SalesStage);
    }

    @Override
    protected void onBackEnsured() {
        super.onBackEnsured();
        // When this screen stores the opportunity itself, leaving with back calls deleteDraftSales
        // on it.
        if (mUserInfo.getBoolean("need_save_to_database")) {
            targetObject.deleteDraftSales();
        }
    }

    @Override
    protected void onPersistentLoadingFinished(DTOSalesOpportunity d, @NonNull final DBElementLoadingData<DTOSalesOpportunity> data) {
        // After an edit, the stage written by the edit screen is read back from the DTO and the
        // descriptor is rebuilt with it; clearing the flag then makes getCurrentOpportunityStage
        // return the held stage, which is now that same reloaded stage.
        if (mFetchStageFromDB) {
            stage = d.getLastStage();
            updateDescriptor(new SalesOpportunityStageDescriptor(stage, opportunityOpenDate, lastStage));
            mFetchStageFromDB = false;
        }
        // Runs on every persistent load, so a business partner id passed in UserInfo is set on the
        // DTO each time.
        addBPForOpportunity(d);
    }

    @Override
    protected boolean saveDTOObject(DTOSalesOpportunity dto) {
        if (mUserInfo.getBoolean("need_save_to_database")) {
            // In edit mode the last stage is overwritten. In any other mode the stage is
            // appended as a new one.
            if (goModuleType == MODULE_TYPE_EDIT) {
                dto.replaceLastStage(stage);
            } else {
                dto.addNewSalesOpportunityStage(stage);
            }
            DTOSalesOpportunityUtilsKt.saveDraftSales();
            // The complete and synchronized flags are set before newOrUpdateObj so the stored
            // object carries them.
            dto.setComplete(true);
            dto.setSynchronized(false);
            RepositoryProvider.getRepository().newOrUpdateObj(dto);

            // Only the edit flow reports RESULT_OK here; the screen that launched the edit uses it
            // to reload the stage from the database.
            if (goModuleType == MODULE_TYPE_EDIT) {
                this.setResult(RESULT_OK);
            }
        } else {
            final Intent intent = new Intent();
            // Nothing is stored on this path: the stage goes into the first value of the second
            // bind argument, so the caller must have supplied at least two, and is returned both
            // inside the UserInfo and as responseObject.
            ReflectArgs[] bindArgs = (ReflectArgs[]) mUserInfo.getInfoValue("general_dto_bind_args");
            ReflectArgs reflectArgsForStage = bindArgs[1];
            reflectArgsForStage.values.set(0, stage);
            mUserInfo.putInfo("general_dto_bind_args", bindArgs);
            intent.putExtra("general_user_info_key", (Parcelable) mUserInfo);
            intent.putExtra("responseObject", (Parcelable) stage);
            this.setResult(RESULT_OK, intent);
        }
        // The screen closes on both paths, and the method returns false in each.
        this.finish();
        return false;
    }

    private void addBPForOpportunity(DTOSalesOpportunity d) {
        // A null or empty id leaves the DTO's business partner as it is.
        if (mUserInfo != null) {
            String businessPartnerId = mUserInfo.getString("opportunity_creation_bp_id");
            if (StringExtensions.isNotNullOrEmpty(businessPartnerId)) {
                d.setBusinessPartner(new DTOBusinessPartner(businessPartnerId));
            }
        }
    }

    private SalesOpportunityStage getCurrentOpportunityStage(DTOSalesOpportunity d) {
        // Between a successful edit and the next persistent load the held stage is out of date, so
        // the DTO's last stage is used instead.
        return mFetchStageFromDB ? d.getLastStage() : stage;
    }

    @Override
    protected void refreshCreateObjectButton() {
        // do nothing!
    }

    @Override
    public void showDialogButtonClick(final DTOSalesOpportunity dto) {
        final AlertDialog.Builder salesOrderOrQuotationDialog = new AlertDialog.Builder(this);
        // Index 2 (cancel) has no case in the listener, so choosing it only closes the dialog.
        CharSequence[] dialogItems = new CharSequence[]{
                Language.trans(R.string.SalesOrder_Create_L),
                Language.trans(R.string.CSSalesQuotation_Create_L),
                Language.trans(R.string.Administration_PickerCancelButton_L)
        };

        salesOrderOrQuotationDialog.setItems(dialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                switch (which) {
                    case 0:
                        // Each choice passes its own request code so onActivityResult knows
                        // whether to cast the result to an order or a quotation.
                        startSalesDocumentContainer(SalesOrderDetailContainer.class,
                                R.string.SalesOrder_Create_L, dto, SALES_ORDER_DOCUMENT_INTENT_CODE);
                        break;
                    case 1:
                        startSalesDocumentContainer(SalesQuotationDetailContainer.class,
                                R.string.CSSalesQuotation_Create_L, dto, SALES_QUOTATION_DOCUMENT_INTENT_CODE);
                        break;
                }
            }
        });

        AlertDialog dialog = salesOrderOrQuotationDialog.create();
        dialog.show();
    }

    /**
     * Start specific sales object container.
     */
    private void startSalesDocumentContainer(Class<? extends BaseSalesDetailContainer<? extends DTOBaseSales>> containerClass, int titleResId, DTOSalesOpportunity dto, final int requestCode) {
        Intent intent = new Intent(SalesOpportunityStageDetailContainer.this, containerClass);
        // The id from UserInfo takes precedence; the opportunity's own business partner GUID is
        // used only when that id is null or empty.
        String bpId = mUserInfo.getString("opportunity_creation_bp_id");
        if (JavaUtils.isNullOrEmptyString(bpId)) {
            // try extracting it from the object itself
            if (dto.getBusinessPartner() != null) {
                bpId = dto.getBusinessPartner().realGuid();
            }
        }
        // One bind argument typed as DTOBaseSales with no value.
        ReflectArgs[] bindArgs = {new ReflectArgs(null, DTOBaseSales.class, null)};
        UserInfo userInfo;
        // With a partner id the new document is tied to that DTOBusinessPartner and flagged as
        // linked creation; without one no link is passed and the flag is false.
        if (StringExtensions.isNotNullOrEmpty(bpId)) {
            userInfo = UserInfo.getCreateAddresOrContactInfo(containerClass, titleResId, bindArgs, bpId, DTOBusinessPartner.class);
            userInfo.putInfo("linked.creational.type", Boolean.TRUE);
        } else {
            userInfo = UserInfo.getCreateAddresOrContactInfo(containerClass, titleResId, bindArgs, null, null);
            userInfo.putInfo("linked.creational.type", Boolean.FALSE);
        }
        userInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_CREATE);
        userInfo.putInfo("create_slaes_for_opportunity", Boolean.TRUE);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivityForResult(intent, requestCode);
    }

}
