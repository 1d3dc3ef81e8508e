package com.galderel.android.entities.sort.udf;

import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.sort.Sorter;
import com.galderel.android.utilities.JavaUtils;

/**
 * Base class that provides a specific {@link com.galderel.android.entities.sort.Sorter} whose key is the
 * company's UDF alphabetical sort field name, or {@link #SORT_BY_DESCRIPTION} when none is set.
 *
 * @param <T> Type of the items handed to a {@link SortValueRetriever}.
 */
public abstract class BaseUdfSortProvider<T> extends Sorter.Default<T> {

    protected final static String SORT_BY_NAME = "Name";
    protected final static String SORT_BY_DESCRIPTION = "Desc";

    private final String key;

    /**
     * Uses the company's UDF sort field if company settings exist, otherwise falls back to the
     * description key.
     */
    protected BaseUdfSortProvider() {
        this(GalderelApplication.getCompanySettings(false) != null ?
                GalderelApplication.getCompanySettings().getUdfAlphabeticalSortFieldName() : null);
    }

    protected BaseUdfSortProvider(@Nullable String udfSortField) {

        super();

        // init runs before key is assigned, so subclass init must not rely on key or getKey.
        this.init();

        // Null or empty field name means sort by description.
        this.key = JavaUtils.isNullOrEmptyString(udfSortField) ? SORT_BY_DESCRIPTION : udfSortField;
    }

    /**
     * Overridden since this returns a direct mapping of {@link #key}.
     *
     * @return {@link SortValueRetriever} based on {@link #key}.
     */
    @Override
    public SortValueRetriever<T> getSortValue() {

        return this.getByKey(this.key);
    }

    /**
     * Falls back to the mapping of {@link #SORT_BY_DESCRIPTION} if there is none for the given key.
     *
     * @return mapping of key if present, mapping of {@link #SORT_BY_DESCRIPTION} otherwise.
     */
    @Override
    protected SortValueRetriever<T> getByKey(String key) {

        // A key with no mapping falls back to the description retriever; the result is null only
        // if that is missing too.
        SortValueRetriever<T> value = super.getByKey(key);

        if (value == null) {
            value = super.getByKey(BaseUdfSortProvider.SORT_BY_DESCRIPTION);
        }

        return value;
    }

    /**
     * Adds the sorting mappings; called from {@link #BaseUdfSortProvider(String)}.
     */
    protected abstract void init();

    /**
     * @return #key that was set in {@link #BaseUdfSortProvider(String)}.
     */
    @Override
    protected String getKey() {

        return this.key;
    }
}
