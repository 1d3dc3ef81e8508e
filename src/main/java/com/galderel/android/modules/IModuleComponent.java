/*
 * Operations a module screen offers its host: preparing and running searches, barcode search, data
 * fetching and reporting whether search is enabled.
 */
package com.galderel.android.modules;

import androidx.annotation.Nullable;

public interface IModuleComponent {

    void onPrepareSearchStmt(@Nullable String searchStmt);

    void fetchObjectData();

    boolean isSearchEnabled();

    String getSearchDTOType();

    void onSearch(String querySearch, boolean searchIncludesDeactivated);

    void onSearch(String querySearch);

    void onBarcodeSearch(@Nullable String barcodeInformation);

}
