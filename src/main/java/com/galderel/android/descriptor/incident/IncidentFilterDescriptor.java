/*
 * Builds the incident filter screen from an IncidentFilterEntity as two groups. The first is the
 * sorting group with a sort-by row. The second is the filter group with an equipment picker and a
 * "without service call" toggle. Each filter row reads its starting value from the entity and
 * carries a ReflectArgs setter name for its change. The equipment row can be turned off with
 * setShouldShowEquipment, and the toggle appears only for users who pass the read-all permission
 * check.
 */
package com.galderel.android.descriptor.incident;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.equipment.EquipmentListFragment;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.IncidentFilterEntity;
import com.sap.fsm.R;

import java.util.ArrayList;

public class IncidentFilterDescriptor extends BaseFilterDescriptor<IncidentFilterEntity> {
    /**
     * Defaults to true; this must be changed before creationDescriptor runs to have any effect,
     * since it is read only while rows are built.
     */
    private boolean shouldShowEquipment = true;
    public IncidentFilterDescriptor(@NonNull IncidentFilterEntity bo) {
        super(bo);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(IDescriptor.ActionModeType mode, int sourceType) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();
        descriptors.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.mIncidentFilterSortByRow)));
        // Either filter row may be null, when equipment is hidden or the permission check fails,
        // and it is passed to the group as null.
        descriptors.add(createBaseFilterGroupDescriptor(getEquipmentDescriptor(), getIsWithoutSCDescriptor()));

        return descriptors;
    }

    private BaseRowDescriptor getEquipmentDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (shouldShowEquipment) {
            DTOEquipment equipment = getFilterEntity().getEquipment();
            descriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetails_Equipments_L),
                    IDescriptor.getDetailLabel(equipment));
            descriptor.id = R.id.mIncidentEquipment;
            // The ReflectArgs has the setter name and type but no value; its value comes from
            // whatever equipment is picked.
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setEquipment", DTOEquipment.class)};
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(EquipmentModuleContainer.class, Language.trans(R.string.incident_details_equipment), 0, reflectArgs);
            descriptor.mUserInfo.putInfo("general_actionbar_is_show_filter_menu", true);

            // The list fragment is titled "All", sorted by DTOEquipment's sort statements, and
            // filtered so deleted equipment is left out, starting from a null base filter.
            UserInfo addListFragUserInfo = UserInfo.getModuleListFragmentUserInfo(EquipmentListFragment.class,
                    Language.trans(R.string.General_All_L),
                    reflectArgs,
                    DTOEquipment.fetchSortStmts(),
                    FilterUtils.addExcludeDeletedDtosFilter(null));
            // Both the container and its list fragment set the flag that shows the filter menu.
            addListFragUserInfo.putInfo("general_actionbar_is_show_filter_menu", true);

            descriptor.mUserInfo.addModuleListFragmentUserInfo(addListFragUserInfo);
            descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        }
        return descriptor;
    }

    private BaseRowDescriptor getIsWithoutSCDescriptor() {
        BaseRowDescriptor descriptor = null;
        // The toggle is built only when hasPermissionsForReadValueALL returns true; otherwise the
        // filter group has no toggle row.
        if (DTOActivityUtils.hasPermissionsForReadValueALL()) {
            boolean bool = getFilterEntity().isWithoutServiceCall();
            descriptor = new ToggleRowDescriptor(Language.trans(R.string.incident_details_without_service_call), null, bool);
            descriptor.id = R.id.mIncidentWithoutServiceCall;
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setWithoutServiceCall", boolean.class, bool)};
            // The toggle's two states are true and false, and the ReflectArgs starts with the
            // entity's current value for setWithoutServiceCall.
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{true, false}, reflectArgs);
            descriptor.configBaseParams(true, false, false);
        }
        return descriptor;
    }

    public void setShouldShowEquipment(boolean shouldShowEquipment) {
        this.shouldShowEquipment = shouldShowEquipment;
    }
}
