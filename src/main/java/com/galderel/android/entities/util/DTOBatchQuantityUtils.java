/*
 * Builds SQLite query strings that select batch quantity rows which still have quantity left for a
 * material, plus helpers that read or format batch quantities. createBatchQuantityWithoutUsedQuery
 * and predicateForAllNormalBatchQuantity pick either the preallocated or the preshipped variant.
 * Both variants end in createQueryForBatchIdWithQuantities, which joins the batch quantity table
 * to itself: "btotal" rows carry a total and "bused" rows with the same warehouse and batch are
 * subtracted from it. getParentBatchQuantity and fetchRelatedBatchQuantities run queries against
 * the database, and toItemIdListQueryFilter turns allocations into a parenthesised id list.
 */
package com.galderel.android.entities.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOReservedMaterialData;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.extensions.StringExtensions;

import java.util.List;

import net.sqlcipher.Cursor;

public final class DTOBatchQuantityUtils {

    private DTOBatchQuantityUtils() {
    }

    /**
     * Normal batch quantities are the preallocated query with no service call or activity. Note
     * that the arguments are reordered here: warehouseGuid moves to second place to match
     * predicateForAllPreallocatedBatchQuantity.
     */
    public static String predicateForAllNormalBatchQuantity(@NonNull final String materialId,
            @Nullable final String subQueryPredicate,
            @Nullable final String warehouseIdPredicate,
            @Nullable final String warehouseGuid) {
        return predicateForAllPreallocatedBatchQuantity(materialId, warehouseGuid, null, null, subQueryPredicate, warehouseIdPredicate);
    }

    /**
     * Limits the total side to rows whose objectId is null. The usage rows are still matched
     * through the filters that DTOReservedMaterial builds from the service call and activity, and
     * either of these may be null.
     */
    static String predicateForAllPreallocatedBatchQuantity(@NonNull final String materialId,
            @Nullable final String warehouseGuid,
            @Nullable final DTOServiceCall dtoServiceCall,
            @Nullable final DTOActivity dtoActivity,
            @Nullable final String subQueryPredicate,
            @Nullable final String warehouseIdPredicate) {
        // The alias must be the same one passed on as btotalAlias, because the "objectId is null"
        // filter built below refers to it by name.
        final String btotalAlias = "btotal";
        return createQueryForBatchIdWithQuantities(warehouseGuid, dtoServiceCall, dtoActivity,
                materialId, "bused", btotalAlias,
                String.format("%1$s.%2$s is null", btotalAlias, "objectId"),
                subQueryPredicate, warehouseIdPredicate);
    }

    /**
     * Fills one template whose positional arguments are: 1 id, 2 total alias, 3 quantity, 4 usage
     * alias, 5 source table or subquery, 6 warehouse, 7 batch, 8 and 9 the usage filters, 10 the
     * caller's filter, 11 the batch id subquery, 12 remainingQuantity, 13 the exclusion clause, 14
     * the warehouse condition and 15 the processingNeeded check. Each total row keeps its columns
     * plus remainingQuantity, which is its quantity minus the sum of the matching usage
     * quantities. For example, a total of 10 with usages of 3 and 4 gives 3 and is kept, while
     * usages that add up to 10 give 0 and the row is dropped.
     */
    static String createQueryForBatchIdWithQuantities(@Nullable final String warehouseGuid,
            @Nullable final DTOServiceCall dtoServiceCall,
            @Nullable final DTOActivity dtoActivity,
            @NonNull final String materialId,
            @NonNull final String bused,
            @NonNull final String btotalAlias,
            @NonNull final String subFilterSpecific,
            @Nullable final String subQueryPredicate,
            @Nullable final String warehouseIdPredicate) {
        // The column names are qualified with the usage alias so that the reserved material
        // filters apply to the joined usage rows and not to the totals.
        final String objectIdColumnName = TextUtils.concat(bused, ".", "objectId").toString();
        final String objectTypeColumnName = TextUtils.concat(bused, ".", "objectType").toString();
        final String stQueryFilter = DTOReservedMaterial.createSTQueryFilter(dtoServiceCall,
                dtoActivity,
                warehouseGuid,
                objectTypeColumnName,
                objectIdColumnName);
        // The material filter gets only the service call guid. The activity takes part only
        // through the filter built just above.
        final String matQueryFilter = DTOReservedMaterial.createMatQueryFilter(dtoServiceCall != null ? dtoServiceCall.realGuid() : null,
                warehouseGuid,
                objectTypeColumnName,
                objectIdColumnName);
        final String batchQuantityTable = DBUtilities.getReguarTableName(
                DTOBatchQuantity.class);
        final String batchIdPredicate = DTOReservedMaterial.createBatchIdQuery(materialId);
        // When subQueryPredicate is given, it is pasted directly after "not in", so it must
        // already be a parenthesised list or subselect. It starts with "and" because it extends
        // the where clause. Null or empty adds nothing.
        final String removeExceptBatch = TextUtils.isEmpty(subQueryPredicate) ? "" : String.format(
                "and (%2$s.%1$s not in %3$s) ", "id", btotalAlias, subQueryPredicate);
        // With no warehouse guid, totals are limited to warehouses whose reservedMaterialWarehouse
        // is 0 or null. With a guid, the total's warehouse must equal that guid and must also
        // appear in the warehouse table.
        final String warehouseNormalBatch = warehouseGuid == null ? (String.format(
                " %1$s in (select %2$s from %3$s where %4$s=0 or %4$s is null) ",
                TextUtils.concat(btotalAlias, ".", "warehouse"),
                "id",
                DBUtilities.getReguarTableName(DTOWarehouse.class),
                "reservedMaterialWarehouse")) : (String.format(
                " %1$s='%2$s' and %1$s in (%3$s) ",
                TextUtils.concat(btotalAlias, ".", "warehouse"),
                warehouseGuid,
                String.format("select %1$s from %2$s where %1$s='%3$s'",
                        "id",
                        DBUtilities.getReguarTableName(DTOWarehouse.class),
                        warehouseGuid)));
        // A non-empty warehouseIdPredicate is wrapped in parentheses so that it can stand as a
        // derived table. It replaces the plain table name for both the total and the usage side of
        // the join.
        final String warehouseIdWithSubQueryPredicate = StringExtensions.isNotNullOrEmpty(
                warehouseIdPredicate) ? String.format(
                "(%s)",
                warehouseIdPredicate
        ) : batchQuantityTable;
        // The byte formats as 1, so this reads "processingNeeded='1'" on the usage alias. It sits
        // in the ON clause of the left join, so usage rows that fail it are left out of the sum
        // while the total row itself survives.
        final String processingNeededNullCheck = String.format(" %1$s='%2$s' ",
                bused + ".processingNeeded",
                Byte.valueOf((byte) 1));
        // The left join keeps totals that have no usage at all: ifnull turns the missing quantity
        // into 0.0, so their remainingQuantity equals their quantity. "having ... > 0" then drops
        // batches that are used up.
        String queryAllBatchId = "select %2$s.*, %2$s.%3$s - sum(ifnull(%4$s.%3$s, 0.0)) as %12$s from %5$s %2$s left join %5$s %4$s on %2$s.%6$s = %4$s.%6$s and %2$s.%7$s=%4$s.%7$s and ((%8$s) or (%9$s)) and %15$s where %14$s and %2$s.%7$s in (%11$s) and (%10$s) %13$s group by %2$s.%1$s having %12$s > 0";
        return String.format(queryAllBatchId,
                "id",
                btotalAlias,
                "quantity",
                bused,
                warehouseIdWithSubQueryPredicate,
                "warehouse",
                "batch",
                stQueryFilter,
                matQueryFilter,
                subFilterSpecific,
                batchIdPredicate,
                "remainingQuantity",
                removeExceptBatch,
                warehouseNormalBatch,
                processingNeededNullCheck);
    }

    /**
     * Creates a query that fetches the {@link DTOBatchQuantity} objects with remaining quantity
     * which belong to the given reserved materials.
     *
     * @param materialId           id of the material whose batches are queried.
     * @param warehouseGuid        is {@link DTOWarehouse} guid.
     * @param dtoServiceCall       related service call
     * @param dtoActivity          related activity
     * @param reservedMaterials    list of material to fetch related batch quantities.
     * @param subQueryPredicate    where statements to retrieve all batch ids.
     * @param warehouseIdPredicate where statements to retrieve all warehouse ids.
     * @return and sql queries string.
     */
    static String predicateForAllPreshippedBatchQuantity(
            @NonNull final String materialId,
            @NonNull final String warehouseGuid,
            @Nullable final DTOServiceCall dtoServiceCall,
            @Nullable final DTOActivity dtoActivity,
            @NonNull final List<DTOReservedMaterial> reservedMaterials,
            @Nullable final String subQueryPredicate,
            @Nullable final String warehouseIdPredicate) {
        // Both aliases are fixed here because the filter built below names the total alias
        // directly.
        final String btotalAlias = "btotal";
        final String bused = "bused";

        // An empty list gives an empty string, which produces "in ()" in the filter below.
        final String reservedMaterialIds = buildGuidList(reservedMaterials);
        // Preshipped totals are the rows that belong to the given reserved materials: objectType
        // RESERVEDMATERIAL and objectId among their guids.
        final String subQueryFilterSpecific = String.format("%1$s.%2$s='%3$s' and %1$s.%4$s in (%5$s)",
                btotalAlias,
                "objectType",
                DtoObjectType.RESERVEDMATERIAL.name(),
                "objectId",
                reservedMaterialIds);
        return createQueryForBatchIdWithQuantities(
                warehouseGuid, dtoServiceCall, dtoActivity, materialId, bused, btotalAlias,
                subQueryFilterSpecific, subQueryPredicate, warehouseIdPredicate);
    }

    /**
     * Produces a comma-separated list of single-quoted guids, for example 'a', 'b', ready to place
     * inside an IN clause. Each guid is inserted as it is, with no escaping.
     */
    private static String buildGuidList(@NonNull List<DTOReservedMaterial> reservedMaterials) {
        StringBuilder idsStringBuilder = new StringBuilder();
        int size = reservedMaterials.size();

        for (int i = 0; i < size; i++) {
            if (i > 0) {
                idsStringBuilder.append(", ");
            }

            idsStringBuilder.append("'");
            idsStringBuilder.append(reservedMaterials.get(i).realGuid());
            idsStringBuilder.append("'");
        }
        return idsStringBuilder.toString();
    }

    /**
     * Fetch all the related BatchQuantity of the given parameters.
     *
     * @param objectId           The value of the 'objectId' field
     * @param objectType         The value type.
     * @param castQuantityTo     which SQL data type is the quantity column will be cast to.
     * @return a list of {@link DTOBatchQuantity} related to the given key=value pair filter.
     */
    @NonNull
    public static List<DTOBatchQuantity> fetchRelatedBatchQuantities(
            final String objectId, final String objectType,
            final String castQuantityTo) {
        // castQuantityTo is joined into the template before formatting. With "REAL", for example,
        // the condition reads "cast(quantity as REAL) > 0". objectId and objectType end up as
        // single-quoted literals.
        String subQueryAllBatchQuantity = "select * from %1$s where cast(%2$s as "
                + castQuantityTo + ") > 0 and %3$s='%4$s' and %5$s='%6$s'";

        subQueryAllBatchQuantity = String.format(subQueryAllBatchQuantity,
                DBUtilities.getReguarTableName(DTOBatchQuantity.class), "quantity", "objectId", objectId, "objectType", objectType);
        return DBUtilitiesKt
                .<DTOBatchQuantity>getListOfDTOsFromRequest(DTOBatchQuantity.class, subQueryAllBatchQuantity, null);
    }

    /**
     * Creates the select statement for the {@link DTOBatchQuantity} objects of the given group.
     *
     * @param reservedMaterialFields is {@link ReservedMaterialGroup} object whose first material
     *                               provides item, warehouse and related object.
     * @param excludedQuantitiesStmt list of guid as string for each {@link DTOBatchQuantity} object
     *                               that should be excluded from query by not in cause.
     * @param warehouseExpression    optional sub query used instead of the batch quantity table;
     *                               returned as is when the group has no materials.
     * @return the query, or null if the first material has no item or warehouse, or if the group
     * has no materials and warehouseExpression is empty. The preshipped query is used when
     * {@link DTOBatchQuantity#resolveIfIsPreshipped(ReservedMaterialGroup)} returns true.
     */
    @Nullable
    public static String createBatchQuantityWithoutUsedQuery(
            @Nullable final ReservedMaterialGroup reservedMaterialFields, @Nullable final String excludedQuantitiesStmt,
            @Nullable final String warehouseExpression) {
        final String createBatchQuantitySelectStatement;
        if (reservedMaterialFields != null && reservedMaterialFields.hasMaterials()) {
            final DTOReservedMaterialData firstReservedMaterial = reservedMaterialFields.getFirst();

            DTOReservedMaterialData reservedMaterial = firstReservedMaterial;

            if (reservedMaterial.getItem() != null && reservedMaterial.getWarehouse() != null) {
                final String materialId = reservedMaterial.getItem().getId();
                final String warehouseGuid = reservedMaterial.getWarehouse().realGuid();

                final DTOServiceCall dtoServiceCall;
                final DTOActivity dtoActivity;
                // The object type is compared without regard to case. Any type other than ACTIVITY
                // has its objectId treated as a service call id.
                if (DtoObjectType.ACTIVITY.name().equalsIgnoreCase(reservedMaterial.getObjectType())) {
                    dtoServiceCall = null;
                    dtoActivity = new DTOActivity(reservedMaterial.getObjectId());
                } else {
                    dtoServiceCall = new DTOServiceCall(reservedMaterial.getObjectId());
                    dtoActivity = null;
                }
                // Only the preshipped branch uses the service call or activity built above,
                // together with the group's full material list.
                if (DTOBatchQuantity.resolveIfIsPreshipped(reservedMaterialFields)) {
                    createBatchQuantitySelectStatement = predicateForAllPreshippedBatchQuantity(materialId, warehouseGuid,
                            dtoServiceCall,
                            dtoActivity,
                            reservedMaterialFields.getMaterials(),
                            excludedQuantitiesStmt,
                            warehouseExpression);
                } else {
                    // The preallocated branch passes null for both service call and activity, so
                    // the objects built above do not affect this query.
                    createBatchQuantitySelectStatement = predicateForAllPreallocatedBatchQuantity(materialId, warehouseGuid, null, null,
                            excludedQuantitiesStmt, warehouseExpression);
                }
            } else {
                createBatchQuantitySelectStatement = null;
            }
        } else {
            // With no group, or an empty one, the caller's warehouse expression is returned on its
            // own. An empty expression becomes null.
            createBatchQuantitySelectStatement = StringExtensions.isNotNullOrEmpty(warehouseExpression) ? warehouseExpression : null;
        }
        return createBatchQuantitySelectStatement;
    }

    /**
     * When the batch quantity's related object is a material, looks up the first row with the same
     * batch and warehouse. A preshipped group adds the objectType RESERVEDMATERIAL condition, and
     * otherwise null is passed for objectType. If nothing matches, or the related object is not a
     * material, the original is returned. getBatch() and getWarehouse() are dereferenced without
     * checks on this path.
     */
    @WorkerThread
    public static DTOBatchQuantity getParentBatchQuantity(@NonNull DTOBatchQuantity originalBatchQuantity, ReservedMaterialGroup group) {
        DTOBatchQuantity returnData = originalBatchQuantity;
        ObjectRef objectRef = originalBatchQuantity.fetchObject();
        if (objectRef != null && objectRef.getRelatedObject() instanceof DTOMaterial) {
            String objectType = (group != null && group.isPreShipped()) ? "RESERVEDMATERIAL" : null;

            QueryBuilder.Query queryBuilder = QueryFactory.getDtoQueryBuilder(DTOBatchQuantity.class)
                    .addSelect()
                    .addWhereEqualClause("batch", originalBatchQuantity.getBatch().realGuid())
                    .addWhereEqualClause("warehouse", originalBatchQuantity.getWarehouse().realGuid())
                    .addWhereEqualClause("objectType", objectType)
                    .buildQuery();
            Cursor cursor = RepositoryProvider.getRepository().queryObjs(queryBuilder.query, queryBuilder.whereParameters);
            // Only the first row is used. The cursor is closed once it has been read.
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // The matching row is read into a new instance, so the object passed in is
                    // never modified.
                    returnData = new DTOBatchQuantity();
                    DBUtilities.setValuesOfObj(returnData, cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return returnData;
    }

    /**
     * Two allocations with guids a and b give the string ( "a", "b" ) with a space at each end, so
     * the result can be appended directly to a query. Null or empty input gives an empty string.
     * The guids are wrapped in double quotes.
     */
    @NonNull
    public static String toItemIdListQueryFilter(@Nullable List<DTOBatchQuantity> allocations) {
        StringBuilder builder = new StringBuilder();
        if (allocations != null && !allocations.isEmpty()) {
            builder.append(" ");
            builder.append("(");
            for (int i = 0, size = allocations.size(); i < size; i++) {
                if (i > 0) {
                    builder.append(",");
                    builder.append(" ");
                }
                builder.append("\"");
                builder.append(allocations.get(i).realGuid());
                builder.append("\"");
            }
            builder.append(")");
            builder.append(" ");
        }
        return builder.toString();
    }
}
