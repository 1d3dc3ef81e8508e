/*
 * List-loading parameters that pair the query with an opportunity GUID; equality, hashing and tag
 * are inherited from ListLoadingData unchanged.
 */
package com.galderel.android.async.lists;

public class CompetitorListLoadingData extends ListLoadingData {

    public final String opportunityGuid;

    public CompetitorListLoadingData(String query, String opportunityGuid) {
        super(query);
        this.opportunityGuid = opportunityGuid;
    }
}
