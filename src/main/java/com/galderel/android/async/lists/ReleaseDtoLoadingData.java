package com.galderel.android.async.lists;

import com.galderel.android.async.DBLoadingData;
import com.galderel.android.database.itf.DTOList;

import java.util.UUID;

/**
 * Loading data used to release a DTOList object, identified by a unique tag.
 */
public class ReleaseDtoLoadingData extends DBLoadingData {

    private static final String RELEASE_TAG = "releaseTag";

    public final DTOList<?> dtoList;
    public final String key;

    /**
     * @param dtoList the object that we want to release
     */
    public ReleaseDtoLoadingData(DTOList<?> dtoList) {
        this.dtoList = dtoList;
        // A random UUID after the fixed prefix gives every instance a distinct tag, so two
        // releases of the same list are never merged under one key.
        key = new StringBuilder(RELEASE_TAG).append(UUID.randomUUID().toString()).toString();
    }

    @Override
    public String getTag() {
        return key;
    }
}
