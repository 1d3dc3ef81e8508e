/*
 * Holds the inputs and results of one overlap check. The caller fills in the target dto, repeat
 * dtos, create person and excluded id through the public setters. The package-private setters
 * store the registered checkers and the overlaps found for the target and its repeats. Getters
 * turn a null list or array into an empty one, so callers can iterate without null checks. The
 * has… and getFirst… methods are derived from those non-null views.
 */
package com.galderel.android.modules.effort;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.util.TimeRangeAdjustable;
import com.galderel.android.modules.effort.OverlappingDtoChecker.OverlappingDbObjectsChecker;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collects data about overlap check and its progress.
 */
public final class OverlapCheckDetails
{
    /**
     * Shared zero-length array returned in place of a null checker array; being empty, it has
     * nothing to modify.
     */
    private static final OverlappingDbObjectsChecker[] EMPTY_CHECKERS_LIST = new OverlappingDbObjectsChecker[0];
    private TimeRangeAdjustable originalDto;
    private DTOPerson createPerson;
    // list of overlaps
    private List<Overlap> overlaps;
    private List<Overlap> repeatOverlaps;
    // id of dto to be excluded from overlap check
    private String excludedId;
    private OverlappingDbObjectsChecker[] registeredCheckers;
    // list of repeat dtos
    private Collection<DTOTimeRunnable> dtoRepeatList;

    @NonNull
    TimeRangeAdjustable getOriginalDto()
    {
        return originalDto;
    }

    public void setOriginalDto(@NonNull TimeRangeAdjustable originalDto)
    {
        this.originalDto = originalDto;
    }

    @NonNull
    Collection<DTOTimeRunnable> getDtoRepeatList()
    {
        // A null list becomes an empty one; hasRepeatList reports false for both null and empty.
        return dtoRepeatList == null ? Collections.<DTOTimeRunnable>emptyList() : dtoRepeatList;
    }

    public void setDtoRepeatList(@Nullable final Collection<DTOTimeRunnable> dtoRepeatList)
    {
        this.dtoRepeatList = dtoRepeatList;
    }

    boolean hasRepeatList()
    {
        return (dtoRepeatList != null) && !dtoRepeatList.isEmpty();
    }

    @Nullable
    DTOPerson getCreatePerson()
    {
        return createPerson;
    }

    public void setCreatePerson(@Nullable DTOPerson createPerson)
    {
        this.createPerson = createPerson;
    }

    @Nullable
    String getExcludedId()
    {
        return excludedId;
    }

    public void setExcludedId(@Nullable String excludedId)
    {
        this.excludedId = excludedId;
    }

    @NonNull
    List<Overlap> getOverlaps()
    {
        // Null maps to Collections.emptyList(), which is immutable, so callers must not add to the
        // returned list when nothing was set.
        return overlaps == null ? Collections.<Overlap>emptyList() : overlaps;
    }

    void setOverlaps(@NonNull List<Overlap> overlaps)
    {
        this.overlaps = overlaps;
    }

    boolean hasOneOverlap()
    {
        return getOverlaps().size() == 1;
    }

    /**
     * ">= 1" is equivalent to the list being non-empty.
     */
    boolean hasOverlaps()
    {
        return getOverlaps().size() >= 1;
    }

    @Nullable
    Overlap getFirstOverlap()
    {
        final List<Overlap> overlaps = getOverlaps();
        // Null when no overlaps were stored, since the list from getOverlaps() is then empty.
        return overlaps.isEmpty() ? null : overlaps.get(0);
    }

    @NonNull
    OverlappingDbObjectsChecker[] getRegisteredCheckers()
    {
        return registeredCheckers == null ? EMPTY_CHECKERS_LIST : registeredCheckers;
    }

    void setRegisteredCheckers(@Nullable OverlappingDbObjectsChecker[] registeredCheckers)
    {
        this.registeredCheckers = registeredCheckers;
    }

    boolean hasRegisteredCheckers()
    {
        // False for both a null and a zero-length array, while getRegisteredCheckers returns an
        // empty array in either case.
        return (registeredCheckers != null) && (registeredCheckers.length > 0);
    }

    String getCreatePersonId()
    {
        // Uses the id of the explicitly set create person when there is one; otherwise falls back
        // to the ERP user id of the application's profile.
        return createPerson != null
                ? createPerson.getId()
                : GalderelApplication.profileObject.getErpUserId();
    }

    @NonNull
    List<Overlap> getRepeatOverlaps()
    {
        return repeatOverlaps == null ? Collections.<Overlap>emptyList() : repeatOverlaps;
    }

    void setRepeatOverlaps(@NonNull List<Overlap> repeatOverlaps)
    {
        this.repeatOverlaps = repeatOverlaps;
    }

    boolean hasOverlapsOnRepeats()
    {
        // Mirrors hasOverlaps for the repeat results and is false when nothing was stored.
        return !getRepeatOverlaps().isEmpty();
    }

    @Nullable
    Overlap getFirstRepeatOverlap()
    {
        final List<Overlap> overlaps = getRepeatOverlaps();
        // Null when no repeat overlaps were stored, matching getFirstOverlap for the target's own
        // overlaps.
        return overlaps.isEmpty() ? null : overlaps.get(0);
    }
}
