/*
 * A search screen that looks up contacts, business partners and employees at once. Text from the
 * toolbar SearchView, or from a barcode scan, goes through onSearchTextChanged and then
 * goSearchResult, which sends a background request. performLoad runs one SQL query per entity type
 * on a worker thread, and onItemLoaded hands the grouped results to MultipleSearchAdapter and
 * toggles the empty view. Tapping a result opens that entity's detail screen. searchAccessor only
 * exists after onCreateOptionsMenu has run, so the barcode path needs the menu to be built first.
 */
package com.galderel.android.widgets.multipleSearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.SearchView;

import com.galderel.android.BaseLoadingFragmentActivity;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.async.lists.search.DBMultipleSearchLoadingRequest;
import com.galderel.android.async.lists.search.MultipleSearchLoadingData;
import com.galderel.android.async.lists.search.MultipleSearchResponse;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.util.DTOBusinessPartnerUtilsKt;
import com.galderel.android.modules.barcode.OnBarcodeClickedListenerKt;
import com.galderel.android.utilities.AndroidExtensions;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.widgets.search.SearchViewAccessor;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilities.Trace;

public class MultipleSearchActivity extends BaseLoadingFragmentActivity implements DBLoadingListener<MultipleSearchResponse, MultipleSearchLoadingData>, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "MultipleSearchActivity";

    /**
     * Each entity type returns at most 5 rows, so a search shows at most 15 results under three
     * headers.
     */
    private static int LIMIT = 5;

    /**
     * This string is built once when the class loads, so it keeps the value LIMIT had at that
     * moment.
     */
    private static String LIMIT_STMT = " limit " + LIMIT;

    /**
     * The order in which performLoad queries the types. Each class's simple name becomes a result
     * key that the adapter maps to a group title.
     */
    private static final List<Class<? extends Persistent>> dtoClassList = Arrays.asList(
            DTOContact.class ,
            DTOBusinessPartner.class,
            DTOPerson.class
    );

    private SearchViewAccessor searchAccessor;
    private MultipleSearchAdapter adapter;
    private View emptyView;
    private ImageView baseListEmptyImg;
    private TextView baseListEmptyLabel;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multiple_search_dialog);

        adapter = new MultipleSearchAdapter();
        ListView list = findViewById(R.id.mMultipleSearchLsv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        emptyView = findViewById(android.R.id.empty);
        emptyView.setOnClickListener(this);
        baseListEmptyImg = findViewById(R.id.mBaseListEmptyImg);
        baseListEmptyLabel = findViewById(R.id.mBaseListEmptyLabel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean returnValue = super.onCreateOptionsMenu(menu);
        AndroidExtensions.inflateAndTranslateMenu(this, R.menu.multiple_search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.item_search);
        SearchView actionSearch = (SearchView) searchItem.getActionView();
        if (actionSearch != null) {
            this.searchAccessor = new SearchViewAccessor(actionSearch, new SearchViewAccessor.Options(true));

            // The action view is expanded and de-iconified right away so the search field is open
            // when the screen appears. Collapsing it, for example with the toolbar back arrow,
            // closes the whole activity.
            searchItem.expandActionView();
            actionSearch.setIconified(false);
            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

                public boolean onMenuItemActionExpand(MenuItem item) {
                    return false;
                }

                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (item.getItemId() == R.id.item_search) {
                        finish();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            searchAccessor.setQueryTextChangedListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Pressing enter forces a search even when the text has not changed or
                    // search-as-you-type is turned off.
                    onSearchTextChanged(query, true);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchAccessor.updateBarcodeScanningButton(newText);
                    onSearchTextChanged(newText, false);
                    return true;
                }
            });
        }
        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_cancel) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private String searchLabel;

    /**
     * The text is remembered in searchLabel, and unchanged text is ignored unless the search is
     * forced. A search runs for blank text (to clear the list), for a forced submit, or when the
     * "search_when_i_type" preference is true, which is the default. For example, with the
     * preference false, typing "ab" only records it, and pressing enter then searches "ab".
     */
    private void onSearchTextChanged(@Nullable String newTextString, boolean forceQueryWhenEnterIsPressed) {
        if (searchLabel == null || !searchLabel.equals(newTextString) || forceQueryWhenEnterIsPressed) {
            searchLabel = newTextString;

            if (StringExtensions.isNullOrBlank(searchLabel) || forceQueryWhenEnterIsPressed || SharedPrefHandler.getDefault().getBoolean("search_when_i_type", true)) {
                goSearchResult(searchLabel);
            }
        }
    }

    private MultipleSearchLoadingData previousSearchLoadData;
    /**
     * Trims the query, then skips the work if MultipleSearchLoadingData.equals matches the last
     * request, so repeated triggers for the same query send nothing new. The previous request's
     * tag goes along with the new request, or to the cancel call, so an older search is tied to
     * the one replacing it.
     */
    private void goSearchResult(@Nullable String query) {
        if (query != null) {
            query = query.trim();
        }

        MultipleSearchLoadingData data = new MultipleSearchLoadingData(query);

        if (!data.equals(this.previousSearchLoadData)) {
            String oldTag = null;

            MultipleSearchLoadingData oldData = this.previousSearchLoadData;
            if (oldData != null) {
                oldTag = oldData.getTag();
            }

            // This is stored even for a blank query, so a second blank query does not clear and
            // cancel again.
            this.previousSearchLoadData = data;

            if (StringExtensions.isNullOrBlank(query)) {
                // A blank query never reaches performLoad. That is why loadItems can treat its
                // query as non-null.
                adapter.clearData();

                // The pending request is cancelled by its tag so that a result still in flight
                // cannot refill the list after it was cleared.
                this.cancelRequest(oldTag);
            } else {
                DBMultipleSearchLoadingRequest request = new DBMultipleSearchLoadingRequest(data, this, this);

                this.addRequest(request, oldTag);
            }
        }
    }

    public void setEmptyView(@DrawableRes int bkgRes, @StringRes int labelRes) {
        baseListEmptyImg.setBackground(DrawableProvider.getInstance().getDrawable(bkgRes, DrawableProvider.DrawableMode.EMPTY_VIEW_COLOR));
        baseListEmptyLabel.setText(labelRes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful scan is written into the search field, which sends it down the same path as
        // typed text.
        if (OnBarcodeClickedListenerKt.isBarcodeScanSuccessful(resultCode, requestCode, data)) {
            updateBarcodeResult(OnBarcodeClickedListenerKt.getScannedBarcode(data));
        }
    }

    private void updateBarcodeResult(@Nullable CharSequence barcode) {
        if (searchAccessor != null) {
            searchAccessor.setSearchViewText(barcode, true);
        }
    }

    /**
     * Runs on the UI thread with the result of performLoad. A null response, or a missing adapter,
     * leaves the list untouched.
     */
    @Override
    @UiThread
    public void onItemLoaded(@NonNull MultipleSearchLoadingData data, MultipleSearchResponse response) {
        if (response != null && adapter != null) {
            adapter.updateData(response.searchList);

            boolean isListEmpty = response.searchList.isEmpty();
            if (isListEmpty) {
                // With no matches, the "no items" image and label are shown. Tapping that empty
                // view closes the activity through onClick.
                setEmptyView(com.galderel.coresuitemobile.R.drawable.module_list_empty_bg, R.string.General_NoItems_M);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override //  to be executed on background thread
    @WorkerThread
    public MultipleSearchResponse performLoad(@NonNull final MultipleSearchLoadingData loadingData) {
        Map<String, List<? extends Persistent>> itemList = new HashMap<>();

        try {
            loadItems(loadingData.query, itemList);
        } catch (Exception e) {
            Trace.e(MultipleSearchActivity.TAG, "#performLoad failed", e);
        }

        return new MultipleSearchResponse(itemList);
    }

    @WorkerThread
    @NonNull
    private String getSelectStmt(@NonNull Class<? extends Persistent> clazz, String stringQuery) {
        String query = FullTextSearchStmtBuilder.Companion.getLikeQuery(stringQuery, clazz);
        if (clazz == DTOContact.class) {
            return String.format("select * from %s where %s%s", DBUtilities.getReguarTableName(clazz), DBUtilities.getSearchStmt(query, null), LIMIT_STMT);
        } else if (clazz == DTOBusinessPartner.class) {
            return String.format("select * from %s where %s%s", DBUtilities.getReguarTableName(clazz), DTOBusinessPartnerUtilsKt.getBusinessPartnerSearchQuery(stringQuery), LIMIT_STMT);
        } else {
            return String.format("select * from %s where %s='EMPLOYEE' and %s == 0 and %s%s", DBUtilities.getReguarTableName(clazz), "type", "inactive", DBUtilities.getSearchStmt(query, null), LIMIT_STMT);
        }

    }

    @WorkerThread
    private void loadItems(@NonNull final String query, @NonNull Map<String, List<? extends Persistent>> itemList) {
        // Types with no rows are left out of the map, so the adapter shows no header for them.
        for (Class<? extends Persistent> clazz:dtoClassList){
            List<? extends Persistent> itemResponse = DBUtilitiesKt.getListOfDTOsFromRequest(clazz, getSelectStmt(clazz, query), null);

            if (!itemResponse.isEmpty()) {
                itemList.put(clazz.getSimpleName(), itemResponse);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.empty) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows hold the group's key string rather than a Persistent, so the instanceof
        // check ignores them. The adapter also disables those rows.
        Object temp = adapter.getItem(position);
        if (temp instanceof Persistent) {
            Persistent selectedObject = (Persistent) temp;
            // The entity chooses its own detail activity and title. The detail screen receives
            // action type 1 and a binding of "id" to the entity's GUID, packed into a parcelable
            // UserInfo.
            Intent intent = new Intent(this, selectedObject.pickDetailContainer());
            UserInfo info = new UserInfo();
            info.putInfo("general_target_activity_action_type", 1);
            ReflectArgs[] dtoBindArgs = new ReflectArgs[]{new ReflectArgs("id", selectedObject.getClass(), selectedObject.realGuid())};
            info.putInfo("general_target_activity_titile", selectedObject.pickModuleTitle());
            info.putInfo("general_dto_bind_args", dtoBindArgs);
            intent.putExtra("general_user_info_key", (Parcelable) info);
            startActivity(intent);
        }
    }

}
