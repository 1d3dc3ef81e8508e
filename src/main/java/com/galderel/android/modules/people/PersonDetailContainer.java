/*
 * Detail screen for a person, built on the map-capable detail container. On a worker thread it
 * loads the person either by GUID or as a creation instance tied to a related DTO class and GUID.
 * It places one marker at the person's own coordinates and builds three extra menu actions. When
 * an action is chosen, this class runs open-in-maps or PDF export after the base class has handled
 * the click. Open-in-maps uses the coordinates of the object returned by getRefId, not the
 * person's own coordinates.
 */
package com.galderel.android.modules.people;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.person.PersonDescriptor;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.modules.maps.BaseMapDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.PersonConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.ExtraNavigator;
import com.galderel.android.utilities.NumberUtil;
import com.sap.fsm.R;

import java.util.ArrayList;

public class PersonDetailContainer extends BaseMapDetailContainer<DTOPerson> {
    @Override
    protected void addMarkers(@Nullable DTOPerson targetObject) {
        if (targetObject != null) {
            // A null latitude or longitude becomes 0, so a person with no coordinates gets a
            // marker at 0,0. No marker is added when there is no person.
            addMarker(getMarkerOption(
                    NumberUtil.getZeroIfNull(targetObject.getLatitude()).doubleValue(),
                    NumberUtil.getZeroIfNull(targetObject.getLongitude()).doubleValue()), true);
        }
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.Person_Type_EMPLOYEE);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues value) {
        return new PersonDescriptor();
    }

    @Override
    protected void onExtraMenuClick(int extraMenuActionTypeOrdinal, int actionIndex) {
        // The base class sees every click first. Only OPEN_IN_MAPS and PRINT_AND_SEND get further
        // handling here.
        super.onExtraMenuClick(extraMenuActionTypeOrdinal, actionIndex);
        if (extraMenuActionTypeOrdinal == ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS.ordinal()) {
            openInMaps(targetObject);
        } else if (extraMenuActionTypeOrdinal == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            // The person's full name is passed to printPDF with false as the second argument.
            printPDF(targetObject.getFullName(), false);
        }
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull final DTOPerson person, final ArrayList<DTOReportTemplate> reportTemplateList) {
        final ArrayList<ExtraMenuAction> extraMenuActions = new ArrayList<>();

        // This object decides whether open-in-maps is enabled. The entry is enabled only when it
        // is non-null and reports a valid location.
        final DTOSyncObject loc = person.getRefId();

        // No enabled flag is passed here, unlike the two entries below.
        extraMenuActions.add(new ExtraMenuAction(R.string.General_AddToAddressbook_QA,
                ExtraMenuAction.ExtraMenuActionType.ADD_TO_ADDRESSBOOK));
        extraMenuActions.add(new ExtraMenuAction(R.string.CSOpenInMaps,
                ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS, loc != null && loc.isLocationValid()));
        // Export is enabled when isPDFTemplateExtraMenuAvaliable returns true for this person and
        // the given report templates.
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Export_L,
                ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND, isPDFTemplateExtraMenuAvaliable(person, reportTemplateList)));

        return extraMenuActions;
    }

    @Override
    @WorkerThread
    protected DTOPerson loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOPerson> data) {
        DTOPerson person = new DTOPerson();
        // A throwaway DTOPerson is used only to call getCreationInstance with the related class
        // and GUID. The result is cast back to DTOPerson.
        return (DTOPerson) person.getCreationInstance(data.relatedDTOClass, data.relatedDTOGuid);
    }

    @Override
    @WorkerThread
    protected DTOPerson loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOPerson> data) {
        // Builds the person directly from the GUID in the loading data.
        return new DTOPerson(data.guid);
    }

    @Override
    protected ScreenConfigValuesLoader<DTOPerson> onCreateScreenConfigValuesLoader() {
        // Screen configuration values come from the person-specific loader.
        return new PersonConfigValuesLoader();
    }

    private void openInMaps(@NonNull DTOPerson dto) {
        // Reads latitude and longitude from getRefId(), which is null-checked only when the menu
        // entry is enabled. The full name is passed to showMap along with them.
        ExtraNavigator.showMap(this, dto.getRefId().getLatitude(), dto.getRefId().getLongitude(), dto.getFullName());
    }
}
