/*
 * Lists the companies held by the application's companies manager and lets the user switch to one,
 * reload the list from the server, or delete a company's local database. The companies list is
 * shared with the adapter and refilled in place. Tapping a row makes that company current in both
 * the companies manager and the user credentials. It then runs InitDbTask with the activity as
 * listener. When that finishes, the activity goes home or waits for a database migration. A swipe
 * fetches the tenant's companies and replaces the manager, and a long press on a synchronized
 * company runs DeleteCompanyTask and then resets that company's sync state.
 */
package com.galderel.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.pushnotification.PushNotificationManager;
import com.galderel.android.components.sync.SyncComponent;
import com.galderel.android.entities.company.Company;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.sync.DeletionProcessor;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager;
import com.galderel.android.entities.util.CompanyUtils;
import com.galderel.android.home.HomeActivity;
import com.galderel.android.modules.login.LoginActivity;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.JsonCallback;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.notification.NotificationCenter.Notification;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.sync.bff.sync.BffSyncUtils;
import com.galderel.android.task.DeleteCompanyTask;
import com.galderel.android.task.ITaskListener;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import utilities.Trace;

import static com.galderel.android.components.translation.Language.trans;
import static com.galderel.android.utilities.AndroidUtils.cancelRunningTask;
import static com.galderel.android.utilities.JavaUtils.isNotNullNorEmptyString;
import static com.galderel.android.utilities.dialogs.DialogTool.showNonModalMessage;

/**
 * The activity itself is the DbInitialisingListener for the database initialisation started from a
 * row tap; back navigation uses a separate listener instead.
 */
public class ChooseCompanyActivity extends BaseActivity implements DbInitialisingListener {

    private static final String TAG = ChooseCompanyActivity.class.getSimpleName();

    /**
     * Intent param which notifies that deletion of current company database is needed
     */
    private static final String DELETE_CURRENT_COMPANY = "delete_current_company";

    /**
     * This same list instance is handed to the adapter and is cleared and refilled in place on
     * refresh, so the adapter and both click handlers always index into the same data.
     */
    private final ArrayList<Company> companies = new ArrayList<>();

    private ListView listView;
    private CompanyListAdapter adapter;
    /**
     * Captured once in initializeData and passed to each refresh callback, so a refresh keeps this
     * company current instead of falling back to the first one.
     */
    private String selectedCompanyId;
    private SwipeRefreshLayout swipeLayout;
    /**
     * A single instance is kept so it can be detached on tap to swallow repeated taps, then
     * reattached in onDbInitialised.
     */
    private final OnCompanySelectedListener onCompanySelectedListener = new OnCompanySelectedListener();

    /**
     * Held so onDestroy can cancel an initialisation that is still running.
     */
    private InitDbTask initDbTask;
    /**
     * Created lazily by showProgress and set back to null by hideProgress, so one dialog is reused
     * while it stays visible.
     */
    private ProgressDialog progressDialog;


    /**
     * Builds an intent that clears activities above this one. A non-empty extraName is added as a
     * boolean extra set to true; for example, passing DELETE_CURRENT_COMPANY makes onCreate delete
     * the current company's database. Null or empty adds no extra.
     */
    public static Intent createIntent(@NonNull Context context, @Nullable String extraName) {
        Intent intent = new Intent(context, ChooseCompanyActivity.class);
        // Set the flags to clear the activities above this one
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isNotNullNorEmptyString(extraName)) {
            intent.putExtra(extraName, true);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When launched with DELETE_CURRENT_COMPANY, deletion of the current company's database
        // starts right away, through the same listener a manual delete uses.
        if (getIntent().getBooleanExtra(DELETE_CURRENT_COMPANY, false)) {
            deleteCompanyDatabase(GalderelApplication.getCompaniesManager()
                    .getCurrentCompanyID());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.swipe_listview);
    }

    @Override
    protected void initializeData() {
        // Copies the manager's companies into the shared list before initializeViews builds the
        // adapter over it.
        companies.addAll(GalderelApplication.getCompaniesManager().getCompanies());
        getSupportActionBar().setTitle(trans(R.string.change_company));
        selectedCompanyId = GalderelApplication.getCompaniesManager().getCurrentCompanyID();
    }

    @Override
    protected void initializeViews() {
        swipeLayout = findViewById(R.id.swiperefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCompanies();
            }
        });
        listView = findViewById(R.id.listview);

        adapter = new CompanyListAdapter(companies, this);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's company is looked up again by id in the manager, so the sync check and
                // deletion use the manager's object. Only synchronized companies offer deletion,
                // and returning true consumes the press so no item click follows.
                Company company = GalderelApplication.getCompaniesManager().getCompanyById(companies.get(position).getId());
                if (CompanyUtils.hasBeenSynchronized(company)) {
                    showDeleteCompanyDialog(company);
                }
                return true;
            }
        });
        listView.setOnItemClickListener(onCompanySelectedListener);
    }

    protected void refreshCompanies() {
        // The spinner is cleared by onRefreshCompleted, which runs on success, on failure and on a
        // cloud exception.
        swipeLayout.setRefreshing(true);
        // The tenant URL is built from the account and user names, fetched with GET using the
        // access token provider, and the response is parsed as JSON into a CompanyManager.
        String hasToGetCompaniesUri = UrlProvider.getTenantUrl(UserCredentials.getInstance().getAccountName(), UserCredentials.getInstance().getUserName());
        RequestInformation requestInformation = new RequestInformation(hasToGetCompaniesUri, "GET", AccessTokenProvider.INSTANCE);
        requestInformation.addHeader("accept", "application/json");
        requestInformation.setCallback(new OnRefreshCallback(selectedCompanyId, hasToGetCompaniesUri));
        requestInformation.execute();
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside; only the
     * positive button starts the deletion.
     */
    private void showDeleteCompanyDialog(@NonNull final Company company) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(trans(R.string.chooseCompany_delete_company_L)).
                setMessage(trans(R.string.chooseCompany_delete_company_message_L) + " " + company.getName() + " ?").
                setCancelable(false).
                setPositiveButton(trans(R.string.General_Delete_L), (dialog, which) -> {
                    deleteCompanyDatabase(company.getId());
                    dialog.dismiss();

                }).
                setNegativeButton(trans(R.string.General_Dismiss_L), (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void deleteCompanyDatabase(@NonNull String companyId) {
        // Runs the deletion on a new cached thread pool, passing account id, user id, cluster
        // folder, company id and custom data source as strings in that order.
        new DeleteCompanyTask(new DeleteCompanyTaskListener(companyId)).executeOnExecutor(Executors.newCachedThreadPool(), String.valueOf(UserCredentials.getInstance().getAccountId()), String.valueOf(UserCredentials.getInstance().getUserId()), UrlProvider.getFolderByCluster(), companyId, UrlProvider.getCustomDs());
    }

    @Override
    public void onBackPressed() {
        // Opened from home: the current company's database is reinitialised and
        // RedirectAfterDbInitListener returns to home. Otherwise the repository provider and
        // companies manager are dropped before going to login.
        if (getIntent().getBooleanExtra("from_home_string", false)) {
            initDbTask = new InitDbTask(new RedirectAfterDbInitListener(), GalderelApplication.getCompaniesManager());
            initDbTask.execute();
        } else {
            GalderelApplication.resetRepositoryProvider();
            GalderelApplication.setCompaniesManager(null);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onDbInitialisingStarted() {
        showProgress(trans(R.string.loading_dialog_text));
    }

    /**
     * The message is applied only when the dialog is first created, so a second call with other
     * text shows the first text until hideProgress has cleared the dialog.
     */
    private void showProgress(@Nullable CharSequence message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running initialisation and closes the progress dialog when the activity is
        // destroyed.
        cancelRunningTask(initDbTask);
        hideProgress();
    }

    private void hideProgress() {
        // The reference is cleared only when the dialog was showing; a created but hidden dialog
        // is kept and reused.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Passes the shared list back to the adapter to force a redraw and stops the spinner; it may
     * run twice for one failed request, via both the handler and onFailure.
     */
    private void onRefreshCompleted() {
        adapter.updateCompanies(companies);
        swipeLayout.setRefreshing(false);
    }

    private void showDatabaseInitFailDialog() {
        // The progress dialog is closed first so the failure dialog is not left behind it.
        hideProgress();

        new AlertDialog.Builder(this)
                .setMessage(trans(R.string.General_Database_Initialize_Failed))
                .setCancelable(false)
                .setPositiveButton(trans(R.string.General_OK_L), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onDbInitialised() {
        // Because of short-circuit evaluation, migrateDBIfNeeded is only consulted for a
        // synchronized company. When it returns true, this method does not navigate, and
        // onDatabaseMigrationCompleted moves on to home later.
        if (RepositoryProvider.isInitialized()) {
            NotificationCenter.post(Notification.CompanyDidNotChange);
            if (!CompanyUtils.isCurrentCompanySynchronized()
                    || !getSyncComponent().migrateDBIfNeeded()) {
                // If no local database file could be found, or the database need no upgrade
                startActivity(HomeActivity.createIntent(this, false));
                finish();
                // Attachment sync is restarted after navigation for the now current company.
                SyncAttachmentManager.INSTANCE.restart();
            }
        } else {
            // A failed initialisation drops the repository provider and leaves the user on this
            // screen with an error dialog.
            GalderelApplication.resetRepositoryProvider();

            showDatabaseInitFailDialog();
        }

        // Row taps are re-enabled in every outcome, so after a failure the user can pick a company
        // again.
        listView.setOnItemClickListener(onCompanySelectedListener);
    }

    @Override
    public void onDatabaseMigrationCompleted(boolean startFirstSync, boolean wipeDb) {
        super.onDatabaseMigrationCompleted(startFirstSync, wipeDb);

        // Home receives "sync_app" when a first sync is requested and DELETE_CURRENT_COMPANY when
        // the migration asks for a wipe; the other argument is null in either case.
        startActivity(HomeActivity.createIntent(this, false,
                startFirstSync ? "sync_app" : null,
                wipeDb ? DELETE_CURRENT_COMPANY : null));
        finish();
    }

    @Override
    public boolean isSyncSupported() {
        // This screen reports that it does not support sync.
        return false;
    }

    @Override
    protected boolean shouldStartHomeScreenOnForceClose() {
        return false;
    }

    /**
     * Adapter over the shared companies list; item ids are simply row positions.
     */
    private static class CompanyListAdapter extends BaseAdapter {

        private List<Company> companies;
        private final Context context;

        private CompanyListAdapter(List<Company> companies, Context context) {
            this.companies = companies;
            this.context = context;
        }

        /**
         * Update companies and refresh layout
         *
         * @param companies to set
         */
        void updateCompanies(List<Company> companies) {
            this.companies = companies;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.choose_company_item, null);

                viewHolder = new ViewHolder();

                viewHolder.companyName = (TextView) convertView.findViewById(R.id.nameTextView);
                viewHolder.companyDes = (TextView) convertView.findViewById(R.id.descriptionTextView);
                viewHolder.companySyncDate = (TextView) convertView.findViewById(R.id.syncTimeTextView);
                viewHolder.mChooseCompanyItemSelectedIv = (ImageView) convertView.findViewById(R.id.mChooseCompanyItemSelectedIv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Company company = companies.get(position);
            // The description is shown in the name view and the name in the description view.
            viewHolder.companyName.setText(company.getDescription());
            viewHolder.companyDes.setText(company.getName());

            if (CompanyUtils.hasBeenSynchronized(company)) {
                // Synchronized companies show their last sync stamp in local date-time format;
                // others show a never-synchronized label.
                viewHolder.companySyncDate.setText(TimeUtil.toLocalDateTimeString(company.getLastSyncStamp()));
            } else {
                viewHolder.companySyncDate.setText(trans(R.string.CompanyChooser_NeverSynchronized_L));
            }

            // The checkmark follows the credentials' current company id, which the tap handler
            // updates, and is hidden on all other rows.
            if (company.getId().equals(UserCredentials.getInstance().getCurrentCompanyId())) {
                viewHolder.mChooseCompanyItemSelectedIv.setImageResource(R.drawable.save_checkmark);
                viewHolder.mChooseCompanyItemSelectedIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mChooseCompanyItemSelectedIv.setVisibility(View.GONE);
            }

            return convertView;
        }

        private static class ViewHolder {
            private TextView companyName;
            private TextView companyDes;
            private TextView companySyncDate;
            private ImageView mChooseCompanyItemSelectedIv;
        }
    }

    private class OnCompanySelectedListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            Trace.i(TAG, "User selected company");
            // Detaching the listener ignores further taps until onDbInitialised puts it back.
            listView.setOnItemClickListener(null);

            String companyId = companies.get(i).getId();
            String companyName = companies.get(i).getName();
            boolean companyChanged = false;
            String previousCompanyId = GalderelApplication.getCompaniesManager().getCurrentCompanyID();
            // A change is detected only when a previous company exists and differs. For example,
            // previous "A" and tapped "B" gives true, while a null previous id gives false and
            // skips the cleanup below.
            if (previousCompanyId != null && !previousCompanyId.equals(companyId)) {
                companyChanged = true;
            }

            if (companyChanged) {
                // These calls run while the previous company is still current in the manager and
                // credentials; attachment work is cancelled for the previous id explicitly.
                PushNotificationManager.Companion.unregisterCurrentCompany();

                SyncAttachmentManager.INSTANCE.cancelAll(true, previousCompanyId);
                BackgroundSyncPendingWorkManager.INSTANCE.cancel();
            }

            // Both the manager and the credentials must carry the new id; the adapter's checkmark
            // and later calls read from them. Cached company settings are set to null.
            GalderelApplication.getCompaniesManager().setCurrentCompanyID(companyId);
            GalderelApplication.setCompanySettings(null);
            UserCredentials.getInstance().setCurrentCompanyId(companyId);
            UserCredentials.getInstance().setCurrentCompanyName(companyName);
            // Push registration happens only for a company that already has synchronized data.
            if (CompanyUtils.isCurrentCompanySynchronized()) {
                PushNotificationManager.Companion.registerCurrentCompany();
            }
            // Clearing this flag lets a migration error message appear again for the newly chosen
            // company.
            SyncComponent.isMigrationErrorMessageShown = false;

            // The activity is the listener, so its own onDbInitialisingStarted and onDbInitialised
            // handle the result.
            initDbTask = new InitDbTask(ChooseCompanyActivity.this, GalderelApplication.getCompaniesManager());
            initDbTask.execute();
        }
    }

    /**
     * Receives the refreshed tenant companies as a CompanyManager, with failures routed through
     * CompanyExceptionHandler.
     */
    private class OnRefreshCallback extends JsonCallback<CompanyManager> {
        private final String selectedCompany;
        private final String url;

        public OnRefreshCallback(String selectedCompany, String url) {
            super(CompanyManager.class, new CompanyExceptionHandler());
            this.selectedCompany = selectedCompany;
            this.url = url;
        }

        @Override
        protected boolean onFailure(@Nullable GalderelException e, boolean silent) {
            // Stops the spinner before the default failure handling runs.
            onRefreshCompleted();
            return super.onFailure(e, silent);
        }

        @Nullable
        @Override
        public Context getContext() {
            return ChooseCompanyActivity.this;
        }

        @Override
        public void onCallback(CompanyManager companyManager) {
            // The new manager is sorted by name and given sync stamps, then installed as the
            // application's manager, replacing the old one.
            companyManager.sortCompaniesByName();
            companyManager.addSyncStampToCompanies();
            GalderelApplication.setCompaniesManager(companyManager);

            // Without an earlier selection, the first company after the name sort becomes current;
            // for example, "Beta" and "Alpha" make "Alpha" current.
            if (TextUtils.isEmpty(selectedCompany)) {
                GalderelApplication.getCompaniesManager().setCurrentCompanyID(companyManager.getCompanies().get(0).getId());
            } else {
                GalderelApplication.getCompaniesManager().setCurrentCompanyID(selectedCompany);
            }
            try {
                // A failure to persist is shown as a non-modal message and the refresh still
                // completes.
                GalderelApplication.getCompaniesManager().storeCompaniesToLocal();
            } catch (GalderelException ex) {
                showNonModalMessage(getContext(), ex.getMessage());
            }
            NotificationCenter.post(Notification.CompanyDidNotChange);
            // The shared list is refilled in place so the adapter and click handlers see the new
            // companies at the same positions.
            companies.clear();
            companies.addAll(companyManager.getCompanies());

            onRefreshCompleted();
        }
    }

    /**
     * Finishes a company database deletion by resetting that company's sync bookkeeping.
     */
    private class DeleteCompanyTaskListener implements ITaskListener {
        private final String companyIdToDelete;
        private final boolean isCurrentCompany;

        public DeleteCompanyTaskListener(String companyIdToDelete) {
            this.companyIdToDelete = companyIdToDelete;
            Company currentCompany = GalderelApplication.getCompaniesManager().getCurrentCompany();
            // Whether the deleted company is current is decided when the listener is built, before
            // the task runs.
            isCurrentCompany = currentCompany != null && currentCompany.getId().equals(companyIdToDelete);
        }

        @Override
        public void willStartTask() {
            showProgress(trans(R.string.loading_dialog_text));
        }

        @Override
        public void didFinishTask(GalderelException e) {
            hideProgress();
            if (e != null) {
                showNonModalMessage(ChooseCompanyActivity.this, e.getMessage());
                return;
            }
            // The company is read again from the manager by id, and its sync stamp is set to 0 so
            // it no longer counts as synchronized.
            Company company = GalderelApplication.getCompaniesManager().getCompanyById(companyIdToDelete);

            //Reset the sync state of the company
            company.setLastSyncStamp(0);
            company.setDatabaseUpgraded(false);//Need to sync again as we drop that DB
            // BFF metadata, pending data keyed by company name, attachment work for this company
            // and background sync work are all cleared.
            BffSyncUtils.cleanAllBffMetaData(companyIdToDelete);
            DeletionProcessor deletionProcessor = new DeletionProcessor(company.getName());
            deletionProcessor.deleteAllPendingData();
            SyncAttachmentManager.INSTANCE.cancelAll(true, company.getId());

            BackgroundSyncPendingWorkManager.INSTANCE.cancel();

            try {
                // The reset sync state is persisted; a failure is shown but does not stop the
                // remaining steps.
                GalderelApplication.getCompaniesManager().storeCompaniesToLocal();
            } catch (GalderelException ex) {
                showNonModalMessage(ChooseCompanyActivity.this, ex.getMessage());
            }

            // Redraws the rows so the deleted company shows its reset sync state.
            adapter.notifyDataSetChanged();

            showNonModalMessage(ChooseCompanyActivity.this, R.string.toastMessage_deleteCompany_chooseCompanyActivity);
            // Migration error mode is cleared only when the deleted database was the current
            // company's.
            if (isCurrentCompany) {
                SyncComponent.setHasMigrationErrorMode(false);
            }
        }
    }

    /**
     * Used on back navigation. Unlike the activity's own onDbInitialised, it goes home without a
     * migration check and does not reattach the row click listener.
     */
    private class RedirectAfterDbInitListener implements DbInitialisingListener {

        @Override
        public void onDbInitialisingStarted() {
            showProgress(trans(R.string.loading_dialog_text));
        }

        @Override
        public void onDbInitialised() {
            if (RepositoryProvider.isInitialized()) {
                NotificationCenter.post(Notification.CompanyDidNotChange);
                startActivity(HomeActivity.createIntent(ChooseCompanyActivity.this, false, (String) null));
                finish();
                SyncAttachmentManager.INSTANCE.restart();
            } else {
                GalderelApplication.resetRepositoryProvider();
                showDatabaseInitFailDialog();
            }
        }
    }

    /**
     * Stops the refresh spinner on cloud errors and starts a new refresh after the user accepts an
     * SSL exception.
     */
    private final class CompanyExceptionHandler extends OAuthExceptionHandler {

        @Override
        public boolean handleCloudException(GalderelException exception, @Nullable String authenticateHeader, @Nullable Context context) {
            onRefreshCompleted();
            return super.handleCloudException(exception, authenticateHeader, context);
        }

        @Override
        protected void onUserAddedSslException() {
            super.onUserAddedSslException();
            refreshCompanies();
        }
    }
}
