/*
 * Reads countries from the database and turns them into picker items. The list is ordered by name.
 * A single country is found by matching a value against either its code or its name. The two
 * reading methods are marked for worker threads.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOCountry;
import com.galderel.android.utilities.JavaUtils;

import java.util.ArrayList;
import java.util.List;

public final class DTOCountryUtils {

    private DTOCountryUtils() {
    }

    @NonNull
    @WorkerThread
    public static List<DTOCountry> getAllCountries() {
        return QueryFactory.queryForDto(DTOCountry.class, QueryFactory.getDtoQueryBuilder(DTOCountry.class)
                .addSelect()
                .addOrderBy("name", true));
    }

    /**
     * Returns a country only when exactly one row matches the value as code or name. No match,
     * several matches, or null or empty input all give null.
     */
    @Nullable
    @WorkerThread
    public static DTOCountry getCountryByCode(@Nullable String countryCode) {
        if (JavaUtils.isNotNullNorEmptyString(countryCode)) {
            // escape quotes so the value stays a single SQL string literal
            String escapedCountryCode = countryCode.replace("'", "''");
            QueryBuilder queryBuilder = QueryFactory.getDtoQueryBuilder(DTOCountry.class).addSelect();
            List<DTOCountry> countries = QueryFactory.queryForDto(DTOCountry.class, queryBuilder.addWhereDefinition("code = '" + escapedCountryCode + "' OR name = '" + escapedCountryCode + "'"));
            if (countries.size() == 1) {
                return countries.get(0);
            }
        }
        return null;
    }

    @NonNull
    public static ArrayList<TextArrayPickerItem> getTextArrayPickerItems(@Nullable String name, @Nullable List<DTOCountry> countries) {
        ArrayList<TextArrayPickerItem> textArrayPickerItems = new ArrayList<>();
        if (countries != null && !countries.isEmpty()) {
            for (int i = 0, countriesSize = countries.size(); i < countriesSize; i++) {
                DTOCountry country = countries.get(i);
                textArrayPickerItems.add(new TextArrayPickerItem(country.getName(), country.getCode(), name));
            }
        }
        return textArrayPickerItems;
    }
}
