package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.inline.ListElementRowDescriptor;
import com.galderel.android.descriptor.utils.IDescriptorUtils;
import com.galderel.android.descriptor.utils.MileageQueryData;
import com.galderel.android.descriptor.utils.MileagesDescriptorInput;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.modules.expenseMaterials.MileageListFragment;
import com.galderel.android.modules.expenseMaterials.MileageModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Utility class for mileages.
 */
public final class DTOMileageUtils {

    private DTOMileageUtils() {
    }

    /**
     * Evaluates whether the logged user has permission to create a mileage.
     *
     * @return true if the user's permissions are either all or own, false otherwise.
     */
    public static boolean hasPermissioForCreateValueALLOrOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MILEAGE);
    }

    public static boolean hasPermissionForCreateValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(Permission.Target.MILEAGE);
    }

    public static boolean hasUIPermissionForCreation(Permission.Target dtoTarget) {
        return GalderelApplication.getPermissions().hasEntityUIPermission(dtoTarget, Permission.UIPermissionValue.UIPermissionValueCreateMileage);
    }

    public static List<DTOMileage> fetchAllRelatedEfforts(String objectId) {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOMileage.class) + " where objectId=? ";
        String[] queryArguments = new String[]{objectId};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOMileage.class, query, queryArguments);
    }

    /**
     * Creates QueryBuilder for DTOMileage.
     * Request will fetch sum of all distances and count of all mileages gathered together.
     * Result values will be returned in a single row: sum(distance) count(id)
     *
     * @param filterStmt Filter statement for the related objects. Optional.
     * @return QueryBuilder for fetching sum and count of filtered MILEAGE DTOs.
     */
    @NonNull
    public static QueryBuilder getFilteredMileageQuery(@Nullable String filterStmt) {
        return QueryFactory.getDtoQueryBuilder(DTOMileage.class)
                .addSelect(String.format("%1$s(%2$s), count(%3$s)", "SUM", "distance", "id"))
                .addWhereDefinition(filterStmt);
    }

    @NonNull
    public static QueryBuilder getFilteredMileageDistanceUnitQuery(@Nullable String filterStmt) {
        return QueryFactory.getDtoQueryBuilder(DTOMileage.class)
                .addSelectDistinct("distanceUnit")
                .addWhereDefinition(filterStmt);
    }

    /**
     * Builds the query for the mileages of a day.
     * A mileage falls into the result if its journey overlaps the given range. If a profile is present,
     * only mileages created by the current user are selected. Deleted mileages are excluded.
     *
     * @param startDate start date of the day
     * @param endDate   end date of the day
     * @return SELECT query
     */
    public static String getMileagesForDayQuery(long startDate, long endDate) {
        final StringBuilder builder = new StringBuilder();

        builder.append("SELECT * FROM ")
                .append(DBUtilities.getReguarTableName(DTOMileage.class))
                .append(" WHERE ")
                .append("travelEndDateTime")
                .append(">=")
                .append(String.valueOf(startDate))
                .append(" AND ")
                .append("travelStartDateTime")
                .append("<=")
                .append(String.valueOf(endDate));

        // Without a profile, no creator filter is added and every user's mileages for the range
        // are returned.
        if (GalderelApplication.profileObject != null) {
            builder.append(" AND ")
                    .append("createPerson")
                    .append(" ='")
                    .append(GalderelApplication.profileObject.getErpUserId())
                    .append("'");
        }

        FilterUtils.addExcludeDeletedDtosFilterToBuilder(builder);

        return builder.toString();
    }

    public static boolean hasUIPermissionValueAllowBookingOnlyOnOwnActivities() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.MILEAGE,
                Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities
        );
    }

    /**
     * @return mileages module descriptor where mileages are counted for current selected object. eg activity, service call etc...
     */
    @Nullable
    public static BaseRowDescriptor getAllMileagesDescriptor(@NonNull MileagesDescriptorInput input) {
        final MileageQueryData mileagesData = IDescriptorUtils.getNumberOfMileage(input.getRelatedObjectIds());

        final String mileageSum = mileagesData.getDistanceSum();
        final List<String> distanceUnits = mileagesData.getDistanceUnits();
        // mileageSum must be a plain decimal string, or the BigDecimal constructor throws
        // NumberFormatException.
        final BigDecimal mileageSumValue = (mileageSum != null ? new BigDecimal(mileageSum) : BigDecimal.ZERO);

        // With no mileages the sum is null. The row is shown, with a zero distance, only when
        // empty rows are requested.
        final boolean displayModule = mileageSum != null || input.isDisplayEmptyMileages();
        BaseRowDescriptor mileagesDescriptor = null;

        if (displayModule) {
            /*
             * Prepare the distance with the distance unit. The unit is only shown if all mileages share the same one.
             */
            final String distanceDescription = Language.trans(R.string.mileage_distance);
            final String distanceWithDistanceUnit = String.format(
                    distanceDescription,
                    DTOMileageUtilsKt.getDistanceDescription(
                            mileageSumValue,
                            (distanceUnits.size() == 1 ? distanceUnits.get(0) : null),
                            0
                    )
            );

            if (input.isInline()) {
                mileagesDescriptor = new ListElementRowDescriptor(
                        R.string.Mileage_L,
                        distanceWithDistanceUnit,
                        R.drawable.mileage
                );
                ListElementRowDescriptor inlineDescriptor = (ListElementRowDescriptor) mileagesDescriptor;
                // The top-right label shows the number of mileages behind the sum.
                inlineDescriptor.setTopRightLabel(String.valueOf(mileagesData.getCount()), R.color.text_placeholder_gray);
                inlineDescriptor.setLongTapForEditEnabled(input.isLongTapForEditEnabled());
            } else {
                mileagesDescriptor = new NormalRowDescriptor(
                        Language.trans(R.string.Show_AllMileages_L),
                        distanceWithDistanceUnit,
                        R.drawable.mileage
                );
            }

            mileagesDescriptor.setId(input.getViewId());
            final UserInfo module = UserInfo.getModuleUserInfo(
                    MileageModuleContainer.class,
                    Language.trans(R.string.Show_AllMileages_L),
                    null,
                    input.isCreateButtonEnabled()
            );
            IDescriptorUtils.addRelatedObjectInfo(module, input.getRelatedObjectIds(), input.getRelatedObjectClass());

            final UserInfo activeListFragment = UserInfo.getModuleListFragmentUserInfo(
                    MileageListFragment.class,
                    Language.trans(R.string.General_All_L),
                    null,
                    null,
                    mileagesData.getFilterExpress()
            );

            IDescriptorUtils.addRelatedObjectInfo(
                    activeListFragment,
                    input.getRelatedObjectIds(),
                    input.getRelatedObjectClass()
            );

            // The list fragment carries the same related objects and filter, so opening it lists
            // exactly the mileages that were counted.
            module.addModuleListFragmentUserInfo(activeListFragment);

            mileagesDescriptor.setUserInfo(module);
        }
        return mileagesDescriptor;
    }

    /**
     * Returns 0 when either timestamp is unset (0). The result is negative if end precedes start.
     */
    public static long calculateDurationInMs(long startDate, long endDate) {
        final long result;
        if (endDate == 0 || startDate == 0) {
            result = 0;
        } else {
            result = endDate - startDate;
        }
        return result;
    }
}
