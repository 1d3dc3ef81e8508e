package com.galderel.android.entities.userinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.modules.EmptyContainerFragment;
import com.galderel.android.modules.equipment.EquipmentHierarchyListFragment;
import com.galderel.android.modules.equipment.EquipmentHierarchySearchUtils;
import com.galderel.android.modules.equipment.EquipmentListFragment;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.components.IDataMap;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class provided to build custom preconfigured {@link UserInfo}.
 */
public final class UserInfoUtils {

    /**
     * Key read by the list tabs; both tabs built by EquipmentHierarchyBuilder store the same
     * showEmptyList flag under it.
     */
    public static final String MODULE_LIST_FRAGMENT_SHOW_EMPTY_LIST_IF_FILTER_NOT_SET = "module_list_fragment_show_empty_list_if_no_filter";

    private UserInfoUtils() {

    }

    @NonNull
    public static UserInfo getDateUserInfo(long date, ReflectArgs... bindArgs) {
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("date", date);
        userInfo.putInfo("general_dto_bind_args", bindArgs);
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        return userInfo;
    }

    /**
     * Returns -1 when the user info is null or holds no "date" entry.
     */
    public static long getDate(@Nullable UserInfo userInfo) {
        return getDate(userInfo, -1L);
    }

    public static long getDate(@Nullable UserInfo userInfo, long defaultValue) {
        Long date = null;
        // The containsKey check keeps a missing key apart from a stored value, so only an absent
        // or null value falls back to the default.
        if (userInfo != null && userInfo.containsKey("date")) {
            date = userInfo.getLong("date");
        }
        return date != null ? date : defaultValue;
    }

    /**
     * A null user info or a missing key both count as disabled.
     */
    public static boolean isFlagEnabled(@Nullable UserInfo userInfo, @NonNull String key) {
        return userInfo != null && userInfo.getBoolean(key, false);
    }

    /**
     * Writes the same name and value into every fragment user info stored under
     * "module_fragments_user_infos_key"; does nothing if that key is missing or its list is null.
     */
    public static void appendToFragmentUserInfo(@NonNull UserInfo userInfo, @NonNull String name, @NonNull Object value) {
        if (userInfo.containsKey("module_fragments_user_infos_key")) {
            // Unchecked cast: the entry must hold an ArrayList of UserInfo, otherwise this throws
            // ClassCastException.
            ArrayList<UserInfo> infos = (ArrayList<UserInfo>) userInfo.getInfoValue("module_fragments_user_infos_key");
            if (infos != null) {
                for (UserInfo info : infos) {
                    info.putInfo(name, value);
                }
            }
        }
    }

    /**
     * Copies only fields whose source value is non-null, so an existing target value is never
     * overwritten with null. A null source, target or field array makes this a no-op.
     */
    public static void copyInfo(@Nullable IDataMap source, @Nullable IDataMap target, @NonNull String ...fields) {
        if (source != null && target != null && fields != null) {
            for (String field : fields) {
                Object value = source.getValue(field);
                if (value != null) {
                    target.putInfo(field, value);
                }
            }
        }
    }

    /**
     * Builder that makes the job of building {@link UserInfo} for the {@link EquipmentModuleContainer} a bit easier.
     * It always creates the plain Equipment list tab and, when the hierarchy UI permission is granted,
     * additionally the hierarchy tab.
     */
    public static class EquipmentHierarchyBuilder {
        private ReflectArgs[] arguments;
        private String title;
        private String filter;
        @Nullable
        private String customHierarchyRecursiveFilter;
        private String hierarchyFilter;
        private String nodeFilterExpression;
        private String bpFilter; // business partner filter expression
        private String sorting;
        private boolean showEmptyList; // show empty list instead if no filter is set
        private String equipmentId;
        /**
         * Kept as passed, not copied; null elements are skipped when the hierarchy tab is built.
         */
        private DTOEquipment[] topEquipments; // top level equipments

        @NonNull
        public final EquipmentHierarchyBuilder setBindArguments(@Nullable ReflectArgs[] arguments) {
            this.arguments = arguments;
            return this;
        }

        @NonNull
        public final EquipmentHierarchyBuilder setActivityTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public final EquipmentHierarchyBuilder setFilter(@Nullable String filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Filter for the Hierarchy List if <bold>different</bold> than the Equipment List filter
         * which is set via {@link #setFilter(String)}. If left empty the Equipment List filter
         * is used for the hierarchy list as well
         *
         * @param filter for the hierarchy list
         * @return {@link EquipmentHierarchyBuilder}
         */
        @NonNull
        public final EquipmentHierarchyBuilder setHierarchyFilter(@Nullable String filter) {
            this.hierarchyFilter = filter;
            return this;
        }

        /**
         * Filter for the Hierarchy Recursive List for the subnodes level. for example { id, parentId },
         * which is basically used as a filter passed to the recursive query
         */
        public final EquipmentHierarchyBuilder setCustomHierarchyRecursiveSearchFilter(@NonNull String filter) {
            this.customHierarchyRecursiveFilter = filter;
            return this;
        }

        /**
         * The hide node filter expressions is used to EXCLUDE equipments from the Hierarchy menu.
         *
         * @param nodeFilterExpression to filter for
         * @return {@link EquipmentHierarchyBuilder}
         */
        public final EquipmentHierarchyBuilder setNodeFilterExpression(@NonNull String nodeFilterExpression) {
            this.nodeFilterExpression = nodeFilterExpression;
            return this;
        }

        /**
         * Business partner filter expressions is used to reduce the {Equipment} by {BusinessPartners}
         * to only those {Equipments} given business partners are related to
         *
         * @param bpFilter business partner filter expression
         * @return {@link EquipmentHierarchyBuilder}
         */
        @NonNull
        public final EquipmentHierarchyBuilder setBusinessPartnerFilter(@Nullable String bpFilter) {
            this.bpFilter = bpFilter;
            return this;
        }

        @NonNull
        public final EquipmentHierarchyBuilder setSorting(@Nullable String sorting) {
            this.sorting = sorting;
            return this;
        }

        /**
         * Sets the option to show an empty list in the hierarchy even if there are equipments to show.
         * Defaults to false
         *
         * @param showEmptyList show empty list if there is no hierarchy filter set
         * @return {@link EquipmentHierarchyBuilder}
         */
        @NonNull
        public final EquipmentHierarchyBuilder setShowEmptyListIfNoFilterSet(boolean showEmptyList) {
            this.showEmptyList = showEmptyList;
            return this;
        }

        /**
         * The equipment whose hierarchy is fetched and passed to the hierarchy tab. Set it to null
         * if the context is not an equipment.
         *
         * @param equipmentId current equipment id to look for recursive
         * @return {@link EquipmentHierarchyBuilder}
         */
        @NonNull
        public final EquipmentHierarchyBuilder setEquipmentId(@Nullable String equipmentId) {
            this.equipmentId = equipmentId;
            return this;
        }

        /**
         * Define  top level equipments
         *
         * @param topEquipments equipments that are scoped by the hierarchy
         * @return {@link UserInfoUtils.EquipmentHierarchyBuilder}
         */
        @NonNull
        public final EquipmentHierarchyBuilder setTopLevelEquipment(@Nullable DTOEquipment... topEquipments) {
            this.topEquipments = topEquipments;
            return this;
        }

        /**
         * The tab order is fixed: the plain list tab always comes first and the hierarchy tab is
         * added after it only with the hierarchy UI permission. A blank title falls back to the
         * translated equipment list title.
         */
        public final UserInfo build() {
            String title = StringExtensions.isNullOrBlank(this.title) ?
                    Language.trans(R.string.Equipment_List_Title_L) : this.title;
            UserInfo activityUserInfo = UserInfo.getActivityUserInfo(EquipmentModuleContainer.class, title, 0, arguments);
            activityUserInfo.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);

            /* build list tab */
            UserInfo equipUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    EquipmentListFragment.class,
                    Language.trans(R.string.Activities_Segment_List_L),
                    arguments,
                    sorting,
                    resolveFilterForPlainList());
            equipUserInfo.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);
            equipUserInfo.putInfo(MODULE_LIST_FRAGMENT_SHOW_EMPTY_LIST_IF_FILTER_NOT_SET, showEmptyList);
            // A null business partner filter is stored as null on both tabs.
            equipUserInfo.putInfo("business_partner_equipment_filter_expression", bpFilter);

            if (DTOEquipment.checkHierarchyUIPermission()) {
                /* build hierarchy tab */
                UserInfo hierarchyUserInfo = UserInfo.getModuleListFragmentUserInfo(
                        EmptyContainerFragment.class,
                        Language.trans(R.string.General_Hierarchy),
                        arguments,
                        sorting,
                        resolveFilterForHierarchyList());
                hierarchyUserInfo.putInfo("hierarchy_sub_class_name", EquipmentHierarchyListFragment.class);
                hierarchyUserInfo.putInfo(MODULE_LIST_FRAGMENT_SHOW_EMPTY_LIST_IF_FILTER_NOT_SET, showEmptyList);
                hierarchyUserInfo.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);
                // With a null equipmentId the hierarchy is still fetched; what it returns then
                // depends on DTOEquipmentUtils.
                hierarchyUserInfo.putInfo("equipment_hierarchy", DTOEquipmentUtils.fetchEquipmentHierarchy(equipmentId));
                hierarchyUserInfo.putInfo("business_partner_equipment_filter_expression", bpFilter);
                hierarchyUserInfo.putInfo("hide_node_filter_expression", nodeFilterExpression);
                // Only the ids of non-null equipments are passed. An array with only null elements
                // still stores an empty id array, which is different from not storing the key at
                // all.
                if (topEquipments != null) {
                    List<String> equs = new ArrayList<>(0);
                    for (DTOEquipment e : topEquipments) {
                        if (e != null) {
                            equs.add(e.realGuid());
                        }
                    }
                    hierarchyUserInfo.putInfo("top_level_equipments", equs.toArray(new String[0]));
                }
                activityUserInfo.addModuleListFragmentUserInfo(equipUserInfo, hierarchyUserInfo);
            } else {
                activityUserInfo.addModuleListFragmentUserInfo(equipUserInfo);
            }
            return activityUserInfo;
        }

        /**
         * Get filter for the Equipment List. Special treatment for recursive searches
         *
         * @return search filter for the Equipment List
         */
        private String resolveFilterForPlainList() {
            // Precedence: the custom recursive filter wins, then the normal filter wrapped into a
            // recursive search, otherwise only the exclude-deleted condition. Blank means null,
            // empty or whitespace only.
            boolean filterIsSet = StringExtensions.isNotNullNorBlank(filter);

            // The custom filter is used as is. It is not wrapped into the recursive search, so
            // bpFilter is not applied to the plain list here.
            if (StringExtensions.isNotNullNorEmpty(customHierarchyRecursiveFilter)) {
                return FilterUtils.addExcludeDeletedDtosFilter(customHierarchyRecursiveFilter);
            } else if (filterIsSet) {
                return EquipmentHierarchySearchUtils.createHierarchyRecursiveSearchFilter(
                        FilterUtils.addExcludeDeletedDtosFilter(filter),
                        bpFilter,
                        true);
            } else {
                return FilterUtils.addExcludeDeletedDtosFilter(null);
            }
        }

        /**
         * Gets the filter for the Hierarchy List. The custom recursive filter wins if set, otherwise the
         * {@link #hierarchyFilter} if not blank, otherwise the normal list filter. A set filter is limited
         * to the root nodes unless top level equipments are given. Without a filter the list is empty if
         * {@link #showEmptyList} is set, otherwise it contains the root nodes.
         *
         * @return the filter expression for the hierarchy list
         */
        private String resolveFilterForHierarchyList() {
            // Unlike the other filters, the custom filter is tested with isNotNullNorEmpty, not
            // isNotNullNorBlank. A whitespace-only custom filter still replaces the others and
            // then counts as not set below.
            boolean hasCustomFilter = StringExtensions.isNotNullNorEmpty(customHierarchyRecursiveFilter);
            String filter = StringExtensions.isNotNullNorBlank(hierarchyFilter) ? hierarchyFilter : this.filter;
            if (hasCustomFilter) {
                filter = customHierarchyRecursiveFilter;
            }

            boolean filterIsSet = StringExtensions.isNotNullNorBlank(filter);
            // Built before branching because both the root-limit branch and the no-filter branch
            // use it.
            String initialHierarchyQuery = createInitialEquipmentHierarchyFilter();
            if (!filterIsSet && showEmptyList) {
                // no filter is set, show empty list
                filter = "";
            } else if (filterIsSet) {
                // limit the hierarchy filter to the root nodes unless top level equipments are given
                filter += (topEquipments != null ? "" : " AND " + initialHierarchyQuery);
            } else {
                // no filter is set, show the root nodes
                filter = initialHierarchyQuery;
            }
            return FilterUtils.addExcludeDeletedDtosFilter(filter);
        }

        /**
         * Adds the equipment list tab and, when the hierarchy UI permission is granted, the hierarchy tab
         * to the given activity user info.
         *
         * @param activityUserInfo activity user info the tabs are added to
         * @param listTabUserInfo  equipment tab list user info
         * @param strSorting human readable sorting
         */
        public static void addEquipmentHierarchyToUserInfo(@NonNull UserInfo activityUserInfo,
                                                                  @NonNull UserInfo listTabUserInfo,
                                                                  @NonNull String strSorting) {
            addEquipmentHierarchyToUserInfo(activityUserInfo, listTabUserInfo, strSorting, null);
        }

        /**
         * Adds the equipment list tab and, when the hierarchy UI permission is granted, the hierarchy tab
         * to the given activity user info.
         *
         * This version implements a hierarchy filter. For example to hide service location nodes etc.
         *
         * @param activityUserInfo activity user info the tabs are added to
         * @param listTabUserInfo  equipment tab list user info
         * @param strSorting human readable sorting
         * @param hierarchyFilter hierarchy filter criteria to hide nodes
         */
        public static void addEquipmentHierarchyToUserInfo(@NonNull UserInfo activityUserInfo,
                                                           @NonNull UserInfo listTabUserInfo,
                                                           @NonNull String strSorting,
                                                           @Nullable String hierarchyFilter) {
            if (DTOEquipment.checkHierarchyUIPermission()) {
                // Always restricted to root nodes. The extra hierarchy filter is joined with
                // lowercase "and", so it only narrows the result further.
                StringBuilder filter = new StringBuilder(FilterUtils.addExcludeDeletedDtosFilter(createInitialEquipmentHierarchyFilter()));
                if (StringExtensions.isNotNullOrEmpty(hierarchyFilter)) {
                    filter.append(" and ").append(hierarchyFilter);
                }

                UserInfo hierarchyTab = UserInfo.getModuleListFragmentUserInfo(EmptyContainerFragment.class,
                        Language.trans(R.string.General_Hierarchy),
                        null,
                        strSorting,
                        filter.toString());
                hierarchyTab.putInfo("hierarchy_sub_class_name", EquipmentHierarchyListFragment.class);
                hierarchyTab.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);
                activityUserInfo.addModuleListFragmentUserInfo(listTabUserInfo, hierarchyTab);
            } else {
                activityUserInfo.addModuleListFragmentUserInfo(listTabUserInfo);
            }
        }

        @NonNull
        private static String createInitialEquipmentHierarchyFilter() {
            final String tableName = DBUtilities.getReguarTableName(DTOEquipment.class);
            // A root node has no parent, or a parentId that matches no row in the equipment table,
            // so orphans also show at the top level. The query relies on the outer table being
            // aliased "equipment".
            return "(parentId IS NULL OR EXISTS(SELECT id FROM " + tableName + " WHERE id = equipment.parentId) = 0)";
        }
    }
}
