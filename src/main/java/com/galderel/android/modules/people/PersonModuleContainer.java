/*
 * Module container for persons. It reports DTOPerson as the persistent class and builds a single
 * record straight from a GUID. It names PersonDetailContainer as the screen that shows one person.
 */
package com.galderel.android.modules.people;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;

public class PersonModuleContainer extends BaseModuleContainer {

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        // Builds the person from the GUID instead of relying on any default lookup the base
        // container may have.
        return new DTOPerson(guid);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOPerson.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return PersonDetailContainer.class;
    }
}
