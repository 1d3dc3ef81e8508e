/*
 * Lists equipment as a navigable tree: each level is a filtered query on the equipment table, and
 * opening an item pushes a new level whose filter selects that item's children. Screen parameters
 * come from the user info: onCreate combines the parent filter, the business partner filter and
 * any top-level guids into a recursive search filter, then hands it to a search component that
 * supplies the filter for each search. A row's hierarchy action walks up from the tapped item to
 * build its chain of ancestors and opens them one after another, topmost first. A stack of guids
 * passed in the user info is consumed one entry per page load, so a deep path can be reopened
 * level by level.
 */
package com.galderel.android.modules.equipment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.modules.HierarchyListFragment;
import com.galderel.android.modules.equipment.screenconfiguration.EquipmentListScreenConfigurationComponent;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.FilterData;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import kotlin.Unit;

public class EquipmentHierarchyListFragment extends HierarchyListFragment<DTOEquipment, ListLoadingData> {

    /**
     * User info keys shared with the levels this fragment opens: the parent filter, the array of
     * top-level guids and the stack of pending guids.
     */
    static final String PARENT_ID_FILTER = "parent_id_filter";
    public static final String TOP_LEVEL_EQUIPMENTS = "top_level_equipments";
    public static final String EQUIPMENT_HIERARCHY = "equipment_hierarchy";
    public static final String DB_TABLE_QUERY_NAME = "equipment";

    private EquipmentHierarchySearchComponent equipmentHierarchySearchComponent;
    /**
     * Filled only by getDisplayTopLevelText, which clears it and reloads it from the
     * top_level_equipments guids on each call.
     */
    private final List<DTOEquipment> topLevelEquipments = new ArrayList<>();
    /**
     * The equipment whose children this level shows, built from dto_related_guid; it stays null
     * when no such guid is passed.
     */
    private DTOEquipment currentDto;
    @Nullable
    private String nodeFilterExpression;
    private String bpFilter;
    /**
     * Guids still to be opened, read from index 0 upward. Each level passes a copy to the level it
     * opens and then clears its own.
     */
    private Stack<String> equipmentHierarchy;

    public static EquipmentHierarchyListFragment newInstance() {
        return new EquipmentHierarchyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo userInfo = getUserInfo();
        // The user info may be absent, and every read below falls back to null or an empty string
        // in that case.
        equipmentHierarchy = userInfo == null ? null : (Stack<String>) userInfo.getInfoValue(EQUIPMENT_HIERARCHY);
        String currentDtoGuid = userInfo == null ? null :
                userInfo.getString("dto_related_guid");
        if (StringExtensions.isNotNullNorBlank(currentDtoGuid)) {
            currentDto = new DTOEquipment(currentDtoGuid);
        }
        FilterData filterData = getFilterData();
        if (filterData != null) {
            String filterParentFilterExpression = userInfo != null ?
                    userInfo.getString(PARENT_ID_FILTER, "") : "";
            bpFilter = userInfo != null ?
                    userInfo.getString("business_partner_equipment_filter_expression") : null;
            nodeFilterExpression = userInfo != null ?
                    userInfo.getString("hide_node_filter_expression") : null;
            // With no parent filter and no current item, the top-level guids are joined with OR
            // into an id filter. For example, guids A and B give id = 'A' OR id = 'B'; the first
            // pass adds no OR because the expression is still blank.
            if (StringExtensions.isNullOrBlank(filterParentFilterExpression) && currentDto == null && !topLevelEquipments.isEmpty()) {
                for (DTOEquipment topLevelEquipment : topLevelEquipments) {
                    boolean showOR = StringExtensions.isNotNullNorBlank(filterParentFilterExpression);
                    filterParentFilterExpression += (showOR ? " OR " : "") + "id" + " = '" + topLevelEquipment.realGuid() + "'";
                }
            }
            // When no parent filter could be built, the utility's default equipment filter is used
            // instead, and the recursive search is told not to apply the top-level parameter.
            boolean useTopLevelParameter = !StringExtensions.isNullOrBlank(filterParentFilterExpression);
            if (!useTopLevelParameter) {
                filterParentFilterExpression = DTOEquipmentUtils.getNotToolEquipmentFilter();
            }
            String createHierarchyRecursiveSearchFilter = EquipmentHierarchySearchUtils.createHierarchyRecursiveSearchFilter(filterParentFilterExpression, bpFilter, useTopLevelParameter);
            // Below a chosen item, that item is kept out of its own results by appending id !=
            // guid, but only when a recursive filter was actually produced.
            if (useTopLevelParameter && StringExtensions.isNotNullNorBlank(currentDtoGuid)) {
                if (StringExtensions.isNotNullNorBlank(createHierarchyRecursiveSearchFilter)) {
                    createHierarchyRecursiveSearchFilter += (" and (id != '" + currentDtoGuid + "') ");
                }
            }
            // The search component exists only when filter data exists; every method that uses it
            // checks for null first.
            equipmentHierarchySearchComponent = new EquipmentHierarchySearchComponent(createHierarchyRecursiveSearchFilter, filterData);

        }
    }

    @Override
    @Nullable
    protected IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return new EquipmentListScreenConfigurationComponent(true);
    }

    @Override
    public void onPrepareSearchStmt(@Nullable String searchText) {
        if (equipmentHierarchySearchComponent != null) {
            // Both the filter expression and the base statement are derived from the current
            // search text before the base class builds its statement, so they must be set before
            // the super call.
            setFilterExpression(equipmentHierarchySearchComponent.getFilterExpression(searchText));
            setBaseFilterStatement(equipmentHierarchySearchComponent.getOriginalFilterStatement(searchText));
        }
        super.onPrepareSearchStmt(searchText);
    }

    @Override
    public boolean updateFilterEntity(BaseFilterEntity entity) {
        boolean filterUpdated = super.updateFilterEntity(entity);
        // Only an update the base class accepted is forwarded, and the fragment's refreshed filter
        // data is passed along with it.
        if (filterUpdated && equipmentHierarchySearchComponent != null) {
            equipmentHierarchySearchComponent.updateFilerData(getFilterData());
        }
        return filterUpdated;
    }

    @Override
    protected String[] getSearchColumns() {
        return EquipmentListFragment.Companion.getSEARCH_COLUMNS();
    }

    @Override
    protected String getFetchColumns() {
        return EquipmentListFragment.Companion.getFETCH_COLUMNS();
    }

    @NonNull
    @Override
    protected String getDataBaseTableQueryName() {
        return DB_TABLE_QUERY_NAME;
    }

    @Override
    protected Class<DTOEquipment> getDTOClass() {
        return DTOEquipment.class;
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {
        // keep empty
    }

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOEquipment, ? extends BaseRecyclerListViewHolder<DTOEquipment>, ListLoadingData> instantiateAdapter() {
        return new Adapter();
    }

    private static boolean hasChild(@NonNull DTOEquipment equipment, boolean tryLower) {
        return equipment.hasChildren(tryLower);
    }

    @Override
    protected String getDisplayTopLevelText() {
        UserInfo userInfo = getUserInfo();
        topLevelEquipments.clear();
        topLevelEquipments.addAll(getTopLevelEquipmentsFromUserInfo(userInfo));
        // When there is exactly one top-level item and it has a parent, the title shows that
        // parent's name; otherwise the base title is used.
        if (topLevelEquipments.size() == 1 && topLevelEquipments.get(0).getParentId() != null) {
            return getDisplayLevelText(topLevelEquipments.get(0).getParentId());
        }
        return super.getDisplayTopLevelText();
    }

    @NonNull
    private static List<DTOEquipment> getTopLevelEquipmentsFromUserInfo(@Nullable UserInfo userInfo) {
        // Builds equipment objects from the guid array alone; a missing user info or a missing key
        // gives an empty list.
        List<DTOEquipment> result = new ArrayList<>();
        String[] topLevelEquipmentGuids = userInfo == null ? null :
                userInfo.getStringArray(TOP_LEVEL_EQUIPMENTS);
        if (topLevelEquipmentGuids != null) {
            for (String topLevelEquipmentGuid : topLevelEquipmentGuids) {
                result.add(new DTOEquipment(topLevelEquipmentGuid));
            }
        }
        return result;
    }

    @NonNull
    @Override
    protected String getDisplayLevelText(@NonNull DTOEquipment dto) {
        return JavaUtils.getEmptyWhenNull(Language.trans(dto.getNameTranslations(), dto.getName()));
    }

    @Override
    protected void onNavigatorChildren(DTOEquipment dto) {
        // The child filter is the item's children statement, followed by the partner filter and
        // the hidden-node filter when each is present, each joined with and. For example, with
        // only a partner filter the result is the children statement + " and " + the partner
        // filter.
        String filter = String.format("%s%s%s",
                dto.fetchAllChildrenStmts(),
                StringExtensions.isNotNullNorBlank(bpFilter) ? " and " + bpFilter : "",
                StringExtensions.isNotNullNorBlank(nodeFilterExpression) ? " and " + nodeFilterExpression : "");
        // The next level starts from a copy of this level's user info, then overrides the filter
        // and related guid so that it shows dto's children.
        UserInfo userInfo = new UserInfo();
        userInfo.merge(getUserInfo());
        userInfo.putInfo("module_list_fragment_filter_express", filter);
        userInfo.putInfo("dto_related_guid", dto.realGuid());
        // When search is active, the next level's parent filter becomes this item's id, so its
        // recursive search starts from dto.
        if (equipmentHierarchySearchComponent != null) {
            userInfo.putInfo(PARENT_ID_FILTER, "id = '" + dto.realGuid() + "'");
            userInfo.putInfo("business_partner_equipment_filter_expression", bpFilter);
        }
        if (equipmentHierarchy != null) {
            // The pending stack is passed on as a copy and cleared here, so only the newly opened
            // level continues along the path.
            userInfo.putInfo(EQUIPMENT_HIERARCHY, (Stack<String>) equipmentHierarchy.clone());
            equipmentHierarchy.clear();
        }
        if (onNavigatorChildrenListener != null) {
            onNavigatorChildrenListener.onNavigatorChild(userInfo, getFilterEntity(), dto);
        }
    }

    @VisibleForTesting
    @Nullable
    Unit navigateToEquipmentWithHierarchy(@NonNull DTOEquipment dto) {
        List<DTOEquipment> equipmentsToShow = new ArrayList<>(1);
        // A tapped item that is itself top-level is opened on its own. Otherwise the walk climbs
        // through parents, inserting each at the front, until the hierarchy check fails. For
        // example, tapping C in the chain A>B>C with A as the current item gives [B, C]. The Unit
        // return type lets this method serve as a row callback, and null is returned as its value.
        if (checkMatchesInTopLevel(topLevelEquipments, dto)) {
            equipmentsToShow.add(0, dto);
        } else {
            DTOEquipment tmpEquipmentToAdd = dto;
            while (shouldIncludeEquipmentInHierarchy(tmpEquipmentToAdd,
                    currentDto, topLevelEquipments)) {
                equipmentsToShow.add(0, tmpEquipmentToAdd);
                tmpEquipmentToAdd = tmpEquipmentToAdd.getParentId();
            }
        }
        for (DTOEquipment equipment : equipmentsToShow) {
            onNavigatorChildren(equipment);
        }
        return null;
    }

    @VisibleForTesting
    static boolean shouldIncludeEquipmentInHierarchy(@Nullable DTOEquipment equipment,
            @Nullable DTOEquipment currentDto, @NonNull List<DTOEquipment> topLevelEquipments) {
        // An item belongs to the chain only if it exists, is not the current item, and either no
        // top-level list is set or the top-level check accepts it.
        return equipment != null
                && checkNotMatchesDto(currentDto, equipment)
                && (topLevelEquipments.isEmpty()
                || checkMatchesParentInTopLevel(topLevelEquipments, equipment));
    }

    @VisibleForTesting
    static boolean checkNotMatchesDto(@Nullable DTOEquipment currentDto,
                                      @NonNull DTOEquipment equipment) {
        // Guids are compared ignoring case, and a null current item matches nothing.
        return currentDto == null || !currentDto.realGuid().equalsIgnoreCase(equipment.realGuid());
    }

    @VisibleForTesting
    static boolean checkMatchesParentInTopLevel(@NonNull List<DTOEquipment> topLevelEquipments,
                                                @NonNull DTOEquipment equipment) {
        // A root item with no parent is included only if it is itself one of the top-level items.
        DTOEquipment tmpEquipment = equipment.getParentId();
        boolean shouldIncludeEquipmentInHierarchy = true;
        if (tmpEquipment == null) {
            for (DTOEquipment topLevelEquipmentGuid : topLevelEquipments) {
                if (topLevelEquipmentGuid.realGuid().equals(equipment.realGuid())) {
                    return true;
                }
            }
            return false;
        }
        DTOEquipment stopEquipment = null;
        tmpEquipment = equipment;
        // Climbs from the equipment through its parents until one matches a top-level item or the
        // chain ends; the equipment is left out only when the matched item is the equipment itself.
        while (stopEquipment == null) {
            for (DTOEquipment equipmentInTopLevel : topLevelEquipments) {
                if (equipmentInTopLevel.realGuid().equals(tmpEquipment.realGuid())) {
                    stopEquipment = equipmentInTopLevel;
                }
            }
            if (stopEquipment == null) {
                tmpEquipment = tmpEquipment.getParentId();
            }
            if (tmpEquipment == null) {
                break;
            }
        }
        // For example, with top-level item B and the chain A>B>C, the climb from C stops at B, so
        // C is kept; the climb from B stops at B itself, so B is left out. This is what ends the
        // walk below the top-level item.
        if (stopEquipment != null && stopEquipment.realGuid().equalsIgnoreCase(equipment.realGuid())) {
            shouldIncludeEquipmentInHierarchy = false;
        }
        return shouldIncludeEquipmentInHierarchy;
    }

    @VisibleForTesting
    static boolean checkMatchesInTopLevel(@NonNull List<DTOEquipment> topLevelEquipments,
                                          @NonNull DTOEquipment equipment) {
        for (DTOEquipment dtoEquipment : topLevelEquipments) {
            // Guids are matched case-insensitively; an empty list gives false.
            if (dtoEquipment.realGuid().equalsIgnoreCase(equipment.realGuid())) {
                return true;
            }
        }
        return false;
    }

    private final class Adapter extends BaseModuleRecycleListFragment<DTOEquipment, ListLoadingData>.ListAdapter {

        private Adapter() {
            super(new EquipmentItemDiffChecker());
        }

        @Override
        protected BaseRecyclerListViewHolder<DTOEquipment> onCreateNormalViewHolder(@NonNull ViewGroup parent, int viewType) {
            IListScreenConfigurationComponent screenConfigurationComponent = getScreenConfigurationComponent();
            // The fragment's hierarchy walk is passed to each row as a callback, so a row can open
            // the path down to its item.
            EquipmentProviderListViewHolderInput input =
                    new EquipmentProviderListViewHolderInput<>(
                            parent, screenConfigurationComponent, this, null, EquipmentHierarchyListFragment.this::navigateToEquipmentWithHierarchy, true
                    );
            return new EquipmentProviderConfigurableListViewHolder<>(input);
        }

        @Nullable
        @Override
        public DTOEquipment updateListItem(@Nullable DTOEquipment equipment) {
            equipment = super.updateListItem(equipment);
            if (equipment != null) {
                // The child lookup runs with tryLower set, and only for a non-null item returned
                // by the base update.
                EquipmentHierarchyListFragment.hasChild(equipment, true);
            }
            return equipment;
        }

        @UiThread
        @Override
        public void postLoadingProcess(@NonNull ListLoadingResponse<DTOEquipment> data,
                boolean removeAll, int startIndex, int count) {
            super.postLoadingProcess(data, removeAll, startIndex, count);
            // Once the first page has loaded, navigation continues to the first pending guid; that
            // guid is taken off the stack first so the next load does not repeat it.
            if (JavaUtils.isNotEmpty(equipmentHierarchy)) {
                DTOEquipment firstEquipmentToGo = new DTOEquipment(equipmentHierarchy.firstElement());
                EquipmentHierarchyListFragment.this.equipmentHierarchy.remove(0);
                navigateToEquipmentWithHierarchy(firstEquipmentToGo);
            }
        }
    }
}
