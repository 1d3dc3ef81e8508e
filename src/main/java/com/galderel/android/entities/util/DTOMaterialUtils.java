/*
 * Static helpers for material bookings that combine the application's permission object, company
 * settings and database queries. Quantity sums are built as raw SQL over the material table, and
 * the first cursor column is read as a double. Other helpers read the booking's linked object and
 * its object type string to find equipment filters, stock limits, saved batch quantities and unit
 * price defaults. The two stock checks share one rule: the stock only limits a booking when the
 * stock-only UI permission is granted and the new quantity is non-negative. Methods marked
 * WorkerThread query the database and are meant to run off the main thread.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.dtoData.DTOCompanyInfoData;
import com.galderel.android.entities.dtoData.DTOMaterialData;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.permission.ObjectPermissions;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;

public final class DTOMaterialUtils {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private DTOMaterialUtils() {
    }

    public static boolean hasPermissionForCreateValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(Permission.Target.MATERIAL);
    }

    /**
     * Unlike the ALL-only check above, this also accepts create permissions limited to the user's
     * own objects.
     */
    public static boolean hasPermissionsForCreateValueALLOrOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MATERIAL);
    }

    /**
     * The target passed in is checked against the material UI permission value, so callers can ask
     * this for entities other than materials.
     */
    public static boolean hasUIPermissionForCreation(Permission.Target dtoTarget) {
        return GalderelApplication.getPermissions().hasEntityUIPermission(dtoTarget, Permission.UIPermissionValue.UIPermissionValueMaterial);
    }

    @NonNull
    @WorkerThread
    public static BigDecimal getCreatedMaterialLinkedToSCQuantity(
            @NonNull String itemGuid,
            @NonNull String defaultWHGuid,
            @NonNull String serviceCallGuid,
            @Nullable String serialNumberGuid
    ) {
        // The helper returns a list or subquery of the service call's activity ids, which
        // fetchCreatedMaterialQuantity places inside "objectId in (...)".
        final String filter = DTOActivityUtils.createActivitiesFilterQuery(serviceCallGuid);

        return fetchCreatedMaterialQuantity(itemGuid, defaultWHGuid, serialNumberGuid, filter);
    }

    @NonNull
    @WorkerThread
    public static BigDecimal getCreatedMaterialLinkedToAssignmentQuantity(
            @NonNull String itemGuid,
            @NonNull String defaultWHGuid,
            @NonNull String assignmentGuid,
            @Nullable String serialNumberGuid
    ) {
        // Wraps the single guid in quotes so the shared "in (...)" clause matches one activity,
        // e.g. abc becomes 'abc'.
        final String filter = String.format(Locale.ENGLISH, "'%s'", assignmentGuid);

        return fetchCreatedMaterialQuantity(itemGuid, defaultWHGuid, serialNumberGuid, filter);
    }

    @NonNull
    @WorkerThread
    private static BigDecimal fetchCreatedMaterialQuantity(
            @NonNull String itemGuid,
            @NonNull String defaultWHGuid,
            @Nullable String serialNumberGuid,
            @NonNull String filter
    ) {
        // The object type is fixed to ACTIVITY for both callers, so materials booked directly on a
        // service call are not counted.
        final DtoObjectType objectType = DtoObjectType.ACTIVITY;
        // Stays zero when the cursor yields null, which is what SQL SUM returns when no rows
        // match.
        BigDecimal result = BigDecimal.ZERO;

        // Sums quantity over materials with the given item and warehouse that are linked to one of
        // the filtered activity ids; the guids are written into the text between single quotes.
        String request = "select sum("
                + "quantity"
                + ") from "
                + DBUtilities.getReguarTableName(DTOMaterial.class)
                + " where ("
                + "(" + "item" + " ='" + itemGuid + "'"
                + ") and ("
                + "" + "warehouse" + " ='" + defaultWHGuid + "'"
                + "))"
                + " and ("
                + "" + "objectId" + " in (" + filter + ")"
                + " and "
                + "" + "objectType" + "='" + objectType.name() + "'"
                + ")";

        // The serial number clause is only appended for a non-empty guid, and it narrows the sum
        // to materials associated with that serial through the serialNumbers association table.
        if (StringExtensions.isNotNullOrEmpty(serialNumberGuid)) {
            String serialNumbersFilter = " AND ( " + DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(
                            DTOMaterial.class,
                            "serialNumbers"
                    ),
                    serialNumberGuid
            ) + ")";
            request += serialNumbersFilter;
        }

        Cursor cursor = RepositoryProvider.getRepository().queryObjs(request);
        Double resultDouble = DBUtilities.getFromCursorAsDouble(cursor, 0);
        if (resultDouble != null) {
            // BigDecimal.valueOf uses the double's shortest string form, so a sum of 2.5 becomes
            // exactly 2.5 and not a long binary fraction.
            result = BigDecimal.valueOf(resultDouble);
        }
        return result;
    }

    @Nullable
    public static String getEquipmentFilterExpression(@NonNull DTOMaterial materialDto) {
        String equipmentFilter = null;
        // An activity with its own equipment gives a predicate for just that equipment; without
        // one, the predicate covers every equipment of the service call the activity belongs to.
        // Other object types leave the filter null.
        if (isLinkedToActivity(materialDto)) {
            DTOActivity activity = (DTOActivity) materialDto.fetchObject().getRelatedObject();
            if (activity != null) {
                if (activity.getEquipment() != null) {
                    equipmentFilter = DTOActivityUtils.predicateForRelatedEquipment(activity.getEquipment().realGuid());
                } else {
                    ObjectRef objectRef = activity.fetchObject();
                    if (objectRef != null && objectRef.getRelatedObject() instanceof DTOServiceCall) {
                        DTOServiceCall serviceCall = (DTOServiceCall) objectRef.getRelatedObject();
                        equipmentFilter = serviceCall.predicateForRelatedAllEquipments();
                    }
                }
            }
        } else if (isLinkedToServiceCall(materialDto)) {
            DTOServiceCall serviceCall = (DTOServiceCall) materialDto.fetchObject().getRelatedObject();
            equipmentFilter = serviceCall.predicateForRelatedAllEquipments();
        }
        return equipmentFilter;
    }

    public static boolean isLinkedToServiceCall(@NonNull DTOMaterial materialDto) {
        return isLinkedTo(materialDto, DtoObjectType.SERVICECALL);
    }

    public static boolean isLinkedToActivity(@NonNull DTOMaterial materialDto) {
        return isLinkedTo(materialDto, DtoObjectType.ACTIVITY);
    }

    private static boolean isLinkedTo(@NonNull DTOMaterial materialDto, @NonNull DtoObjectType objectType) {
        // Both conditions are needed: a material whose linked object cannot be fetched counts as
        // unlinked even when its objectType matches.
        return materialDto.fetchObject() != null && JavaUtils.equalsEnum(getLinkedObjectType(materialDto), objectType);
    }

    private static String getLinkedObjectType(@NonNull DTOMaterial materialDto) {
        return materialDto.getObjectType();
    }

    /**
     * Produces one row holding SUM(quantity) and count(id); a null filter is passed on to
     * addWhereDefinition as it is.
     */
    public static QueryBuilder getSumOfMaterialQuantityQuery(@Nullable String filterDefinition) {
        return QueryFactory.getDtoQueryBuilder(DTOMaterial.class)
                .addSelect(String.format("%1$s(%2$s), count(%3$s)", "SUM", "quantity", "id"))
                .addWhereDefinition(filterDefinition);
    }

    @NonNull
    public static List<DTOMaterial> fetchAllRelatedEfforts(String objectId) {
        // Matches on objectId alone, so materials of any object type with that id are returned;
        // the id is bound as a query argument.
        String query = "select * from " + DBUtilities.getReguarTableName(DTOMaterial.class) + " where objectId=? ";
        String[] queryArguments = new String[]{objectId};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOMaterial.class, query, queryArguments);
    }

    public static boolean isRestrictToOwnWarehouseUsage(boolean uiPermissionAllMaterialLocation) {
        // The company restriction only applies to users who lack the UI permission for all
        // material locations.
        return !uiPermissionAllMaterialLocation && GalderelApplication.getCompanySettings().isRestrictToOwnWarehouseUsage();
    }

    /**
     * @param useTempQuantity if true, the saved quantity is set as temp quantity of the parent batch quantity,
     *                        which is then bound to the material; otherwise the saved batch quantity is bound.
     */
    public static void loadSavedBatches(
            @NonNull DTOMaterial material,
            @Nullable ReservedMaterialGroup reservedGroup,
            boolean useTempQuantity
    ) {
        // Batches are loaded only for items managed by batches; for other items, or when no item
        // is set, the material is left unchanged.
        if (material.getItem() != null && material.getItem().getManagedByBatchesInRespectSettings()) {
            final List<DTOBatchQuantity> savedBatches = DTOBatchQuantityUtils.fetchRelatedBatchQuantities(
                    material.realGuid(),
                    DtoObjectType.MATERIAL.name(),
                    MaterialBookingQuantityHandler.getDbValueCastExpression(false)
            );

            for (DTOBatchQuantity savedBatchQty : savedBatches) {
                // Each saved batch is recorded on the material in both modes; only the bound
                // quantity differs.
                material.addSavedBatchQuantity(savedBatchQty);

                if (useTempQuantity) {
                    DTOBatchQuantity parentBatchQty = DTOBatchQuantityUtils.getParentBatchQuantity(
                            savedBatchQty,
                            reservedGroup
                    );

                    // The saved amount becomes the parent's temporary quantity, so the parent
                    // batch shown for editing carries what was booked before.
                    parentBatchQty.setQuantityTemp(savedBatchQty.getQuantity());
                    material.bindBatchQuantity(parentBatchQty);
                } else {
                    material.bindBatchQuantity(savedBatchQty);
                }
            }
        }
    }

    /**
     * Despite the name, this returns true as soon as the input is null or negative, or the
     * stock-only permission is not set. Only with the permission is the quantity compared, and then
     * valid means quantity <= stock, e.g. stock 5, new 5 gives true.
     */
    public static boolean isPickerNumberValid(
            @Nullable BigDecimal newQuantity,
            @NonNull BigDecimal amountInStock,
            @NonNull ObjectPermissions permissions
    ) {
        boolean areOtherThanFormattingInputsInvalid = newQuantity == null || newQuantity.signum() < 0 || !permissions.hasEntityUIPermission(
                Permission.Target.MATERIAL,
                Permission.UIPermissionValue.UiPermissionAllowBookingOnlyIfAvailableOnStock
        );

        // With the permission, stock 5 and new 6 give 5 - 6 = -1, which is below zero, so the
        // result is false.
        return areOtherThanFormattingInputsInvalid || (amountInStock.subtract(newQuantity).compareTo(BigDecimal.ZERO) >= 0);
    }

    /**
     * Lets callers supply the stock amount lazily; it is only asked for after the permission and
     * quantity checks pass. A null return means the stock is unknown.
     */
    public interface StockAmountCalculator {
        BigDecimal getAvailableInStock();
    }

    public static boolean isNewQuantityExceedingStock(
            @Nullable BigDecimal newQuantity,
            @NonNull ObjectPermissions permissions,
            @NonNull StockAmountCalculator stockAmountCalculator
    ) {
        final boolean limitWithInStock = permissions.hasEntityUIPermission(
                Permission.Target.MATERIAL,
                Permission.UIPermissionValue.UiPermissionAllowBookingOnlyIfAvailableOnStock
        );

        // In these cases the stock never limits the booking, and the calculator is not called.
        if (newQuantity == null || newQuantity.signum() < 0 || !limitWithInStock) {
            return false;
        }

        final BigDecimal inStockAmount = stockAmountCalculator.getAvailableInStock();
        // Unknown stock counts as not exceeding. Otherwise the comparison is left to the booking
        // quantity handler, e.g. new 6 against stock 5 exceeds.
        return inStockAmount != null &&
                MaterialBookingQuantityHandler.isGreaterThan(newQuantity, inStockAmount);
    }

    @SuppressWarnings("ConstantConditions")
    public static boolean isNewQuantityExceedingStock(
            @NonNull DTOMaterial material,
            @Nullable ReservedMaterialGroup reservedGroup
    ) {
        // Checks the material's temporary item quantity against the stock in its warehouse.
        return isNewQuantityExceedingStock(
                material.getItemQuantityTemp(),
                GalderelApplication.getPermissions(),
                new StockAmountCalculator() {
                    @Override
                    public BigDecimal getAvailableInStock() {
                        final DTOWarehouse warehouse = material.getWarehouse();

                        if (warehouse != null) {
                            // A reserved-material warehouse with a known group uses the group's
                            // available quantity rather than the warehouse stock.
                            if (reservedGroup != null && warehouse.getReservedMaterialWarehouse()) {
                                return reservedGroup.getGroupAvailableQuantity();
                            } else {
                                final DTOItem item = material.getItem();

                                if (item != null) {
                                    return BigDecimal.valueOf(
                                            DTOItemUtils.fetchAvailableAmountInStock(
                                                    warehouse.realGuid(),
                                                    item
                                            )
                                    );
                                }
                            }
                        }
                        // Reached without a warehouse, or without an item in a non-reserved case;
                        // the caller then reports no excess.
                        return null;
                    }
                }
        );
    }

    @Nullable
    public static SyncMonetary fetchDefaultUnitPrice(@Nullable DTOMaterial materialDto) {
        // Returns null when there is no material or item; otherwise the price list price comes
        // first, then a company currency fallback.
        SyncMonetary result = null;
        if (materialDto != null && materialDto.getItem() != null) {
            DTOBusinessPartnerData businessPartnerData = materialDto.fetchRelatedBusinessPartner();
            if (businessPartnerData != null && businessPartnerData.getPriceList() != null) {
                // Looks up the item's price for the partner's currency and price list; this runs
                // only when the partner has a price list.
                result = materialDto.getItem().fetchNotNullUnitPrice(
                        businessPartnerData.getCurrency(),
                        businessPartnerData.getPriceList().realGuid()
                );
            }

            DTOCompanyInfoData companyInfoDto = GalderelApplication.getCompanyInfo();
            if (result == null
                    && companyInfoDto != null
                    && JavaUtils.isNotNullNorEmptyString(companyInfoDto.getLocalCurrency())
            ) {
                // The fallback monetary carries only the company's local currency; no amount is
                // set on it.
                result = new SyncMonetary();
                result.setCurrency(GalderelApplication.getCompanyInfo().getLocalCurrency());
            }
        }
        return result;
    }

    public static String fetchCurrencyDescription(
            @NonNull DTOMaterial materialDto,
            @Nullable String defaultCurrency
    ) {
        String currency = materialDto.getUnitPriceCurrency();
        // The default replaces only a null currency, so an empty string is kept and then rejected
        // by the blank check below.
        if (currency == null && defaultCurrency != null) {
            currency = defaultCurrency;
        }
        if (StringExtensions.isNotNullNorBlank(currency)) {
            // For example, EUR gives "[EUR] " followed by the name returned for EUR.
            return "[" + currency + "] " + DTOCurrencyUtils.getCurrencyName(currency);
        }
        return null;
    }

    public static boolean hasValidUnitPrice(@NonNull DTOMaterial materialDto) {
        SyncMonetary unitPrice = materialDto.getUnitPrice();
        // A price counts as valid only with an amount and a non-empty currency; a currency alone,
        // as in the fallback above, is not enough.
        return unitPrice != null
                && unitPrice.getAmount() != null
                && JavaUtils.isNotNullNorEmptyString(unitPrice.getCurrency());
    }

    @WorkerThread
    public static void setUnitPriceByItem(
            @NonNull DTOMaterialData materialData,
            @Nullable DTOItem dbItem
    ) {
        // A null item leaves the existing unit price untouched. Without a partner price list the
        // price is cleared to null; otherwise it is looked up with fetchUnitPrice rather than the
        // not-null variant used for the default price.
        if (dbItem != null) {
            DTOBusinessPartnerData businessPartnerData = materialData.fetchRelatedBusinessPartner();
            if (businessPartnerData != null && businessPartnerData.getPriceList() != null) {
                materialData.setUnitPrice(
                        dbItem.fetchUnitPrice(
                                businessPartnerData.getCurrency(),
                                businessPartnerData.getPriceList().realGuid()
                        )
                );
            } else {
                materialData.setUnitPrice(null);
            }
        }
    }

    public static boolean hasUIPermissionValueAllowBookingOnlyOnOwnActivities() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.MATERIAL,
                Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities
        );
    }

    @WorkerThread
    public static void addBatchQuantities(
            @NonNull DTOMaterial dtoMaterial,
            @NonNull Collection<DTOBatchQuantity> itemBatchQuantities
    ) {
        // Binds each quantity in the collection's iteration order; unlike loadSavedBatches,
        // nothing is recorded as a saved batch.
        itemBatchQuantities.forEach(batchQuantity -> {
            dtoMaterial.bindBatchQuantity(batchQuantity);
        });
    }

    /**
     * We always need the top level equipment. It could be equipment attached on assignment or on service call.
     */
    @Nullable
    public static DTOEquipment obtainTopLevelEquipment(@NonNull DTOMaterial material) {
        DTOEquipment equipment = null;
        final ObjectRef objectRef = material.fetchObject();
        if (objectRef != null) {
            // Only the ACTIVITY and SERVICECALL types yield equipment; a linked object of any
            // other type leaves the result null.
            final boolean forAssignment = DtoObjectType.ACTIVITY.name().equals(material.getObjectType());
            final boolean forServiceCall = DtoObjectType.SERVICECALL.name().equals(material.getObjectType());

            if (forAssignment) {
                final DTOActivity assignment = ((DTOActivity) objectRef.getRelatedObject());

                final List<DTOEquipment> equipments = DTOActivityUtils.fetchEquipments(assignment);
                if (equipments != null && !equipments.isEmpty()) {
                    // For an activity, the first equipment from the fetched list is used; an empty
                    // or null list gives null.
                    equipment = equipments.get(0);
                }
            } else if (forServiceCall) {
                equipment = material.obtainEquipmentFromServiceCall();
            }
        } else {
            // Without a linked object, the equipment set directly on the material is used.
            equipment = material.getEquipment();
        }

        return equipment;
    }

    public static boolean hasPermissionsForStock() {
        // This is the same stock-only permission that gates isPickerNumberValid and
        // isNewQuantityExceedingStock.
        ObjectPermissions permissions = GalderelApplication.getPermissions();
        return permissions.hasEntityUIPermission(
                Permission.Target.MATERIAL,
                Permission.UIPermissionValue.UiPermissionAllowBookingOnlyIfAvailableOnStock
        );
    }

    public static boolean isFilterByWarehouse(boolean uiPermissionAllMaterialLocation, @Nullable DTOWarehouse baseDocumentWarehouse) {
        // Filtering by warehouse applies only when the user lacks the all-location permission and
        // the base document has a warehouse.
        return !uiPermissionAllMaterialLocation && baseDocumentWarehouse != null;
    }
}
