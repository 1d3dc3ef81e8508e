/*
 * Shows a settings screen for the offline report and returns the edited settings to the caller.
 * The settings come in through the intent extra, and the one object is shared by the language
 * dropdown, the view switches and the action handler. Lifecycle hooks build two descriptor groups,
 * a general group and a view group, and add them to the root layout. Row actions go to the
 * handler, and `refreshUI` rebuilds the language dropdown from the current settings. Pressing save
 * puts that same settings object into the result intent with `RESULT_OK` and finishes the
 * activity.
 */
package com.galderel.android.modules.act.workflow.offlinereport.settings

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.galderel.android.BaseActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.descriptor.utils.IDescriptorUtils
import com.galderel.android.modules.reportTemplate.pickPickLanguageTextItems
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

/**
 * The same key is used to read the incoming extra and to write the result extra, so a caller can
 * read the result with the key it used to pass the settings in.
 */
const val OFFLINE_REPORT_SETTINGS_KEY = "offline_report_settings"

class OfflineReportSettingsContainer : BaseActivity(), DescriptorDefaultHandler.OnRowActionHandlerListener {

    private lateinit var relatedObjectType: String
    private lateinit var handler: OfflineReportSettingsActionsHandler
    private lateinit var settings: OfflineReportSettings

    override fun setContentView() {
        setContentView(R.layout.activity_offline_report_settings)
    }

    override fun initializeData() {
        // If the extra is absent, a default `OfflineReportSettings` is used. This instance is the
        // one passed to the handler and returned on save, so whatever is written to it is what the
        // caller gets back.
        settings = intent?.getParcelableExtra(OFFLINE_REPORT_SETTINGS_KEY) ?: OfflineReportSettings()
        // Becomes an empty string when the intent has no such extra.
        relatedObjectType = intent?.getStringExtra("dto_related_type") ?: ""
        // The activity is passed as both of the first two arguments, together with the shared
        // settings instance.
        handler = OfflineReportSettingsActionsHandler(this, this, settings)
    }

    override fun initializeViews() {
        supportActionBar?.title = Language.trans(R.string.report_settings)

        // `addView` appends, so the general group appears above the view group.
        listOf(
            getGeneralSettingsGroup(),
            getViewSettingsGroup()
        ).forEach { group ->
            group ?: return@forEach
            val groupView = DetailGroupView(this)
            // Initializing with `handler` links the group's rows to the handler, and
            // `notifyDataChanged` then renders the rows.
            groupView.initialize(group, handler)
            groupView.notifyDataChanged()
            findViewById<ViewGroup>(R.id.root).addView(groupView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.create_screen_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the save item is handled here. Leaving the screen any other way sets no result
            // in this class.
            R.id.item_save -> {
                val resultIntent = Intent()
                resultIntent.putExtra(OFFLINE_REPORT_SETTINGS_KEY, settings)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun refreshMenuOptions() {

    }

    private fun getGeneralSettingsGroup(): GroupViewDescriptor? {
        val inputs: List<BaseRowDescriptor> = listOf(
            GroupHeaderDescriptor(R.string.general_settings),
            getLanguageDescriptor()
        )

        // The `apply` block runs only when a descriptor is returned; otherwise the method returns
        // null.
        return IDescriptorUtils.createGroupViewDescriptor(
            DetailGroupView.GroupStyleType.CUSTOM_STYLE,
            inputs
        )?.apply {
            isDividerVisible = false
        }
    }

    private fun getLanguageDescriptor(): BaseRowDescriptor {
        return DropDownRowDescriptor(R.string.language).apply {
            isRequired = true
            isEditable = true
            // The items are built from the current language, or the default language, plus the
            // available languages. `refreshUI` repeats this same call to rebuild the list.
            items = pickPickLanguageTextItems(
                settings.languageOrDefault,
                settings.availableLanguages
            )
            // `refreshUI` compares against this id and uses it with `findViewById` to find the row
            // again.
            setId(R.id.offline_report_language)
        }
    }

    private fun getViewSettingsGroup(): GroupViewDescriptor? {
        val inputs: List<BaseRowDescriptor> = listOf(
            GroupHeaderDescriptor(R.string.view_settings)
        )
        // The header is the only input at creation. The switches are added inside `apply` in the
        // order listed, so they appear below the header in that order.
        return IDescriptorUtils.createGroupViewDescriptor(
            DetailGroupView.GroupStyleType.CUSTOM_STYLE,
            inputs
        )?.apply {
            // Each switch starts from its own settings field. For example, if
            // `settings.showEfforts` is false, the efforts switch starts off.
            listOf(
                SwitchInput(
                    labelResId = R.string.show_activity_dates,
                    rowId = R.id.offline_report_show_activity_dates,
                    isChecked = settings.showActivityDates
                ),
                SwitchInput(
                    labelResId = R.string.show_checklists,
                    rowId = R.id.offline_report_show_checklists,
                    isChecked = settings.showChecklists
                ),
                SwitchInput(
                    labelResId = R.string.show_efforts,
                    rowId = R.id.offline_report_show_efforts,
                    isChecked = settings.showEfforts
                ),
                SwitchInput(
                    labelResId = R.string.show_chargeable_efforts,
                    rowId = R.id.offline_report_show_chargeable_efforts,
                    isChecked = settings.showChargeableEfforts
                ),
                SwitchInput(
                    labelResId = R.string.show_mileages,
                    rowId = R.id.offline_report_show_mileages,
                    isChecked = settings.showMileages
                ),
                SwitchInput(
                    labelResId = R.string.show_mileages_time,
                    rowId = R.id.offline_report_show_mileage_times,
                    isChecked = settings.showMileageTimes
                ),
                SwitchInput(
                    labelResId = R.string.show_expenses,
                    rowId = R.id.offline_report_show_expenses,
                    isChecked = settings.showExpenses
                ),
                SwitchInput(
                    labelResId = R.string.show_expenses_price,
                    rowId = R.id.offline_report_show_expenses_price,
                    isChecked = settings.showExpensesPrice
                ),
                SwitchInput(
                    labelResId = R.string.show_materials,
                    rowId = R.id.offline_report_show_materials,
                    isChecked = settings.showMaterials
                ),
                SwitchInput(
                    labelResId = R.string.show_activity_feedbacks,
                    rowId = R.id.offline_report_show_activity_feedbacks,
                    isChecked = settings.showActivityFeedbacks
                ),
                SwitchInput(
                    labelResId = R.string.show_service_call,
                    rowId = R.id.offline_report_show_service_call,
                    isChecked = settings.showServiceCall
                )
            ).forEach { input ->
                add(getSwitchDescriptor(input))
            }
            isDividerVisible = false
        }
    }

    /**
     * The row id is the only thing that tells the switch rows apart, since each is built the same
     * way.
     */
    private fun getSwitchDescriptor(input: SwitchInput): BaseRowDescriptor {
        return SwitcherRowInlineDescriptor(input.labelResId, input.isChecked).apply {
            setId(input.rowId)
            isEditable = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The handler sees the result before the base class does.
        handler.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun refreshUI(
        invalidateMode: IDescriptor.ActionModeType?,
        actionViewId: Int,
        needRefreshUI: Boolean
    ) {
        // Only the language row causes a refresh. For example, an action on
        // `offline_report_show_efforts` maps to null, so nothing is updated.
        val viewId = when {
            actionViewId == R.id.offline_report_language -> R.id.offline_report_language
            else -> null
        }

        viewId?.let { viewId ->
            val rowView = findViewById<RowView>(viewId)
            val dropDownDescriptor: DropDownRowDescriptor? =
                rowView?.getDescriptor<DropDownRowDescriptor>()
            // The items are rebuilt from the settings as they are now, so the dropdown shows the
            // language currently held in `settings`.
            dropDownDescriptor?.items = (
                pickPickLanguageTextItems(
                    settings.languageOrDefault,
                    settings.availableLanguages
                )
            )
            // Redraws only this row, not the whole group.
            rowView?.notifyDataChanged()
        }
    }

    override fun isSyncSupported(): Boolean {
        return false
    }

    /**
     * Holds the label, the row id and the starting state needed to build one switch row.
     */
    private data class SwitchInput(
        @StringRes val labelResId: Int,
        @IdRes val rowId: Int,
        val isChecked: Boolean
    )
}
