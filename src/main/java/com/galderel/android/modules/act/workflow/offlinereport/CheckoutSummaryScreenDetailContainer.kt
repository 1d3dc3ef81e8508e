/*
 * Shows a preview of a service checkout as a temporary offline report, lets the user change the
 * report settings, collect a signature, and hands the signature and report parameters back to the
 * caller. The checkout comes from userInfo rather than the database: loadDtoInBkgByGuid builds its
 * report data and fills stepsList and checkoutActivityStep, and onTopViewCreated later binds the
 * header from them. The settings menu item and the sign button start other screens, and
 * onActivityResult either rebuilds the report with the new settings or returns the result and
 * finishes. offlineReportSettings is read every time the report is built, and uiScope is cancelled
 * in onDestroy.
 */
package com.galderel.android.modules.act.workflow.offlinereport

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.activity.workflow.summaryscreen.CheckoutSummaryScreenDescriptor
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.report.getOfflineReportData
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.act.header.ActivityStaticHeaderView
import com.galderel.android.modules.act.workflow.offlinereport.settings.OfflineReportSettings
import com.galderel.android.modules.act.workflow.offlinereport.settings.OfflineReportSettingsContainer
import com.galderel.android.modules.act.workflow.offlinereport.settings.OfflineReportSettingsProxy
import com.galderel.android.modules.act.workflow.views.OfflineReportContentView
import com.galderel.android.modules.reportPreview.SignaturePickerActivity
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.android.widgets.checkout.SignReportButtonsView
import com.galderel.extensions.empty
import com.sap.fsm.R

import java.util.ArrayList

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The caller must put a DTOServiceCheckout under this key in userInfo; loadDtoInBkgByGuid casts
 * the value without a null check, so the cast throws if it is absent.
 */
const val SERVICE_CHECKOUT_KEY = "service_checkout_key"
/**
 * Result extra carrying the parameters JSON of the report that was previewed when the user signed.
 */
const val OFFLINE_REPORT_PARAMETERS_KEY = "offline_report_parameters_key"

/**
 * This container is used as a preview before checkout by generating a "temporary" offline report.
 */
class CheckoutSummaryScreenDetailContainer : BaseDetailContainer<DTOServiceCheckout>() {

    /**
     * Elevation the action bar had before initializeViews zeroed it; it is restored on the header
     * once the user scrolls, and it is also applied to the bottom buttons.
     */
    private var toolbarDefaultElevation = 0f
    /**
     * This code and signatureRequestCode tell the two launched screens apart in onActivityResult.
     */
    private val settingsRequestCode = 43212
    private val signatureRequestCode = 43213
    /**
     * Every report build reads its settings from here; a settings result replaces them, and they
     * are cached when the screen finishes.
     */
    internal var offlineReportSettings = OfflineReportSettingsProxy()
    /**
     * Cleared on each load so that repeated loads do not add the same definitions twice.
     */
    private val stepsList = ArrayList<DTOServiceAssignmentStatusDefinition>(0)
    private val uiScope = ScopeProvider.newScope()
    /**
     * Stays null when the checkout has no checkout activity.
     */
    private var checkoutActivityStep: DTOServiceAssignmentStatus? = null

    override fun initializeViews() {
        super.initializeViews()
        // Captured before the elevation is set to zero; it is 0 when there is no action bar.
        toolbarDefaultElevation = supportActionBar?.elevation ?: 0f
        supportActionBar?.elevation = 0f
        mScreenRootLayout?.setBackgroundResource(R.color.background_color_light)
    }

    override fun getDefaultModuleTitle(): String {
        return String.empty()
    }

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor {
        return CheckoutSummaryScreenDescriptor()
    }

    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOServiceCheckout>) =
        null

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout {
        // The guid in loadingData is not used; the checkout object passed in by the caller is
        // returned as the loaded DTO.
        val checkout = userInfo?.getInfoValue(SERVICE_CHECKOUT_KEY) as DTOServiceCheckout
        stepsList.clear()
        // runBlocking makes the calling thread wait for the report, so the returned checkout
        // already carries its data; the coroutine runs in uiScope's context.
        checkout.offlineReportData = runBlocking(uiScope.coroutineContext) {
            getOfflineReportData(checkout, offlineReportSettings.getSettings())
        }

        // Header steps and the current status are only fetched when the checkout has an activity;
        // otherwise stepsList stays empty.
        checkout.checkoutActivity()?.let {
            stepsList.addAll(DTOServiceAssignmentStatusDefinitionUtils.getServiceAssignmentStatusDefinitionsForDisplay(it))
            checkoutActivityStep =
                DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(it.realGuid())
        }

        return checkout
    }

    override fun onPersistentLoadingFinished(
        persistent: DTOServiceCheckout?,
        loadingData: DBElementLoadingData<DTOServiceCheckout>
    ) {
        // Removes the top margin from the detail root once loading finishes, so the content starts
        // directly below the header.
        val titleBarParams = mDetailRootLayout.layoutParams as FrameLayout.LayoutParams
        titleBarParams.topMargin = 0
        mDetailRootLayout.layoutParams = titleBarParams
    }

    override fun getTopViewLayout(): Int {
        return R.layout.view_activity_details_header
    }

    override fun getExtraMenuActions(
        persistent: DTOServiceCheckout,
        reportTemplates: ArrayList<DTOReportTemplate>?
    ): ArrayList<ExtraMenuAction> {
        // Falls back to a new list when the superclass gives none, so the two actions below are
        // always present.
        val actions = super.getExtraMenuActions(persistent, reportTemplates)
            ?: ArrayList(1)

        actions.add(
            ExtraMenuAction(
                R.string.expand_all,
                ExtraMenuAction.ExtraMenuActionType.EXPAND_ALL
            )
        )

        actions.add(
            ExtraMenuAction(
                R.string.report_settings,
                ExtraMenuAction.ExtraMenuActionType.SETTINGS
            )
        )

        return actions
    }

    override fun onExtraMenuClick(itemId: Int, itemOrder: Int) {
        // The menu item id is the ordinal of the action type set in getExtraMenuActions, so only
        // SETTINGS and EXPAND_ALL are handled here.
        when (itemId) {
            ExtraMenuAction.ExtraMenuActionType.SETTINGS.ordinal -> goToOfflineReportSettings()
            ExtraMenuAction.ExtraMenuActionType.EXPAND_ALL.ordinal -> expandAllGroups()
            else -> super.onExtraMenuClick(itemId, itemOrder)
        }
    }

    private fun goToOfflineReportSettings() {
        val intent = Intent(this, OfflineReportSettingsContainer::class.java).apply {
            // The current settings go to the settings screen and come back under the same extra
            // key, read in onActivityResult.
            putExtra("offline_report_settings", offlineReportSettings.getSettings())
        }

        startActivityForResult(intent, settingsRequestCode)
    }

    private fun expandAllGroups() {
        val offlineReportContentView =
            findViewById<OfflineReportContentView>(R.id.offline_report_content_view)
        // Does nothing when the report content view is not in the layout.
        offlineReportContentView?.expandAll()
    }

    override fun onTopViewCreated(topView: View?) {
        super.onTopViewCreated(topView)
        topView?.elevation = 0f
        // Binding uses stepsList and checkoutActivityStep, which are set during
        // loadDtoInBkgByGuid.
        if (topView is ActivityStaticHeaderView) {
            topView.setTimerVisible(false)
            topView.bindActivity(targetObject.checkoutActivity(), stepsList, checkoutActivityStep)
            // At scrollY 0 the header is flat; at any other offset, for example 120, the default
            // elevation is set, but only while it is still 0, so repeated scroll events do not
            // reset it.
            mDetailScrollLayout.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                when (scrollY) {
                    0 -> updateElevation(topView, 0f)
                    else -> if (topView.elevation == 0f) {
                        updateElevation(topView, toolbarDefaultElevation)
                    }
                }
            }
        }
    }

    private fun updateElevation(view: View, elevation: Float) {
        // Only called from onTopViewCreated with a view already checked to be an
        // ActivityStaticHeaderView.
        val topView = view as ActivityStaticHeaderView
        // When the header is hidden, the shadow moves to the action bar.
        when (topView.visibility) {
            View.VISIBLE -> topView.elevation = elevation
            else -> supportActionBar?.elevation = elevation
        }
    }

    private fun refreshUiWithCurrentSettings() {
        // Runs on uiScope, so it is cancelled with the screen; the loading indicator covers the
        // rebuild, and the UI is refreshed only after the new report data has been assigned.
        uiScope.launch {
            showLoading(true, 0)

            (targetObject as DTOServiceCheckout).offlineReportData =
                getOfflineReportData(targetObject as DTOServiceCheckout, offlineReportSettings.getSettings())

            hideLoading(true, 0)
            refreshUiWithCurrentDTOAsync(null)
        }
    }

    override fun getBottomViewLayout(): Int {
        return R.layout.view_checkout_sign_report
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unknown results reach only the superclass.
        when {
            (requestCode == settingsRequestCode && resultCode == Activity.RESULT_OK) -> data?.getParcelableExtra<OfflineReportSettings>(
                "offline_report_settings"
            )?.let { settings ->
                offlineReportSettings.setSettings(settings)
                refreshUiWithCurrentSettings()
            }
            (requestCode == signatureRequestCode && resultCode == Activity.RESULT_OK) -> {
                // Missing extras become empty strings, so saveAndFinish always receives non-null
                // values.
                val signature = data?.getStringExtra("signature") ?: ""
                val signee = data?.getStringExtra("name") ?: ""
                val email = data?.getStringExtra("email") ?: ""
                saveAndFinish(signature, signee, email)
            }
        }
    }

    override fun onBottomViewCreated(bottomView: View?) {
        super.onBottomViewCreated(bottomView)
        val buttonsView = bottomView as? SignReportButtonsView
        // Only the main button is used; the alternative one is hidden and its callback is empty.
        buttonsView?.hideAlternativeButton()
        buttonsView?.elevation = toolbarDefaultElevation
        buttonsView?.setListener(object : TwoButtonsView.TwoButtonsViewListener {
            override fun onMainButtonClicked() {
                goToSignature()
            }

            override fun onAlternativeButtonClicked() {
            }
        })
    }

    private fun goToSignature() {
        val intent = Intent(this, SignaturePickerActivity::class.java).apply {
            val contact = targetObject.checkoutActivity()?.contact
            // Pre-fills the signature screen from the checkout contact; the name is required, the
            // email optional.
            putExtra("name", contact?.fullName)
            putExtra("email", contact?.emailAddress)
            putExtra("title", Language.trans(R.string.SalesOrderReport_signature))
            putExtra("nameRequired", true)
            putExtra("emailRequired", false)
            putExtra("show_confirm_button", true)
        }

        startActivityForResult(intent, signatureRequestCode)
    }

    private fun saveAndFinish(signature: String, signee: String, email: String) {
        val data = Intent().apply {
            putExtra("signature", signature)
            putExtra("name", signee)
            putExtra("email", email)
            // Null when the checkout has no report data.
            putExtra(OFFLINE_REPORT_PARAMETERS_KEY, targetObject.offlineReportData?.parametersAsJson)
        }

        // Caching starts asynchronously and is not awaited before the result is set and the screen
        // finishes.
        offlineReportSettings.cacheSettingsAsync()

        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        // Cancels pending report builds before the superclass tears the screen down.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }
}
