/*
 * Detail screen for one address: it draws the address as a map marker, loads it for creation, copy
 * or edit, and writes it to the repository on save. A save validation component is registered
 * before base creation. When the persistent load finishes, that component gets a default-address
 * validator whose listener drives the loading indicator and a confirmation dialog. Creation
 * presets come from the screen's user info. A subtype updater is built only in edit mode and
 * applied on save. The copy module type stores and finds copies under a "__" prefixed id. The
 * validator's coroutine scope is cancelled in onDestroy.
 */
package com.galderel.android.modules.address;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.PersistentSaveValidationComponent;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.map.MarkerOptionsSnippet;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.address.AddressDescriptor;
import com.galderel.android.descriptor.address.AddressDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.AddressSubTypeUpdater;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.modules.address.validators.DefaultAddressSaveValidator;
import com.galderel.android.modules.maps.BaseMapDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.ui.screenconfig.address.AddressConfigValuesLoader;
import com.galderel.android.utilities.NumberUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public class AddressDetailContainer extends BaseMapDetailContainer<DTOAddress> {

    @Nullable
    private AddressSubTypeUpdater addressSubTypeUpdater;
    /**
     * Main-dispatcher scope handed to the save validator; it stays alive until onDestroy cancels
     * it.
     */
    private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate; onPersistentLoadingFinished later fetches it by class,
        // and attaches no validator if the lookup returns null.
        addComponent(new PersistentSaveValidationComponent<>());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addMarkers(@Nullable DTOAddress dtoAddress) {
        if (dtoAddress != null) {
            String title = null, snippet = null;
            // Missing coordinates become 0, so an address without a position still gets a marker,
            // placed at 0,0.
            double latitude = NumberUtil.getZeroIfNull(dtoAddress.getLatitude()).doubleValue();
            double longitude = NumberUtil.getZeroIfNull(dtoAddress.getLongitude()).doubleValue();
            ObjectRef ref = dtoAddress.fetchObject();
            if (ref != null) {
                DTOSyncObject relatedObject = ref.getRelatedObject();
                // Title and snippet are filled only when the related object is a business partner;
                // otherwise the marker keeps a null title and a null snippet.
                if (relatedObject instanceof DTOBusinessPartner) {
                    DTOBusinessPartner dto = (DTOBusinessPartner) relatedObject;
                    title = dto.getName();
                    snippet = DTOAddressUtils.pickDescriptionForMap(dtoAddress);
                }
            }
            addMarker(BaseMapDetailContainer.getMarkerOption(latitude, longitude,
                    new MarkerOptionsSnippet(title, snippet, false), null),
                    true
            );
        }

    }

    @Override
    protected DescriptorDefaultHandler<DTOAddress> createDescriptorActionHandler() {
        return new AddressDescriptorHandler(this, this, targetObject);
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.BP_ContactDetail_Address_F);
    }

    @Override
    protected IDescriptor onCreateDescriptor(final CreatableObjectPresetValues presetValues) {
        AddressDescriptor descriptor = new AddressDescriptor();
        // True only when user info exists and its address_creation_for_person_reservation flag is
        // set; AddressModuleContainer copies that flag into the creation user info.
        descriptor.setPersonReservationAddressCreation(mUserInfo != null && mUserInfo.getBoolean("address_creation_for_person_reservation"));
        return descriptor;
    }

    @Override
    protected String getEditTitle() {
        // Joins two translations with a space: the edit label followed by the address label.
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.BP_ContactDetail_Address_F);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.BP_ContactDetail_Address_F);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOAddress dtoObj, ArrayList<DTOReportTemplate> reportTemplates) {
        ArrayList<ExtraMenuAction> extraMenuActions = new ArrayList<>();
        // Each entry's enabled state comes from the address itself, through canBeDeleted and
        // canBeEdited.
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, dtoObj.canBeDeleted()));
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, dtoObj.canBeEdited()));
        return extraMenuActions;
    }

    @WorkerThread
    @Override
    protected DTOAddress loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOAddress> loadingData) {
        // Starts a new address tied to the related class and guid carried in the loading data.
        DTOAddress dtoAddress = (DTOAddress) new DTOAddress().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);

        if (mUserInfo != null) {
            final String addressType = mUserInfo.getString("address_preset_type");
            if (StringExtensions.isNotNullNorEmpty(addressType)) {
                // The preset applies only when it equals an AddressType constant name exactly; any
                // other value leaves the new address's type unchanged.
                Arrays.stream(DTOAddress.AddressType.values())
                        .filter(it -> it.name().equals(addressType))
                        .findFirst()
                        .ifPresent(e -> dtoAddress.setType(e.name()));
            }

            // The containsKey check keeps the address's own default flag when no preset is given,
            // instead of forcing it to false.
            if (mUserInfo.containsKey("address_preset_default")) {
                dtoAddress.setDefaultAddress(mUserInfo.getBoolean("address_preset_default"));
            }
        }

        //Fetch the related object
        dtoAddress.fetchObject();

        return dtoAddress;
    }

    @WorkerThread
    @Override
    protected DTOAddress loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOAddress> loadingData) {
        // The copy module type first looks for a copy stored under the "__" prefixed id and falls back to
        // the plain guid when that copy does not exist.
        if (loadingData.goModuleType == MODULE_TYPE_COPY) {
            // For guid "abc" the copy is looked for under "__abc", the same id saveDTOObject gives
            // a copy.
            String copyAddressId = "__" + loadingData.guid;
            DTOAddress dtoAddress = new DTOAddress(copyAddressId);
            if (dtoAddress.getDTOAvailable()) {
                return dtoAddress;
            }
        }
        // Also reached in copy mode when no "__" prefixed copy exists yet, so the copy starts from
        // the original address.
        return new DTOAddress(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOAddress loadedObject, @NonNull DBElementLoadingData<DTOAddress> loadingData) {
        super.onPersistentLoadingFinished(loadedObject, loadingData);

        //only create subtype update if in edit
        if (isInEditMode() && loadedObject != null) {
            addressSubTypeUpdater = new AddressSubTypeUpdater(loadedObject);
        }

        PersistentSaveValidationComponent<DTOAddress> validatorComponent =
                getComponent(PersistentSaveValidationComponent.class);
        if (validatorComponent != null) {
            DefaultAddressSaveValidatorListener listener = new DefaultAddressSaveValidatorListener();
            // Each finished load replaces the component's validators with this single
            // default-address validator.
            validatorComponent.setValidators(Collections.singletonList(new DefaultAddressSaveValidator(uiScope, listener)));
        }
    }

    @Override
    protected boolean saveDTOObject(DTOAddress dtoObject) {
        // Reads mUserInfo without a null check, so user info must be set before a save. Dependant
        // picker creations are stored as incomplete; all others are stored as complete.
        if (mUserInfo.getBoolean("picker_create_dto_is_dependant")) {
            dtoObject.setComplete(false);
        } else {
            dtoObject.setComplete(true);
        }
        // Under the copy module type the id gets the "__" prefix once, matching the lookup in
        // loadDtoInBkgByGuid; an id already prefixed is left as is.
        if (goModuleType == MODULE_TYPE_COPY && !(dtoObject.getId().startsWith("__"))) {
            dtoObject.setId("__" + dtoObject.getId());
        }
        //need to mark the object for sync
        dtoObject.setSynchronized(false);
        // Runs after the flags above and before the repository write, so whatever the updater
        // changes is stored too.
        if (addressSubTypeUpdater != null) {
            addressSubTypeUpdater.update(dtoObject);
        }
        // The method returns true once this call returns; the outcome of the write is not checked
        // here.
        RepositoryProvider.getRepository().newOrUpdateObj(dtoObject);
        return true;
    }

    @Override
    protected void deleteDTOObject(DTOAddress dtoObject) {
        //need to delete related objects
        dtoObject.deleteRelatedObjs();
    }

    @Override
    protected ScreenConfigValuesLoader<DTOAddress> onCreateScreenConfigValuesLoader() {
        return new AddressConfigValuesLoader();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the base teardown, so validator coroutines do not outlive the screen.
        ScopeProvider.INSTANCE.cancel(uiScope);
        super.onDestroy();
    }

    /**
     * Connects the validator's callbacks to this activity's loading indicator and dialogs.
     */
    private class DefaultAddressSaveValidatorListener implements DefaultAddressSaveValidator.Listener {

        @Override
        public void showLoading() {
            AddressDetailContainer.this.showLoading(true, 0);
        }

        @Override
        public void hideLoading() {
            AddressDetailContainer.this.hideLoading(true, 0);
        }

        @Override
        public void showChangeDefaultAddressConfirmation(@NonNull String addressDescription, @NonNull Function0<Unit> confirmFunction) {
            String dialogTitle = Language.trans(R.string.change_default_address_title);
            String dialogMessage = Language.trans(R.string.change_default_address_message, addressDescription);
            String dialogPositive = Language.trans(R.string.confirm);
            String dialogNegative = Language.trans(R.string.General_Cancel_QA);

            // Positive runs the confirm function and then dismisses the dialog. Negative returns
            // without calling confirmFunction.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        confirmFunction.invoke();
                        dialog.dismiss();
                        break;
                    }

                    case DialogInterface.BUTTON_NEGATIVE: {
                        break;
                    }
                }
            };

            // The dialog work is posted to the UI thread, and the loading indicator is hidden
            // before the dialog appears.
            runOnUiThread(() -> {
                hideLoading();
                showConfirmationDialog(dialogTitle, dialogMessage,
                        dialogPositive, dialogNegative, listener);
            });
        }

        private void showConfirmationDialog(CharSequence dialogTitle, CharSequence dialogMessage,
                                            CharSequence dialogPositive, CharSequence dialogNegative,
                                                @NonNull DialogInterface.OnClickListener listener) {
            // Both buttons share one listener, which tells them apart by the which argument.
            AlertDialog.Builder builder = new AlertDialog.Builder(AddressDetailContainer.this);
            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(dialogPositive, listener);
            builder.setNegativeButton(dialogNegative, listener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
