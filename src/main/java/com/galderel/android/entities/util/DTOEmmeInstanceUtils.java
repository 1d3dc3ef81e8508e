/*
 * Decides whether an instance may be edited or deleted, deletes it, and builds SQL filter
 * fragments for instances attached to given object ids. A lastChanged of 0 skips every other
 * check: such an instance can be edited and deleted, and delete removes its row outright instead
 * of marking it deleted. Otherwise the decision combines user permissions, the state of the
 * related service call or activity, whether approval is activated and the approval decision
 * status. getRelatedActivity walks the chain of fetchObject references to reach the activity.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.repository.RepositoryProvider;
import com.sap.components.IDataMap;

import java.util.List;
import java.util.Locale;

public final class DTOEmmeInstanceUtils {

    private DTOEmmeInstanceUtils() {
    }

    /**
     * Apart from the lastChanged shortcut, all four conditions must hold, including
     * hasApprovalActivated. An instance without approval activated therefore cannot be edited.
     */
    public static boolean canEdit(@NonNull final DTOEmmeInstance emmeInstance) {
        return emmeInstance.getLastChanged() == 0 || (
                hasPermissionToEdit(emmeInstance)
                        && DTOEnumerationUtilsKt.checkRelatedObjectForEditing(emmeInstance)
                        && emmeInstance.hasApprovalActivated()
                        && DTOApprovableObjectUtils.canBeEditedWithStatus(emmeInstance.pickApprovalDecisionStatus()));
    }

    /**
     * Follows the same pattern as canEdit, but the related object check passes when either a
     * related service call or an activity reached through the reference chain is open or closed.
     */
    public static boolean canDelete(@NonNull final DTOEmmeInstance emmeInstance) {
        return emmeInstance.getLastChanged() == 0 || (
                hasPermissionToDelete(emmeInstance)
                        && checkRelatedObjectForDeletion(emmeInstance)
                        && emmeInstance.hasApprovalActivated()
                        && DTOApprovableObjectUtils.canBeDeletedWithStatus(emmeInstance.pickApprovalDecisionStatus()));
    }

    private static boolean checkRelatedObjectForDeletion(@NonNull final DTOEmmeInstance emmeInstance) {
        return checkRelatedServiceCallForDeletion(emmeInstance)
                || checkRelatedActivityForDeletion(emmeInstance);
    }

    private static boolean checkRelatedServiceCallForDeletion(@NonNull final DTOEmmeInstance emmeInstance) {
        final DTOServiceCall serviceCall = emmeInstance.getRelatedServiceCall();
        return serviceCall != null && DTOServiceCallUtils.isStatusOpenOrClosed(serviceCall);
    }

    private static boolean checkRelatedActivityForDeletion(@NonNull final DTOEmmeInstance emmeInstance) {
        final DTOActivity dtoActivity = getRelatedActivity(emmeInstance);
        return dtoActivity != null && DTOActivityUtils.isStatusOpenOrClosed(dtoActivity);
    }

    @Nullable
    public static DTOActivity getRelatedActivity(@NonNull final DTOEmmeInstance emmeInstance) {
        ObjectRef objectRef = emmeInstance.fetchObject();

        while(objectRef != null &&
                !DtoObjectType.ACTIVITY.name().equalsIgnoreCase(objectRef.getObjectType())) {
            DTOSyncObject objectDTO = objectRef.getRelatedObject();
            objectRef = objectDTO == null ? null : objectDTO.fetchObject();
        }

        DTOSyncObject objectDTO = objectRef == null ? null : objectRef.getRelatedObject();
        return objectDTO instanceof DTOActivity ? (DTOActivity)objectDTO : null;
    }

    /**
     * Editing is allowed with update permission ALL, or with update permission OWN when the user
     * is the creator or the owner of the instance.
     */
    private static boolean hasPermissionToEdit(@NonNull final DTOEmmeInstance emmeInstance) {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(emmeInstance.getPermissionType()) || (
                (GalderelApplication.getPermissions().isCreatePersonOfDTO(emmeInstance)
                        || GalderelApplication.getPermissions().isOwnerOfDTO(emmeInstance))
                        && GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWN(emmeInstance.getPermissionType()));
    }

    /**
     * Deletion is allowed with delete permission ALL, or with delete permission OWN only when the
     * user is the creator. Ownership alone is not enough, unlike editing.
     */
    private static boolean hasPermissionToDelete(@NonNull final DTOEmmeInstance emmeInstance) {
        return GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueALL(emmeInstance.getPermissionType())
                || (GalderelApplication.getPermissions().isCreatePersonOfDTO(emmeInstance)
                && GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueOWN(emmeInstance.getPermissionType()));
    }

    public static void delete(@NonNull final DTOEmmeInstance dtoEmmeInstance) {
        if (dtoEmmeInstance.getLastChanged() == 0) {
            RepositoryProvider.getRepository().deleteObj(dtoEmmeInstance);
        } else {
            DTOSyncObjectUtils.markAsDeleted(dtoEmmeInstance);
        }
    }

    public static String getFilterExpress() {
        return FilterUtils.addExcludeDeletedDtosFilter(null);
    }

    /**
     * Produces " objectId ='<id>' and " followed by the exclude-deleted filter. The id is inserted
     * as it is between single quotes.
     */
    public static String getFilterExpress(@NonNull final String parentObjectId) {
        return String.format(Locale.ENGLISH, " %s ='%s' and %s", "objectId", parentObjectId, getFilterExpress());
    }

    /**
     * A single guid reuses the single-id form. Otherwise an id-list filter on objectId is joined
     * with the base filter. In both cases the result goes through addExcludeDeletedDtosFilter once
     * more.
     */
    public static String getFilterExpress(@NonNull final List<String> materialGuids) {
        return FilterUtils.addExcludeDeletedDtosFilter(
                materialGuids.size() == 1 ? getFilterExpress(materialGuids.get(0)) : String.format(
                        Locale.ENGLISH,
                        "%s and %s ",
                        DBUtilities.createFilterStringForIdsList("objectId", materialGuids),
                        getFilterExpress()));
    }

    /**
     * Copies the related object class and ID between the given IDataMaps.
     * @param emmeData is IDataMap to append
     * @param relatedObject is IDataMap of the related object
     */
    public static void appendRelatedObjectUserInfo(@NonNull IDataMap emmeData, @NonNull IDataMap relatedObject) {
        // Copies the related object's values under the keys "dto_related_guid" and
        // "dto_related_class" with UserInfoUtils.copyInfo.
        UserInfoUtils.copyInfo(emmeData, relatedObject, "dto_related_guid", "dto_related_class");
    }

}
