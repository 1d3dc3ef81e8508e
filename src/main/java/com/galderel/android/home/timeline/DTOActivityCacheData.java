/*
 * Extends the activity cache with the activity's address, assignment status and equipment, loaded
 * in two phases on a worker thread. loadTimeLineListData resolves the address and decides whether
 * it differs from a parent object's address. loadTimelineDetailsData loads the priority, status,
 * workflow step and equipment, and preloads labels. Each phase runs at most once, guarded by flags
 * kept in BaseCacheData. The getters pass false and return what was cached, which is null before
 * the matching phase has run.
 */
package com.galderel.android.home.timeline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils;

public class DTOActivityCacheData extends BaseActivityCacheData<DTOActivity> {

    private boolean isAddressDisplayed;
    private DTOAddress cachedAddress;
    private DTOServiceAssignmentStatus cachedAssignmentStatus;
    private DTOEquipment cachedEquipment;

    public DTOActivityCacheData(@NonNull DTOActivity dto) {
        super(dto);
    }

    @WorkerThread
    public void loadTimeLineListData(@Nullable DTOAddress address) {
        if (!isListDataLoaded()) {
            final DTOAddress assignmentAddress = loadAssignmentAddress(true);
            loadDisplayAddressFlags(assignmentAddress, address);

            setListDataLoaded();
        }
    }

    /**
     * Prefers the activity's own address and falls back to the related service call's address.
     * Latitude and longitude are read with their results discarded, so any work those getters do
     * happens here on the worker thread.
     */
    private DTOAddress loadAssignmentAddress(boolean loadIfNeeded) {
        if (loadIfNeeded) {
            cachedAddress = getDto().getAddress();
            if (cachedAddress == null) {
                final DTOServiceCall serviceCall = getDto().getRelatedServiceCall();
                if (serviceCall != null) {
                    cachedAddress = serviceCall.loadServiceCallAddress(loadIfNeeded);
                }
            }

            if (cachedAddress != null) {
                cachedAddress.getLatitude();
                cachedAddress.getLongitude();
            }
        }

        return cachedAddress;
    }

    /**
     * The address is shown only when the activity has one and its map description does not match
     * the parent's, ignoring case. For example, "Main St 1" against "MAIN ST 1" hides it, and a
     * missing parent address shows it. A missing activity address always hides it.
     */
    private void loadDisplayAddressFlags(@Nullable DTOAddress assignmentAddress, @Nullable DTOAddress parentObjecctAddress) {
        boolean hasAddress = false;
        if (assignmentAddress != null) {
            String description = null;
            if (parentObjecctAddress != null) {
                description = DTOAddressUtils.pickDescriptionForMap(parentObjecctAddress);
            }
            hasAddress = description != null && description.equalsIgnoreCase(DTOAddressUtils.pickDescriptionForMap(assignmentAddress));
            // The comparison above yields "same as parent", so it is inverted to mean "display".
            hasAddress = !hasAddress;
        }
        isAddressDisplayed = hasAddress;
    }

    public DTOAddress getAssignmentAddress() {
        return loadAssignmentAddress(false);
    }

    @WorkerThread
    public void loadTimelineDetailsData() {
        if (!isDetailsDataLoaded()) {
            loadAssignmentPriorityTransformed(true);
            loadAssignmentPriorityColor(true);

            // Preload relationship names
            IDescriptor.getDetailLabel(getDto().getBusinessPartner());
            IDescriptor.getDetailLabel(getDto().getEquipment());

            // Loading the status also fills the base workflow step fields, so workflow getters
            // rely on this phase having run.
            loadAssignmentStatus(true);
            loadEquipment(true);

            setDetailsDataLoaded();
        }
    }

    private DTOServiceAssignmentStatus loadAssignmentStatus(boolean loadIfNeeded) {
        if (loadIfNeeded) {
            // The status is looked up by the activity's realGuid; loadWorkflowStep then handles a
            // null result.
            cachedAssignmentStatus = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(getDto().realGuid());
            loadWorkflowStep(cachedAssignmentStatus);
        }
        return cachedAssignmentStatus;
    }

    private DTOEquipment loadEquipment(boolean loadIfNeeded) {
        if (loadIfNeeded) {
            DTOEquipment equipment = getDto().getEquipment();
            if (equipment == null) {
                // Fallback: when the activity's object reference points to a service call, the
                // first equipment linked to it is used. The query is limited to one row, ordered
                // by DTOEquipment's sort statements and bound to the service call id.
                final ObjectRef objectRef = getDto().fetchObject();
                if (objectRef != null) {
                    if (objectRef.getRelatedObject() instanceof DTOServiceCall) {
                        DTOServiceCall serviceCall = (DTOServiceCall) objectRef.getRelatedObject();
                        equipment = DBUtilitiesKt.getFirstOrNull(
                                DTOEquipment.class,
                                DBUtilities.getTManyQueryStmt(DTOServiceCall.class,
                                        DTOEquipment.class,
                                        "equipments",
                                        "order by " + DTOEquipment.fetchSortStmts(),
                                        1),
                                new String[]{serviceCall.getId()});
                    }
                }
            }
            // The cache is overwritten even with null, so a reload can clear an earlier value.
            cachedEquipment = equipment;
        }
        return cachedEquipment;
    }

    public DTOServiceAssignmentStatus getAssignmentStatus() {
        return loadAssignmentStatus(false);
    }

    public DTOEquipment getEquipment() {
        return loadEquipment(false);
    }

    public boolean isAddressDisplayed() {
        return isAddressDisplayed;
    }

}
