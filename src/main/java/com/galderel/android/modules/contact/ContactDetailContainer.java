/*
 * Detail screen for a single contact, built on BaseDetailContainer. It loads the contact in the
 * background, either from a related object's class and guid or by its own guid. It builds the
 * descriptor, the action handler and the screen config loader, and offers delete, edit, favourite,
 * address book and export menu items. In the copy module type, loading and saving share a
 * convention: the contact lives under a "__"-prefixed id. Saving sets the contact complete unless
 * it is created as a dependant, saves related objects, clears the synchronised flag and writes
 * through the repository. Leaving edit mode without saving deletes incomplete addresses whose
 * last-changed value is 0.
 */
package com.galderel.android.modules.contact;

import static com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType.ADD_TO_ADDRESSBOOK;
import static com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType.DELETE;
import static com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType.EDIT;
import static com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.contact.ContactDescriptorHandler;
import com.galderel.android.descriptor.contact.ContactInlineDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOContactUtilsKt;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.ContactConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailContainer extends BaseDetailContainer<DTOContact> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.ActivityDetails_Contact_L);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues values) {
        return new ContactInlineDescriptor();
    }

    @Override
    protected void onExtraMenuClick(int actionType, int itemId) {
        super.onExtraMenuClick(actionType, itemId);
        // super runs first for every action. Only the export action is handled here, by turning
        // the contact into a print-and-send configuration.
        if (actionType == PRINT_AND_SEND.ordinal()) {
            printAndSend(DTOContactUtilsKt.toPrintAndSendConfiguration(targetObject));
        }
    }


    @Override
    protected String getEditTitle() {
        // Example: if the translations are "Edit" and "Contact", the title is "Edit Contact",
        // joined with a single space.
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.ActivityDetails_Contact_L);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.ActivityDetails_Contact_L);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOContact dto, ArrayList<DTOReportTemplate> workorderPDFs) {
        ArrayList<ExtraMenuAction> actions = new ArrayList<>();
        // Delete and edit are enabled from the contact's own flags. Export is enabled only when
        // isPDFTemplateExtraMenuAvaliable accepts the contact and the given templates. The address
        // book item uses the constructor that takes no enabled flag.
        actions.add((new ExtraMenuAction(R.string.General_Delete_L, DELETE, dto.canBeDeleted())));
        actions.add((new ExtraMenuAction(R.string.General_Edit_QA, EDIT, dto.canBeEdited())));
        // The favourite action is keyed on realGuid, the same value the list screen passes to
        // FavoriteManager.
        addFavouriteMenuAction(actions, dto.realGuid());
        actions.add((new ExtraMenuAction(R.string.General_AddToAddressbook_QA, ADD_TO_ADDRESSBOOK)));
        actions.add((new ExtraMenuAction(R.string.General_Export_L, PRINT_AND_SEND, isPDFTemplateExtraMenuAvaliable(dto, workorderPDFs))));
        return actions;
    }

    @WorkerThread
    @Override
    protected DTOContact loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOContact> loadingData) {
        // Builds the contact from the related object named by class and guid in the loading data,
        // through a fresh DTOContact's getCreationInstance, and casts the result back.
        return (DTOContact) new DTOContact().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOContact loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOContact> loadingData) {
        DTOContact contact = null;
        // For the copy module type the local copy, stored under a "__" prefix, is tried first, then the
        // plain guid.
        if (loadingData.goModuleType == MODULE_TYPE_COPY) {
            String localContactGuid = "__" + loadingData.guid;
            contact = new DTOContact(localContactGuid);
            // Falls back to the plain guid when the prefixed contact is not available. Example:
            // guid "A1" tries "__A1" first, then "A1".
            if (!contact.getDTOAvailable()) {
                contact = new DTOContact(loadingData.guid);
            }
        } else {
            contact = new DTOContact(loadingData.guid);
        }

        return contact;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOContact dto, @NonNull DBElementLoadingData<DTOContact> loadingData) {
        // nothing to do here
    }

    @Override
    protected void onBeforeSwitchToDetailsFromEdit(boolean objectSaved) {
        // Runs only when edit is left without saving and a contact is loaded. Each fetched address
        // that is incomplete and has a last-changed value of 0 is deleted, while complete or
        // changed addresses stay.
        if (!objectSaved && targetObject != null) {
            List<DTOAddress> addresses = DTOContactUtilsKt.fetchAddresses(targetObject, false);
            for (int i = 0; i < addresses.size(); i++) {
                DTOAddress dtoAddress = addresses.get(i);
                if (!dtoAddress.isComplete() && dtoAddress.getLastChanged() == 0) {
                    RepositoryProvider.getRepository().deleteObj(dtoAddress);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean saveDTOObject(DTOContact contact) {
        // A dependant contact is stored as incomplete; any other contact is stored as complete.
        final boolean isDependant = mUserInfo.getBoolean("picker_create_dto_is_dependant");
        contact.setComplete(!isDependant);
        // The copy module type keeps contacts under a "__" prefix, matching the lookup in
        // loadDtoInBkgByGuid; the prefix check stops it being added twice on a second save.
        if (goModuleType == MODULE_TYPE_COPY && !contact.getId().startsWith("__")) {
            contact.setId("__" + contact.getId());
        }
        DTOContactUtilsKt.saveRelatedObjects(contact, isDependant);
        // The complete flag is set again after saveRelatedObjects, so the stored value matches
        // isDependant even if that call changed it.
        contact.setComplete(!isDependant);
        // Every save clears the synchronised flag before the repository write.
        contact.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(contact);
        // Reports success on every call; this method has no failure result.
        return true;
    }

    @Override
    protected void deleteDTOObject(DTOContact dto) {
        dto.deleteRelatedObjs();
    }

    @Override
    protected DescriptorDefaultHandler<DTOContact> createDescriptorActionHandler() {
        final ContactDescriptorHandler actionHandler = new ContactDescriptorHandler(this, this, targetObject);
        // targetObject is read when an edit request arrives, not when the handler is built.
        // Requests are ignored while that contact cannot be edited.
        actionHandler.setSwitchToEditModeListener(expandField -> {
            if (targetObject.canBeEdited()) {
                switchToEditMode(expandField);
            }
        });
        return actionHandler;
    }

    @Override
    protected ScreenConfigValuesLoader<DTOContact> onCreateScreenConfigValuesLoader() {
        return new ContactConfigValuesLoader();
    }
}
