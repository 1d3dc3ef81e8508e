/*
 * Drives a screen that shows sync errors in an expandable list and keeps the view model's copy of
 * them in step with what the user does. Subclasses fill the list through loadErrorsToDisplay,
 * which runs in uiScope when the views are set up, after each discard and after each merge result.
 * The view model posts a map, and the observer turns it into sorted groups for the adapter. Row
 * taps and discards come back through the listener interface, merge results arrive in
 * onActivityResult, and the companion's handleErrors passes the errors on through
 * ActivityDataRepository before it starts the screen.
 */
package com.galderel.android.modules.conflict.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.entities.sync.error.DataModificationErrors
import com.galderel.android.entities.sync.error.commitResolution
import com.galderel.android.modules.conflict.getMergeDescriptor
import com.galderel.android.modules.conflict.lists.ConflictListActivity
import com.galderel.android.modules.conflict.lists.ValidationErrorList
import com.galderel.android.modules.conflict.resolution.UNSUPPORTED_CONFLICT_MERGING_OBJECT
import com.galderel.android.modules.conflict.resolution.getIntentForMergeActivity
import com.galderel.android.widgets.text.CustomFontTextView
import com.meldeto.GroupData
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Analytics event name, logged once for each discarded error.
 */
const val EVENT_SYNC_VALIDATION_ERROR_DELETED = "sync_validation_error_deleted"
/**
 * Boolean extra in a merge result; when it is true, the list is left as soon as the merged error
 * has been applied.
 */
const val CLOSE_CURRENT_SCREEN = "close_current_screen"

/**
 * Request code shared by the merge screen and the unsupported screen; onActivityResult ignores
 * results that carry any other code.
 */
private const val MERGE_REQUEST_CODE = 4711

/**
 * Lists the data modification errors a sync returned, grouped by object type. A conflict row opens
 * the merge screen (or, for objects without merge support, the unsupported screen); every unmerged
 * row can be discarded. Leaving the screen stores the merged objects, so the next sync sends them.
 */
abstract class BaseDataModificationErrorListActivity : BaseFragmentActivity(),
    DataModificationErrorActionListener {

    /**
     * Created lazily and scoped to this activity through ViewModelProvider, so the loaded errors
     * outlive a configuration change.
     */
    protected val viewModel: DataModificationErrorsViewModel by lazy {
        ViewModelProvider(this)[DataModificationErrorsViewModel::class.java]
    }

    /**
     * Runs list loading and discards; onDestroy cancels it, so any such work still pending at that
     * point is dropped.
     */
    protected val uiScope = ScopeProvider.newScope()

    private var headerView: CustomFontTextView? = null
    private var listView: RecyclerView? = null

    /**
     * The setter also writes the text into the header view, but only if setContentView has already
     * found that view.
     */
    var header: String = ""
        set(value) {
            field = value
            headerView?.text = value
        }

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_data_modification_error_list)
        headerView = findViewById(R.id.header)
        listView = findViewById(R.id.list)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        val userInfo = ActivityDataRepository.pickUpUserInfoArguments(
            intent.getParcelableExtra<UserInfo>("general_user_info_key")
        )
        // After a recreation the view model still holds the errors and nothing is posted again.
        (userInfo?.getInfoValue("errors") as? DataModificationErrors)?.let { viewModel.init(it) }
    }

    override fun initializeViews() {
        listView?.layoutManager = LinearLayoutManager(this)
        // Each posted map builds a new adapter, so every load, discard and merge redraws the whole
        // list.
        viewModel.errors.observe(this) { errors -> showErrors(errors) }
        reloadErrors()
    }

    /**
     * Puts the errors this list shows into the view model.
     */
    protected abstract suspend fun loadErrorsToDisplay()

    /**
     * Called when no error is left to show.
     */
    protected open fun onEmptyList() {
    }

    private fun reloadErrors() {
        uiScope.launch { loadErrorsToDisplay() }
    }

    private fun showErrors(errors: Map<String, List<DataModificationError>>?) {
        // A null map and an empty map both clear the adapter and call onEmptyList, for example
        // after the last error has been discarded.
        if (errors.isNullOrEmpty()) {
            listView?.adapter = null
            onEmptyList()
            return
        }
        val groups = ArrayList<GroupData<String, out DataModificationError, Unit>>()
        // Groups are ordered by key, so keys "Service" and "Activity" show as Activity then
        // Service, whatever order the map has.
        errors.keys.sorted().forEach { key ->
            groups.add(groupWithoutFooter(key, errors[key].orEmpty()))
        }
        val adapter = DataModificationErrorAdapter(groups, this)
        listView?.adapter = adapter
        // Every group starts expanded, so all errors are visible without a tap.
        adapter.expandAll()
    }

    /**
     * The groups have no footer; a null footer tells the adapter so.
     */
    @Suppress("UNCHECKED_CAST")
    private fun groupWithoutFooter(key: String, children: List<DataModificationError>) =
        GroupData<String, DataModificationError, Unit?>(key, children, null)
                as GroupData<String, DataModificationError, Unit>

    override fun onChildClick(child: DataModificationError) {
        // Only unmerged conflicts open a screen; validation errors and merged rows ignore taps.
        if (!child.isConflict || child.isMerged) {
            return
        }
        // Both branches use the same request code, so a result from either screen is handled in
        // onActivityResult.
        if (getMergeDescriptor(child).canMerge()) {
            startActivityForResult(getIntentForMergeActivity(this, child), MERGE_REQUEST_CODE)
        } else {
            val intent = Intent(this, UnsupportedConflictMergingActivity::class.java)
            intent.putExtra(UNSUPPORTED_CONFLICT_MERGING_OBJECT, child as Parcelable)
            startActivityForResult(intent, MERGE_REQUEST_CODE)
        }
    }

    override fun onDiscard(error: DataModificationError) {
        // The view model finds errors by id, so an error without an id is not discarded.
        val errorId = error.id ?: return
        uiScope.launch {
            // Removal also commits the resolution, so it runs off the main thread; the reload
            // after it posts the reduced map.
            withContext(DispatcherProvider.default) { viewModel.removeErrorById(errorId) }
            AnalyticsLogger.logEvent(EVENT_SYNC_VALIDATION_ERROR_DELETED)
            loadErrorsToDisplay()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled, carry another request code or have no data leave the list
        // unchanged.
        if (requestCode != MERGE_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // The returned copy replaces the listed error first and is marked afterwards; marking
        // first would flag the old object, which the replacement then removes from the list.
        data.getParcelableExtra<DataModificationError>("error")?.let { mergedError ->
            viewModel.replaceError(mergedError)
            mergedError.id?.let { viewModel.markAsMerged(it) }
        }
        if (data.getBooleanExtra(CLOSE_CURRENT_SCREEN, false)) {
            onBackPressed()
        } else {
            reloadErrors()
        }
    }

    override fun onBackPressed() {
        // Merged errors are saved before the screen closes, also when a merge result asks for the
        // screen to close.
        storeMergedErrors()
        super.onBackPressed()
    }

    /**
     * Merged errors are written to the database once, when the list is left.
     */
    private fun storeMergedErrors() {
        val merged = ArrayList<DataModificationError>()
        val errors = viewModel.getOriginalErrors()
        // Both validation errors and conflicts are scanned, and only errors flagged as merged are
        // collected.
        listOf(errors.validationErrors, errors.conflicts).forEach { map ->
            map.values.forEach { list -> list.filterTo(merged) { it.isMerged } }
        }
        if (merged.isNotEmpty()) {
            // The commits run in a separate scope on the default dispatcher, so cancelling uiScope
            // in onDestroy does not stop them.
            ScopeProvider.newScope(DispatcherProvider.default).launch {
                merged.forEach { it.commitResolution() }
            }
        }
    }

    override fun onDestroy() {
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    companion object {
        /**
         * Opens the validation error list when there are validation errors (it opens the conflicts
         * afterwards), otherwise the conflict list.
         */
        fun handleErrors(activity: Activity, errors: DataModificationErrors) {
            // Example: one validation error and three conflicts open ValidationErrorList; with no
            // validation errors the conflict list opens, even if there are no conflicts either.
            val target = if (errors.validationErrors.isNotEmpty()) {
                ValidationErrorList::class.java
            } else {
                ConflictListActivity::class.java
            }
            val userInfo = UserInfo()
            // The errors travel through ActivityDataRepository, not in the intent, and
            // initializeData reads them back under the same "errors" key.
            userInfo.putInfo("errors", errors)
            ActivityDataRepository.postActivityArguments(userInfo)
            activity.startActivity(Intent(activity, target))
            activity.overridePendingTransition(R.anim.push_up_in_150, R.anim.push_up_out)
        }
    }
}
