/*
 * Opens the merge screen for one DataModificationError and returns that error once the user has
 * resolved its fields. The error arrives as a Parcelable extra and its merge descriptor supplies
 * the group descriptors. showGroups rebuilds every group view from the current list, on first
 * setup, after either side button and on each descriptor refresh. Save is enabled only while the
 * descriptor reports all conflicts resolved, so each rebuild also invalidates the menu.
 */
package com.galderel.android.modules.conflict.resolution

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.modules.BaseActivityWithDescriptorHandling
import com.galderel.android.modules.conflict.getMergeDescriptor
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

const val UNSUPPORTED_CONFLICT_MERGING_OBJECT = "unsupported_conflict_merging_object"

/**
 * Packs the error under "error", the key that initializeData reads back and that the saved result
 * also uses.
 */
fun getIntentForMergeActivity(context: Context, error: DataModificationError): Intent {
    val intent = Intent(context, ErrorMergeActivity::class.java)
    intent.putExtra("error", error as Parcelable)

    return intent
}

/**
 * Merges one conflict field by field: the rows of the object's merge descriptor show cloud and
 * device values, the two buttons take every value from one side. Saving returns the merged error
 * under "error"; leaving without saving drops the picks.
 */
class ErrorMergeActivity : BaseActivityWithDescriptorHandling<DataModificationError>(),
    ConflictMergeDescriptorHandler.ConflictMergeCallback {

    private lateinit var error: DataModificationError
    /**
     * Set in initializeData; the views, the menu and the handler factory all read it, and reading
     * it earlier throws.
     */
    private lateinit var mergeDescriptor: ConflictMergeableDescriptor<*>
    /**
     * The groups currently drawn; the side buttons and refreshUI replace this list.
     */
    private var groupDescriptors: List<GroupViewDescriptor> = emptyList()
    private var detailRootLayout: LinearLayout? = null

    override fun isSyncSupported(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_error_merge)
        detailRootLayout = findViewById(R.id.mDetailRootLayout)
    }

    override fun initializeData() {
        // Throws if the intent carries no error.
        error = intent.getParcelableExtra("error")!!
        mergeDescriptor = getMergeDescriptor(error)
        mergeDescriptor.setSyncDtoError(error, false)
        groupDescriptors = mergeDescriptor.mergeGroupViewDescriptors
    }

    override fun initializeViews() {
        mergeDescriptor.title?.let { title = it }
        val headerText = CustomFontTextView(this)
        // Uses the local object's conflict description title when one exists, else the error's own
        // description.
        headerText.text = error.localObject?.pickSyncConflictDescription()?.title ?: error.description
        findViewById<LinearLayout>(R.id.header).addView(headerText)
        findViewById<Button>(R.id.cloud_button).setOnClickListener {
            // The descriptor returns groups with every value taken from one side; they replace the
            // current list and are redrawn.
            groupDescriptors = mergeDescriptor.switchToCloud()
            showGroups()
        }
        findViewById<Button>(R.id.device_button).setOnClickListener {
            groupDescriptors = mergeDescriptor.switchToLocal()
            showGroups()
        }
        showGroups()
    }

    private fun showGroups() {
        val root = detailRootLayout ?: return
        // Drops the observers of the old group views before those views are removed; each new
        // group view is handed the observable again below.
        rowViewObservable.deleteObservers()
        root.removeAllViews()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // a merge descriptor's UDF group is null when neither side has UDF values
        groupDescriptors.filterNotNull().forEach { descriptor: BaseGroupDescriptor ->
            val groupView = DetailGroupView(this)
            groupView.setRowViewObservable(rowViewObservable)
            groupView.initialize(descriptor, descriptorActionHandler, null, false)
            groupView.notifyDataChanged()
            root.addView(groupView, params)
        }
        // Makes onCreateOptionsMenu run again, so the save item follows the new resolution state.
        invalidateOptionsMenu()
    }

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DataModificationError> =
        mergeDescriptor.instantiateDescriptorHandler(this, this, error, this)

    override fun getDescriptor(): ConflictMergeableDescriptor<*> = mergeDescriptor

    override fun refreshUI(type: IDescriptor.ActionModeType?, actionViewId: Int, updateContent: Boolean) {
        // Rereads the groups from the descriptor, so changes made through the action handler
        // appear.
        groupDescriptors = mergeDescriptor.mergeGroupViewDescriptors
        showGroups()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.detail_screen_menu, menu)
        menu.findItem(R.id.item_not_save)?.isVisible = false
        // Saving is possible once every conflicting property has a chosen value.
        menu.findItem(R.id.item_save)?.let { save ->
            save.isEnabled = mergeDescriptor.areConflictsResolved()
            // Clicks on a menu item's action view don't reach onOptionsItemSelected, so the view
            // mirrors the item's enabled state and forwards its clicks by hand.
            save.actionView?.isEnabled = save.isEnabled
            save.actionView?.setOnClickListener { onOptionsItemSelected(save) }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            // The descriptor saves the picks first, so the caller receives the merged error.
            mergeDescriptor.save()
            setResult(Activity.RESULT_OK, Intent().putExtra("error", error as Parcelable))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The descriptor drops the picks, and the caller gets RESULT_CANCELED with no data.
        mergeDescriptor.cancel()
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }
}
