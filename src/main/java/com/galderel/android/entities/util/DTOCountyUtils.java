/*
 * Loads the counties of a state, ordered by name, and turns them into picker items. The picker
 * items are built from each county's name and code, with the caller's name shared by all of them.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOCounty;
import com.galderel.android.entities.dto.DTOState;

import java.util.ArrayList;
import java.util.List;

public final class DTOCountyUtils {

    private DTOCountyUtils() {
    }

    @Nullable
    @WorkerThread
    public static List<DTOCounty> getStateRelatedCounties(@Nullable DTOState dtoState) {
        if (dtoState != null) {
            return QueryFactory.queryForDto(DTOCounty.class, QueryFactory.getDtoQueryBuilder(DTOCounty.class)
                    .addSelect()
                    .addWhereEqualClause("state", dtoState.realGuid())
                    .addOrderBy("name", true));
        }

        return null;
    }

    @NonNull
    public static ArrayList<TextArrayPickerItem> getTextArrayPickerItems(@Nullable String name, @Nullable List<DTOCounty> counties) {
        ArrayList<TextArrayPickerItem> textArrayPickerItems = new ArrayList<>();
        if (counties != null && !counties.isEmpty()) {
            for (int i = 0, size = counties.size(); i < size; i++) {
                DTOCounty count = counties.get(i);
                textArrayPickerItems.add(new TextArrayPickerItem(count.getName(), count.getCode(), name));
            }
        }
        return textArrayPickerItems;
    }
}
