/*
 * Groups reserved-material records that share an equal item and an equal warehouse, and returns
 * the groups with each one sorted. groupItems copies the input into a working list. groupMaterials
 * walks that list once, and for each entry still present the scan in assignToGroupOrCreate
 * collects every other matching entry into one group, nulling each matched slot so the walk skips
 * it later. An entry with no match gets a group of its own through addMaterialToGroup. The working
 * list is the only shared state, and it exists for a single call.
 */
package com.galderel.android.modules.reservedMaterial;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.utilities.JavaUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.junit.Assert;

public final class ReservedMaterialGrouper {
    /**
     * Only static methods; the private constructor prevents instances.
     */
    private ReservedMaterialGrouper(){}

    /**
     * Every element must be a DTOReservedMaterial, because the grouping steps cast each one, and
     * idDto and allIssued go unchanged into every group and every addMaterial call. Example: A and
     * B with item X in warehouse W, and C with item Y in W, give two groups, {A, B} and {C}.
     */
    @CheckResult
    @WorkerThread
    public static @NonNull <T extends Persistent> List<ReservedMaterialGroup> groupItems(
            @Nullable List<T> materials,
            @NonNull String idDto,
            boolean allIssued
    ){
        ArrayList<ReservedMaterialGroup> groups = new ArrayList<>();

        // With no materials a new empty list comes back, so callers never receive null.
        if (JavaUtils.isEmpty(materials)){
            return groups;
        }
        Assert.assertNotNull("Provided list of materials shouldn't be null here!", materials);

        // Works on a new list, so the caller's list is not nulled out as entries are consumed.
        final ArrayList<Persistent> materialsForGrouping = createMaterialsForGrouping(materials);
        groupMaterials(idDto, allIssued, groups, materialsForGrouping);

        return sortGroups(groups);
    }

    private static void groupMaterials(
            @NonNull String idDto,
            boolean allIssued,
            ArrayList<ReservedMaterialGroup> groups,
            ArrayList<Persistent> materialsForGrouping
    ) {
        final int materialsCount = materialsForGrouping.size();
        DTOReservedMaterial currentMaterial;
        ReservedMaterialGroup materialGroup;

        for (int i = 0; i < materialsCount; i++){
            currentMaterial = (DTOReservedMaterial) materialsForGrouping.get(i);
            // already grouped materials are nulled out in the list
            if (currentMaterial == null){
                continue;
            }

            // Returns the group that now holds currentMaterial and its matches, or null when
            // nothing matched.
            materialGroup = assignToGroupOrCreate(
                    idDto,
                    allIssued,
                    groups,
                    materialsForGrouping,
                    materialsCount,
                    currentMaterial
            );

            addMaterialToGroup(idDto, allIssued, groups, currentMaterial, materialGroup);
        }
    }

    /**
     * Checks every slot against currentMaterial, and the group created on the first match is
     * passed into each later call so that all matches land in that same group.
     */
    @Nullable
    private static ReservedMaterialGroup assignToGroupOrCreate(
            @NonNull String idDto,
            boolean allIssued,
            @NonNull ArrayList<ReservedMaterialGroup> groups,
            @NonNull ArrayList<Persistent> materialsForGrouping,
            int materialsCount,
            DTOReservedMaterial currentMaterial
    ) {
        ReservedMaterialGroup materialGroup = null;
        for (int j = 0; j < materialsCount; j++) {
            DTOReservedMaterial secondMaterial = (DTOReservedMaterial) materialsForGrouping.get(j);

            // A null slot was already consumed by an earlier match, and the equals check keeps an
            // entry from matching itself.
            boolean grouped = secondMaterial != null;
            boolean notItSameMaterial = grouped && !currentMaterial.equals(secondMaterial);

            if (notItSameMaterial) {
                materialGroup = assignToGroupOrCreate(
                        currentMaterial,
                        secondMaterial,
                        materialGroup,
                        groups,
                        materialsForGrouping,
                        idDto,
                        allIssued
                );
            }
        }
        return materialGroup;
    }

    /**
     * Acts only when the scan found no match, wrapping currentMaterial alone in a new group; a
     * non-null group already holds currentMaterial, so nothing is added twice.
     */
    private static void addMaterialToGroup(
            @NonNull String idDto,
            boolean allIssued,
            @NonNull ArrayList<ReservedMaterialGroup> groups,
            @NonNull DTOReservedMaterial currentMaterial,
            @Nullable ReservedMaterialGroup materialGroup
    ) {
        if (materialGroup == null) {
            materialGroup = new ReservedMaterialGroup(idDto);
            materialGroup.addMaterial(currentMaterial, allIssued);

            if (!groups.contains(materialGroup)) {
                groups.add(materialGroup);
            }
        }
    }

    /**
     * Sorts each group in place and returns the same collection, which lets groupItems return the
     * call directly.
     */
    @VisibleForTesting
    public static <T extends Collection<ReservedMaterialGroup>> T sortGroups(T groups){
        for (ReservedMaterialGroup materialGroup : groups) {
            materialGroup.sort();
        }

        return groups;
    }

    @NotNull
    private static <T extends Persistent> ArrayList<Persistent> createMaterialsForGrouping(
            @NonNull List<T> materials
    ) {
        ArrayList<Persistent> materialsForGrouping = new ArrayList<>();
        materialsForGrouping.addAll(materials);
        return materialsForGrouping;
    }

    /**
     * Adds secondMaterial to materialGroup when both have equal non-null items and equal
     * warehouses, and on the first match creates the group with currentMaterial as its first
     * entry. The matched entry's slot is then nulled, so that entry never starts a group and is
     * never matched again.
     */
    @WorkerThread
    private static @Nullable ReservedMaterialGroup assignToGroupOrCreate(
            @NonNull DTOReservedMaterial currentMaterial,
            @NonNull DTOReservedMaterial secondMaterial,
            @Nullable ReservedMaterialGroup materialGroup,
            @NonNull ArrayList<ReservedMaterialGroup> groups,
            @NonNull ArrayList<Persistent> materialsForGrouping,
            @NonNull String idDto,
            boolean allIssued
    ) {

        DTOItem currentMaterialItem = currentMaterial.getItem();
        DTOItem secondMaterialItem = secondMaterial.getItem();
        Persistent currentMaterialWarehouse = currentMaterial.getWarehouse();
        DTOWarehouse secondMaterialWarehouse = secondMaterial.getWarehouse();

        // Two entries that both lack an item never group together.
        boolean sameItems = JavaUtils.areNotNullAndEqual(currentMaterialItem, secondMaterialItem);
        boolean sameWarehouse = currentMaterialWarehouse.equals(secondMaterialWarehouse);
        if (sameItems && sameWarehouse) {
            if (materialGroup == null) {
                materialGroup = new ReservedMaterialGroup(idDto);
                materialGroup.addMaterial(currentMaterial, allIssued);
            }

            materialGroup.addMaterial(secondMaterial, allIssued);

            // The same group object comes back on later matches, and this check keeps it from
            // being listed twice.
            if (!groups.contains(materialGroup)) {
                groups.add(materialGroup);
            }

            // indexOf finds the first slot equal to secondMaterial; -1 means it is no longer in
            // the list.
            int indexOfSecondMaterial = materialsForGrouping.indexOf(secondMaterial);
            if (indexOfSecondMaterial != -1){
                materialsForGrouping.set(indexOfSecondMaterial, null);
            }
        }
        return materialGroup;
    }
}
