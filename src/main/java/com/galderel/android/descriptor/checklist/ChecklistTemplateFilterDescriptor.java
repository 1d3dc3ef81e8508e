/*
 * Builds the checklist template filter screen as one group of three rows: category, creating
 * person and tags. Each row shows the value currently held in the filter entity. Each row also
 * carries a UserInfo that opens a list screen in MODE_PICK. The row ids set here are the ones
 * ChecklistTemplateFilterDescriptorHandler switches on when a pick result returns. Values are read
 * from getFilterEntity() each time the descriptor is built, so the rows only reflect changes after
 * a rebuild.
 */
package com.galderel.android.descriptor.checklist;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dto.DTOChecklistTag;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dtoData.DTOChecklistCategoryData;
import com.galderel.android.entities.util.DTOChecklistCategoryUtils;
import com.galderel.android.entities.util.DTOChecklistTagUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateGroupListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateModuleContainer;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateTagListFragment;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.CheckListTemplateFilterEntity;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class ChecklistTemplateFilterDescriptor extends BaseFilterDescriptor<CheckListTemplateFilterEntity> {

    public ChecklistTemplateFilterDescriptor(@NonNull CheckListTemplateFilterEntity checklistTemplateFilterEntity) {
        super(checklistTemplateFilterEntity);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(IDescriptor.ActionModeType mActionMode, int parentRowID) {
        // The result always holds exactly one group, with the rows passed in the order category,
        // creator, tags.
        ArrayList<BaseGroupDescriptor> mDescritpor = new ArrayList<>();
        mDescritpor.add(createBaseFilterGroupDescriptor(
                getCategoryDescriptor(),
                getCreatePersonDescriptor(),
                getTagsDescriptor()
        ));
        return mDescritpor;
    }


    private BaseRowDescriptor getCategoryDescriptor() {
        DTOChecklistCategoryData existingCategory = getFilterEntity().getCategory();
        // The row shows the stored category's name, or null when no category has been chosen yet.
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Category), existingCategory != null ? existingCategory.getName() : null);
        // This id is what the handler matches to write the picked category back into the entity.
        descriptor.id = R.id.mChecklistTemplateFilterCategory;
        // Only the class is passed here, with no current value, unlike the creator row, which also
        // passes the existing person.
        ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(DTOChecklistCategory.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(ChecklistTemplateModuleContainer.class, Language.trans(R.string.EntityPluralName_Category), 0, args);
        // The list fragment gets the category sort statements and a filter built by
        // addExcludeDeletedDtosFilter from a null starting predicate.
        UserInfo userInfo = UserInfo.getModuleListFragmentUserInfo(ChecklistTemplateGroupListFragment.class,
                Language.trans(R.string.General_All_L), args, DTOChecklistCategoryUtils.fetchSortStmts(),
                FilterUtils.addExcludeDeletedDtosFilter(null));
        // Marks the list as opened from a filter; the tag row sets the same flag.
        userInfo.putInfo("key_is_from_filter", Boolean.TRUE);
        descriptor.mUserInfo.addModuleListFragmentUserInfo(userInfo);
        // MODE_PICK makes tapping the row open the configured list to choose a value rather than
        // edit text.
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getCreatePersonDescriptor() {
        DTOPerson existPerson = getFilterEntity().getCreatePerson();
        BaseRowDescriptor descriptor =
                new NormalRowDescriptor(Language.trans(R.string.MaterialDetail_CreatePerson_L), existPerson == null ? null : existPerson.getFullName());
        descriptor.id = R.id.mChecklistTemplateFilterCreatePerson;
        // The current creator, which may be null, travels with the class in the bind args handed
        // to the picker.
        ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(DTOPerson.class, existPerson)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), 0, args);
        // The person list is narrowed by predicateForRelatedUser using the ERPUSER type name, and
        // sorted by the person sort statement.
        descriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L),
                args, DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0));
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getTagsDescriptor() {
        List<DTOChecklistTag> tags = getFilterEntity().getTags();
        StringBuilder tagsTextContract = new StringBuilder();
        // The tag names are joined with ", " and no trailing separator, so tags A, B, C give "A,
        // B, C". A null or empty list gives an empty string, not the null the other two rows would
        // show.
        if (tags != null && !tags.isEmpty()) {
            int tagsCount = tags.size();
            for (int index = 0; index < tagsCount; index++) {
                tagsTextContract.append(tags.get(index).getName());
                if (index != tagsCount - 1) {
                    tagsTextContract.append(", ");
                }
            }
        }
        BaseRowDescriptor descriptor =
                new NormalRowDescriptor(Language.trans(R.string.label), tagsTextContract.toString());
        descriptor.id = R.id.mChecklistTemplateFilterTags;
        ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(DTOChecklistTag.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(ChecklistTemplateModuleContainer.class, Language.trans(R.string.labels), 0, args);
        UserInfo userInfo = UserInfo.getModuleListFragmentUserInfo(ChecklistTemplateTagListFragment.class,
                Language.trans(R.string.General_All_L), args, DTOChecklistTagUtils.fetchSortStmts(), null);
        userInfo.putInfo("key_is_from_filter", Boolean.TRUE);
        // The current tag list, possibly null, is handed to the list under this key alongside the
        // filter flag.
        userInfo.putInfo("already_selected_filter_items", getFilterEntity().getTags());
        descriptor.mUserInfo.addModuleListFragmentUserInfo(userInfo);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }
}
