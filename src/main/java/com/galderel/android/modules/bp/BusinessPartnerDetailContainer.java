/*
 * A detail and edit screen for a business partner and its contacts and addresses. The partner is
 * built from its guid, or as a new instance tied to a related object. The extra menu offers
 * delete, edit, favourite, address book and export actions. Saving finalizes the contact and
 * address drafts that were never changed and then the partner itself, while leaving with back
 * deletes those same drafts instead.
 */
package com.galderel.android.modules.bp;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.businessPartner.BusinessPartnerInlineDescriptor;
import com.galderel.android.descriptor.businessPartner.BusinessPartnerInlineDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType;
import com.galderel.android.entities.util.DTOContactUtilsKt;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.BusinessPartnerConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessPartnerDetailContainer extends BaseDetailContainer<DTOBusinessPartner> {

    @Override
    public String getDefaultModuleTitle()
    {
        return Language.trans(R.string.BusinessPartnerDetail_ViewTitle_L);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues entityPresetValues)
    {
        return new BusinessPartnerInlineDescriptor();
    }

    @Override
    protected void onExtraMenuClick(int menuId, int callFrom) {
        super.onExtraMenuClick(menuId, callFrom);

        // Export is matched by the ordinal of its action type and, after the base class has
        // handled the click, prints a PDF named after the partner.
        if (menuId == ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            printPDF(targetObject.getName(), false);
        }
    }

    @Override
    protected String getEditTitle()
    {
        // The edit title is the translated edit word and the partner title joined by one space.
        return Language.trans(R.string.General_Edit_QA) + " " +
                Language.trans(R.string.BusinessPartnerDetail_ViewTitle_L);
    }

    @Override
    protected String getDeleteLabel()
    {
        return Language.trans(R.string.BusinessPartnerDetail_ViewTitle_L);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOBusinessPartner bpDto,
                                                             ArrayList<DTOReportTemplate> dtoTemplateArrayList) {
        // Delete and edit are enabled only when the partner allows them, and export only when a
        // PDF template is available for it.
        ArrayList<ExtraMenuAction> menuActions = new ArrayList<>();
        menuActions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuActionType.DELETE, bpDto.canBeDeleted()));
        menuActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuActionType.EDIT,bpDto.canBeEdited()));
        addFavouriteMenuAction(menuActions, bpDto.realGuid());
        menuActions.add(new ExtraMenuAction(R.string.General_AddToAddressbook_QA, ExtraMenuActionType.ADD_TO_ADDRESSBOOK));
        menuActions.add(new ExtraMenuAction(R.string.General_Export_L, ExtraMenuActionType.PRINT_AND_SEND,
                isPDFTemplateExtraMenuAvaliable(bpDto, dtoTemplateArrayList)));
        return menuActions;
    }

    @Override
    protected void onBackEnsured() {
        // Drafts are contacts and addresses that are not complete and whose last-changed value is
        // zero; backing out removes them from the repository.
        List<DTOContact> contacts = targetObject.fetchAllContacts();
        for (int counter = 0; counter < contacts.size(); counter++) {
            DTOContact contact = contacts.get(counter);
            if (!contact.isComplete() && contact.getLastChanged() == 0) {
                RepositoryProvider.getRepository().deleteObj(contact);
            }
        }

        List<DTOAddress> addresses = targetObject.fetchAllAddresses();
        for (int counter = 0; counter < addresses.size(); counter++) {
            DTOAddress address = addresses.get(counter);
            if (!address.isComplete() && address.getLastChanged() == 0) {
                RepositoryProvider.getRepository().deleteObj(address);
            }
        }
    }

    @Override
    @WorkerThread
    protected DTOBusinessPartner loadDtoInBkgByClass(
            @NonNull final DBElementLoadingData<DTOBusinessPartner> loadingData) {
        // For creation from a related object, the partner comes from getCreationInstance, using
        // the related class and guid in the loading data.
        return (DTOBusinessPartner) new DTOBusinessPartner().getCreationInstance(loadingData.relatedDTOClass,
                                                             loadingData.relatedDTOGuid);
    }

    @Override
    @WorkerThread
    protected DTOBusinessPartner loadDtoInBkgByGuid(@NonNull final DBElementLoadingData<DTOBusinessPartner> loadingData) {
        return new DTOBusinessPartner(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOBusinessPartner dto,
                                               @NonNull final DBElementLoadingData<DTOBusinessPartner> loadingData) {
    }

    @Override
    protected boolean saveDTOObject(DTOBusinessPartner dto) {
        // Uses the same draft test as onBackEnsured, but here the drafts are kept. A temporary
        // copy, whose id starts with two underscores, is removed first; then the object is marked
        // complete and unsynchronized and written with newOrUpdateObj.
        List<DTOContact> contacts = dto.fetchAllContacts();
        for (int counter = 0; counter < contacts.size(); counter++) {
            DTOContact contact = contacts.get(counter);
            if (!contact.isComplete() && contact.getLastChanged() == 0) {
                if (contact.getId().startsWith("__")) {
                    RepositoryProvider.getRepository().deleteTempObject(contact);
                }
                // Only contacts have their related objects saved; addresses skip this step.
                DTOContactUtilsKt.saveRelatedObjects(contact, false);
                contact.setComplete(true);
                contact.setSynchronized(false);
                RepositoryProvider.getRepository().newOrUpdateObj(contact);
            }
        }

        List<DTOAddress> addresses = dto.fetchAllAddresses();
        for (int counter = 0; counter < addresses.size(); counter++) {
            DTOAddress address = addresses.get(counter);
            if (!address.isComplete() && address.getLastChanged() == 0) {
                if (address.getId().startsWith("__")){
                    RepositoryProvider.getRepository().deleteTempObject(address);
                }
                address.setComplete(true);
                address.setSynchronized(false);
                RepositoryProvider.getRepository().newOrUpdateObj(address);
            }
        }
        // The partner is written after its contacts and addresses and, like them, is flagged
        // unsynchronized; the method always returns true.
        dto.setComplete(true);
        dto.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(dto);
        return true;
    }

    @Override
    protected void deleteDTOObject(DTOBusinessPartner dto) {
        // Deletion is delegated to the partner's removal of its related objects.
        dto.deleteRelatedObjs();
    }

    @Override
    protected ScreenConfigValuesLoader<DTOBusinessPartner> onCreateScreenConfigValuesLoader() {
        return new BusinessPartnerConfigValuesLoader();
    }

    @Override
    protected DescriptorDefaultHandler<DTOBusinessPartner> createDescriptorActionHandler() {
        // The handler can ask to switch to edit mode, but the switch happens only while the
        // partner can be edited.
        BusinessPartnerInlineDescriptorHandler handler = new BusinessPartnerInlineDescriptorHandler(this, this, targetObject);
        handler.setSwitchToEditModeListener(fromExtraIcon -> {
            if (targetObject.canBeEdited()) {
                switchToEditMode(fromExtraIcon);
            }
        });
        return handler;
    }
}
