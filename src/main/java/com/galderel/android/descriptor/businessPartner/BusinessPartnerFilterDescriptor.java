/*
 * Builds the business partner filter screen from the BusinessPartnerFilterEntity given to the
 * constructor. The result is one sorting group and one filter group of nine rows. Each row shows
 * the entity's current value and holds a UserInfo that opens either a text-array picker or a
 * module container with a list fragment. Each row's ReflectArgs pair a setter-style name with the
 * value's type, and some of them also carry the current value. Only the territory row can be null,
 * when the group permission check fails.
 */
package com.galderel.android.descriptor.businessPartner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerGroupData;
import com.galderel.android.entities.dtoData.DTOPriceListData;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.EmptyContainerFragment;
import com.galderel.android.modules.bp.TerritoryHierarchyListFragment;
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupFragment;
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupModuleContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.BusinessPartnerFilterEntity;
import com.galderel.android.modules.group.GroupDetailContainer;
import com.galderel.android.modules.group.GroupModuleContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.priceList.PriceListFragment;
import com.galderel.android.modules.priceList.PriceListModuleContainer;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class BusinessPartnerFilterDescriptor
        extends BaseFilterDescriptor<BusinessPartnerFilterEntity> {

	/**
	 * The entity is handed to the base class and read back through getFilterEntity() by every row
	 * builder.
	 */
	public BusinessPartnerFilterDescriptor(@NonNull BusinessPartnerFilterEntity filterEntity) {
		super(filterEntity);
	}

	@NonNull
	@Override
	protected ArrayList<BaseGroupDescriptor> creationDescriptor(
	        @NonNull ActionModeType actionModeType, int indexInAdapter) {
		// The sorting group comes first. The filter group then holds, in order, type, group, sales
		// person, price list, territory, attachments, checklist, address type and city.
		ArrayList<BaseGroupDescriptor> result = new ArrayList<>();
		// sortBy
		result.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.mBPFilterSortByRow)));

		// filter by
		result.add(createBaseFilterGroupDescriptor(getTypeDescriptor(), getGroupCodeDescriptor(),
		        getSalesPersonDescriptor(), getPriceListDescriptor(),
		        getTerritoryDescriptor(), getAttachmentsDescriptor(),
		        getChecklistOptionsDescriptor(),
		        getAddressTypeDescriptor(), getCityDescriptor()));

		return result;
	}

	@Nullable
	public BaseRowDescriptor getTypeDescriptor() {
		// The current type goes into the ReflectArgs. The group, sales person, price list,
		// territory and address type rows pass only a name and a class.
		ReflectArgs[] reflectArgs = new ReflectArgs[]{
				new ReflectArgs("setType", String.class,
						getFilterEntity().getType())
		};

		BaseRowDescriptor normalRowDescriptor = new NormalRowDescriptor(
				Language.trans(R.string.BPDetail_Type_F),
				getFilterEntity().pickTypeTransformation());
		normalRowDescriptor.id = R.id.mBPFilterType;

		// The picker reuses the row label as its title and takes its entries from the entity's
		// pickTypeDescriptor().
		UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
				Language.trans(R.string.BPDetail_Type_F),
				reflectArgs, getFilterEntity().pickTypeDescriptor());
		normalRowDescriptor.mUserInfo = userInfo;
		normalRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return normalRowDescriptor;
	}

	@Nullable
	private BaseRowDescriptor getGroupCodeDescriptor() {
		BaseRowDescriptor descriptor = null;

		final DTOBusinessPartnerGroupData group = getFilterEntity().getGroup();
		// With no group selected, the row value is null rather than a placeholder.
		final String groupName = (group == null ? null : group.getTranslatedName());
		descriptor = new NormalRowDescriptor(
		        Language.trans(R.string.General_BusinessPartner_Group_L), groupName);
		descriptor.id = R.id.mBPFilterGroup;

		ReflectArgs[] reflectArgs = new ReflectArgs[]{
		        new ReflectArgs("setGroup",
		                DTOBusinessPartnerGroup.class)
		};
		// The group list is sorted by the DTO's sort statement. Its predicate comes from
		// FilterUtils.addExcludeDeletedDtosFilter with no base filter.
		final String sortStmt = DTOBusinessPartnerGroup.fetchSortStmts();
		UserInfo userInfo = UserInfo.getActivityUserInfo(
		        BusinessPartnerGroupModuleContainer.class,
		        Language.trans(R.string.General_BusinessPartner_Group_L),
		        reflectArgs);
		descriptor.mUserInfo = userInfo;
		// The list fragment gets a null title and reuses the same ReflectArgs as the activity
		// UserInfo.
		userInfo.addModuleListFragmentUserInfo(BusinessPartnerGroupFragment.class, null,
		        reflectArgs,
		        sortStmt, FilterUtils.addExcludeDeletedDtosFilter(null));
		// Sets a flag under "general_actionbar_is_hide_search_menu" for this picker.
		userInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
		descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return descriptor;
	}

	@Nullable
	private BaseRowDescriptor getSalesPersonDescriptor() {
		// The row shows the person's full name, or null when no sales person is set.
		final DTOPerson salesPerson = getFilterEntity().getSalesPerson();
		BaseRowDescriptor descriptor = new NormalRowDescriptor(
		        Language.trans(R.string.Opportunity_SalesPerson_L),
		        (salesPerson == null ? null : salesPerson.getFullName()));
		descriptor.id = R.id.mBPFilterSalesPerson;

		ReflectArgs[] reflectArgs = new ReflectArgs[]{
		        new ReflectArgs("setSalesPerson",
		                DTOPerson.class)
		};
		final String sortStmt = DTOPersonUtils.fetchSortStmt();
		// The person list is narrowed by this predicate and ordered by the person sort statement.
		// The picker title uses the plural label while the row uses the singular.
		final String predicateStmt = DTOPersonUtils.predicateActiveSalesEmployeeStmt();
		UserInfo userInfo = UserInfo
		        .getActivityUserInfo(PersonModuleContainer.class,
		                Language.trans(R.string.Opportunity_SalesPeople_L),
		                reflectArgs);
		descriptor.mUserInfo = userInfo;
		userInfo.addModuleListFragmentUserInfo(PersonListFragment.class, null, reflectArgs,
		        sortStmt, predicateStmt);
		descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return descriptor;
	}

	@Nullable
	private BaseRowDescriptor getPriceListDescriptor() {
		BaseRowDescriptor descriptor = null;
		// Filter section: price list
		DTOPriceListData priceList = getFilterEntity().getPriceList();
		// A price list whose translated name is null or empty shows null. For example, a name of
		// "" becomes null, unlike the group row, which passes its translated name unchanged.
		final String priceListName =
		        (priceList != null && StringExtensions.isNotNullOrEmpty(
		                priceList.getTranslatedName()) ? priceList.getTranslatedName() : null);
		descriptor = new NormalRowDescriptor(Language.trans(R.string.PriceList_Title_L),
		        priceListName);
		descriptor.id = R.id.mBPFilterPriceList;

		ReflectArgs[] reflectArgs = new ReflectArgs[]{
		        new ReflectArgs("setPriceList",
		                DTOPriceList.class)
		};
		final String sortStmt = DTOPriceList.fetchSortStmts();
		UserInfo userInfo = UserInfo.getActivityUserInfo(
		        PriceListModuleContainer.class,
		        Language.trans(R.string.PriceList_Title_L),
		        reflectArgs);
		descriptor.mUserInfo = userInfo;
		// Unlike the group picker, this list fragment gets a title, the translated "General_All_L"
		// string.
		userInfo.addModuleListFragmentUserInfo(PriceListFragment.class,
		        Language.trans(R.string.General_All_L), reflectArgs, sortStmt,
		        FilterUtils.addExcludeDeletedDtosFilter(null));
		userInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
		descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return descriptor;
	}

	@Nullable
	private BaseRowDescriptor getTerritoryDescriptor() {

		// Without group permission there is no territory row, and the filter group receives null
		// in that slot.
		if (!DTOBusinessPartner.checkGroupPermission()) {
			return null;
		}
		// fragmentTitle is never reassigned, so the territory list fragment always gets a null
		// title.
		String territoryName = null;
		String menuTitle;
		String toolbarTitle = null;
		String fragmentTitle = null;

		DTOGroup territory = getFilterEntity().getTerritory();
		// A selected territory supplies its own type label and plural label. Otherwise the generic
		// territory and group strings are used.
		if (territory != null) {
			territoryName = territory.getName();
			menuTitle = territory.obtainTypeLabel();
			toolbarTitle = territory.obtainPluralLabel();
		} else {
			menuTitle = Language.trans(R.string.Territory_SingularName);
			toolbarTitle = Language.trans(R.string.Group_PluralName);
		}

		ReflectArgs[] reflectArgs = new ReflectArgs[]{
		        new ReflectArgs("setTerritory",
		                DTOGroup.class)
		};

		String sortStmt = DTOGroup.fetchSortStmts();
		// The list starts from the predicate returned by fetchTopLevelTerritory and is sorted by
		// the group sort statement.
		String predicate = DTOBusinessPartner.fetchTopLevelTerritory();

		UserInfo userInfo = UserInfo.getActivityUserInfo(GroupDetailContainer.class, menuTitle,
		        reflectArgs);
		// The list UserInfo is built on its own for EmptyContainerFragment. It is tagged with the
		// hierarchy list class and the toolbar title, then attached to the GroupDetailContainer
		// UserInfo.
		UserInfo selectTerritoryFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
		        EmptyContainerFragment.class, fragmentTitle, reflectArgs, sortStmt, predicate);
		selectTerritoryFragmentUserInfo
		        .putInfo("hierarchy_sub_class_name", TerritoryHierarchyListFragment.class);
		selectTerritoryFragmentUserInfo
		        .putInfo("general_target_activity_titile", toolbarTitle);

		userInfo.addModuleListFragmentUserInfo(selectTerritoryFragmentUserInfo);
		// The activity UserInfo also names GroupModuleContainer under
		// "general_target_activity_class".
		userInfo.putInfo("general_target_activity_class", GroupModuleContainer.class);

		// The row label is menuTitle, so it follows the selected territory's type label instead of
		// a fixed string.
		BaseRowDescriptor descriptor = new NormalRowDescriptor(menuTitle, territoryName);
		descriptor.id = R.id.mBPFilterTerritory;
		descriptor.mUserInfo = userInfo;
		descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return descriptor;
	}

	@Nullable
	private BaseRowDescriptor getAttachmentsDescriptor() {
		// The current attachment option travels in the ReflectArgs. The displayed text is the
		// entity's description of that option.
		ReflectArgs[] reflectArgs = new ReflectArgs[]{
		        new ReflectArgs("setAttachmentOption",
		                String.class, getFilterEntity().getAttachmentOption())
		};

		BaseRowDescriptor normalRowDescriptor = new NormalRowDescriptor(
		        Language.trans(R.string.EntityPluralName_Attachment),
		        getFilterEntity().pickAttachmentOptionsDescription());
		normalRowDescriptor.id = R.id.mBPFilterAttachments;

		UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
		        Language.trans(R.string.EntityPluralName_Attachment),
		        reflectArgs, getFilterEntity().pickAttachmentOptionsDescriptor());
		normalRowDescriptor.mUserInfo = userInfo;
		normalRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return normalRowDescriptor;
	}

	@Nullable
	private BaseRowDescriptor getChecklistOptionsDescriptor() {
		// Built like the attachments row: the current option goes in the ReflectArgs, and the
		// picker entries come from pickChecklistOptionsDescriptor().
		ReflectArgs[] reflectArgs = new ReflectArgs[]{
		        new ReflectArgs("setChecklistOption",
		                String.class,
		                getFilterEntity().getChecklistOption())
		};
		BaseRowDescriptor normalRowDescriptor = new NormalRowDescriptor(
		        Language.trans(R.string.Checklist_List_Title_L),
		        getFilterEntity().pickChecklistOptionsDescription());
		normalRowDescriptor.id = R.id.mBPFilterAttachments;
		UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
		        Language.trans(R.string.Checklist_List_Title_L),
		        reflectArgs, getFilterEntity().pickChecklistOptionsDescriptor());
		normalRowDescriptor.mUserInfo = userInfo;
		normalRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return normalRowDescriptor;
	}

	@Nullable
	private BaseRowDescriptor getAddressTypeDescriptor() {
		BaseRowDescriptor descriptor = new NormalRowDescriptor(
		        Language.trans(R.string.AddressDetail_Type_L),
		        getFilterEntity().pickAddressTypeTransformation());
		descriptor.id = R.id.mBPFilterAddressType;
		// Picker entries come from pickAddressTypeDescription(), and the ReflectArgs carry no
		// current value.
		descriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(
		        Language.trans(R.string.AddressDetail_Type_L),
		        new ReflectArgs[]{
		                new ReflectArgs("setAddressType",
		                        String.class)
		        },
		        getFilterEntity().pickAddressTypeDescription());
		descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return descriptor;
	}

	@Nullable
	private BaseRowDescriptor getCityDescriptor() {
		// The current city string is passed in the ReflectArgs and is also shown unchanged as the
		// row value.
		ReflectArgs[] reflectArgs = new ReflectArgs[]{
		        new ReflectArgs("setAddressCity",
		                String.class, getFilterEntity().getAddressCity())
		};
		BaseRowDescriptor normalRowDescriptor = new NormalRowDescriptor(
		        Language.trans(R.string.AddressDetail_City_L),
		        getFilterEntity().getAddressCity());
		normalRowDescriptor.id = R.id.mBPFilterCity;
		// The city choices come from DTOAddress.fetchAllCityArrayItems(), each time the row is
		// built.
		UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
		        Language.trans(R.string.AddressDetail_City_L),
		        reflectArgs, DTOAddress.fetchAllCityArrayItems());
		normalRowDescriptor.mUserInfo = userInfo;
		normalRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

		return normalRowDescriptor;
	}

}
