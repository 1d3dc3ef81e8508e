package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOCountry;
import com.galderel.android.entities.dto.DTOState;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Utility class that provides the query for {@link DTOState}.</p>
 */
public final class DTOStateUtils {

    private DTOStateUtils() { }

    /**
     * <p>
     *     Returns the related states of the {@link DTOCountry}.
     * </p>
     *
     * @param country the {@link DTOCountry} used to search for the related states.
     * @return the list of related states, otherwise null if the country obj param is null.
     */
    @Nullable
    @WorkerThread
    public static List<DTOState> getCountryRelatedStates(@Nullable final DTOCountry country) {
        // States are ordered by name for display. A null country returns null rather than an empty
        // list.
        if (country != null) {
            final QueryBuilder stateQueryBuilder =
                    QueryFactory.getDtoQueryBuilder(DTOState.class)
                            .addSelect()
                            .addWhereEqualClause("country", country.realGuid())
                            .addOrderBy("name", true);

            return QueryFactory.queryForDto(DTOState.class, stateQueryBuilder);
        }
        return null;
    }

    /**
     * Returns {@link DTOState} with the given {@code stateCode}; otherwise returns {@code null} if it does not exist in the database.
     *
     * @param countryCode the countryCode the state belongs to
     * @param stateCode   the state code string.
     * @return returns the {@link DTOState} if it does exists otherwise returns {@code null}.
     */
    @Nullable
    @WorkerThread
    public static DTOState getStateByCode(@Nullable String countryCode, @Nullable String stateCode) {
        if (StringExtensions.isNotNullNorEmpty(stateCode)) {
            // The code is SQL-escaped even though it is bound as a query argument, so the bound
            // value is the escaped form.
            String escapedState = stateCode != null ? StringExtensions.getSQLEscapedStatement(stateCode) : null;
            QueryBuilder stateQueryBuilder = QueryFactory.getDtoQueryBuilder(DTOState.class).addSelect();

            // With an unknown or null country code, the search runs across states of all countries
            // by code or name.
            final DTOCountry country = DTOCountryUtils.getCountryByCode(countryCode);
           if (country != null) {
            stateQueryBuilder
                    .addWhereDefinition("country" + " = ?" +
                            " AND (" +
                            "code" + " = ?" +
                            " OR " +
                            "name" + " = ?)"
                    )
                    .addWhereDefinitionValues(new String[]{country.realGuid(), escapedState, escapedState});
             }
           else {
               stateQueryBuilder
                       .addWhereDefinition("code" + " = ?" +
                               " OR " +
                               "name" + " = ?"
                       )
                       .addWhereDefinitionValues(new String[]{escapedState, escapedState});
            }

            // Fetch all states with the filter,
            // some countries use the same code for all of their states
            final List<DTOState> states = QueryFactory.queryForDto(DTOState.class, stateQueryBuilder);

            // Only a single match is returned. Several matches, such as a country using one code
            // for all its states, give null, as does no match.
            return states.size() == 1 ? states.get(0) : null;
        }
        return null;
    }

    @NonNull
    public static ArrayList<TextArrayPickerItem> getTextArrayPickerItems
            (
                    @Nullable final String selectedStateCode,
                    @Nullable final List<DTOState> states
            ) {
        // Items carry the name as text and the code as value. A null or empty list yields an empty
        // result.
        final ArrayList<TextArrayPickerItem> textArrayPickerItems = new ArrayList<>();

        if (states != null && !states.isEmpty()) {
            for (int i = 0; i < states.size(); i++) {
                final DTOState state = states.get(i);
                textArrayPickerItems.add(new TextArrayPickerItem
                        (state.getName(), state.getCode(), selectedStateCode));
            }
        }

        return textArrayPickerItems;
    }

}
