/*
 * Builds the read-only detail layout for a group record. Once a DTOGroup is bound through
 * onBindDTOCompleted, detailDescriptor assembles three sections from row builders that each read
 * the bound group. The name, type and sub-territory rows are made only in detail mode and only
 * when they have content; otherwise the builder returns null. The parent and sub-territory rows
 * carry UserInfo that opens another screen: the parent group's detail, or a filtered list of
 * sub-territories. The group must be bound before detailDescriptor runs, because the parent row
 * reads it with no mode check.
 */
package com.galderel.android.descriptor.group;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.modules.group.GroupDetailContainer;
import com.galderel.android.modules.group.GroupListFragment;
import com.galderel.android.modules.group.GroupModuleContainer;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class GroupDescriptor extends IDescriptor {

    /**
     * Set only by onBindDTOCompleted, and every row builder reads it, so calling a builder before
     * binding fails on a null group.
     */
    private DTOGroup mDTOGroup;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dtoObject) {
        mDTOGroup = (DTOGroup) dtoObject;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType mode, int fieldId) {
        return null;
    }

    @Override
    public List<BaseGroupDescriptor> detailDescriptor(ActionModeType mode, int fieldId) {
        // The order sets the screen layout: name and type first, then parent and sub-territories,
        // then attachments. Null rows from the builders are passed to CreateGroupViewDescriptor as
        // they are.
        ArrayList<BaseGroupDescriptor> list = new ArrayList<>();
        list.add(CreateGroupViewDescriptor(getNameDescriptor(), getTypeDescriptor()));
        list.add(CreateGroupViewDescriptor(getParentDescriptor(), getAllSubTerritoriesDescriptor()));
        list.add(getAllDetailAttachmentDescriptor(mDTOGroup));
        return list;
    }

    public BaseRowDescriptor getNameDescriptor() {
        // No row is made outside detail mode, or when the name is null or empty; the type row uses
        // the same guard.
        if (!isDetailType()) {
            return null;
        }
        String mGroupName = mDTOGroup.getName();
        if (JavaUtils.isNullOrEmptyString(mGroupName)) {
            return null;
        }
        BaseRowDescriptor mObjectNameEditDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Name_L), mGroupName);
        mObjectNameEditDescriptor.id = R.id.mGroupName;
        return mObjectNameEditDescriptor;
    }

    public BaseRowDescriptor getTypeDescriptor() {
        if (!isDetailType()) {
            return null;
        }
        String mType = mDTOGroup.getType();
        if (JavaUtils.isNullOrEmptyString(mType)) {
            return null;
        }
        BaseRowDescriptor mObjectTypeEditDescriptor = new NormalRowDescriptor(Language.trans(R.string.ActivityDetails_Type_L), mType);
        mObjectTypeEditDescriptor.id = R.id.mGroupType;
        return mObjectTypeEditDescriptor;
    }

    private BaseRowDescriptor getParentDescriptor() {
        DTOGroup dtoParentTerritory = mDTOGroup.getParent();
        // In detail mode, a missing or unavailable parent hides the row. In other modes the row is
        // still built, with an empty title, the generic group label and a null id.
        if (isDetailType() && (dtoParentTerritory == null || !dtoParentTerritory.getDTOAvailable())) {
            return null;
        }
        ActionModeType mode = getModeFromType();
        String clientGuid = dtoParentTerritory != null ? dtoParentTerritory.realGuid() : null;
        String trimName = dtoParentTerritory != null ? Language.trans(dtoParentTerritory.obtainParentLabel()) : "";
        String label = dtoParentTerritory != null ? dtoParentTerritory.obtainTypeLabel() : Language.trans(R.string.Group_SingularName);
        final BaseRowDescriptor mParentDescriptor = new NormalRowDescriptor(trimName, getDetailLabel(dtoParentTerritory));
        mParentDescriptor.id = R.id.mGroupParent;
        // Binds the parent's real guid to the id field, so the opened GroupDetailContainer
        // receives it as the DTOGroup id.
        ReflectArgs idBindArgs = new ReflectArgs("id", DTOGroup.class, clientGuid);
        mParentDescriptor.mUserInfo = UserInfo.getActivityUserInfo(GroupDetailContainer.class, label, new ReflectArgs[]{idBindArgs});
        mParentDescriptor.configBaseParams(true, false, false, mode);
        return mParentDescriptor;
    }

    public BaseRowDescriptor getAllSubTerritoriesDescriptor() {
        if (isDetailType() && mDTOGroup.hasSubTerritories()) {
            // The row has a label but no value and acts as a link. It opens GroupModuleContainer
            // with one list fragment titled All, filtered by this group's sub-territory where
            // clause and ordered by the shared DTOGroup sort.
            BaseRowDescriptor mSubTerritoryDescriptor = new NormalRowDescriptor(mDTOGroup.obtainSubLabel(), null);
            mSubTerritoryDescriptor.id = R.id.mGroupAllSubTerritories;
            String sortStatement = DTOGroup.fetchSortStmts();
            String whereStatement = mDTOGroup.fetchAllSubTerritoriesStmts();
            mSubTerritoryDescriptor.mUserInfo = UserInfo.getActivityUserInfo(GroupModuleContainer.class, mDTOGroup.obtainPluralLabel(), null);
            mSubTerritoryDescriptor.mUserInfo.addModuleListFragmentUserInfo(GroupListFragment.class, Language.trans(R.string.General_All_L), null, sortStatement, whereStatement);
            return mSubTerritoryDescriptor;
        }
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }
}
