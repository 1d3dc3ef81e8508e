package com.galderel.android.modules.filter;

/**
 * Implemented by list fragments that re-query when the container's filter changes; the return
 * value is the result the container passes back to its caller.
 */
public interface Filterable {
    /**
     * Sets the filter which needs to be applied on a list cursor query.
     *
     * @param filterEntity the new filter value.
     * @param searchInfo the search information for the list.
     */
    boolean setFilterEntity(BaseFilterEntity filterEntity, String searchInfo);
}
