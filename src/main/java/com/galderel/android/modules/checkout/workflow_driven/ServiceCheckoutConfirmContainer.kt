/*
 * A confirm screen configured entirely by the user info: subtitle, whether back is allowed, report
 * path, summary flag, main button text and the checkout object. The descriptor gets uiScope, which
 * is handed to ScopeProvider.cancel in onDestroy. The bottom view keeps only the main button,
 * which confirms. Back cancels only when the back button is enabled.
 */
package com.galderel.android.modules.checkout.workflow_driven

import android.app.Activity
import android.view.View
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.ServiceCheckoutConfirmDescriptor
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.extensions.empty

/**
 * Shows the report generated for a checkout (the PDF at "key_report_path_extra", or the signature
 * when the summary screen is used) and lets the user confirm it; confirming finishes with
 * RESULT_OK. The checkout is handed over under "service_checkout_key" because it may not be stored
 * yet.
 */
class ServiceCheckoutConfirmContainer : BaseDetailContainer<DTOServiceCheckout>() {

    private val uiScope = ScopeProvider.newScope()

    override fun initializeViews() {
        super.initializeViews()
        supportActionBar?.subtitle = userInfo?.getString("screen_subtitle")
    }

    /**
     * The title stays empty; the user info supplies only the subtitle.
     */
    override fun getDefaultModuleTitle(): String = String.empty()

    /**
     * Only an explicit true hides back; a missing flag or a missing user info keeps it enabled.
     */
    override fun isBackButtonEnabled(): Boolean = userInfo?.getBoolean("hide_back_button", false) != true

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor =
        ServiceCheckoutConfirmDescriptor(
            userInfo?.getString("key_report_path_extra").orEmpty(),
            userInfo?.getBoolean("is_summary_screen_enabled", false) == true
        ).apply { setUiScope(uiScope) }

    /**
     * Returning null means this screen never creates a checkout.
     */
    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout? = null

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout =
        userInfo?.getInfoValue("service_checkout_key") as? DTOServiceCheckout ?: DTOServiceCheckout(loadingData.guid)

    override fun getBottomViewLayout(): Int = com.sap.fsm.R.layout.view_checkout_preview_report

    override fun onBottomViewCreated(bottomView: View?) {
        super.onBottomViewCreated(bottomView)
        (bottomView as? TwoButtonsView)?.apply {
            hideAlternativeButton()
            // Without "main_button_text" the button keeps its default text.
            userInfo?.getString("main_button_text")?.let { setMainButtonText(it) }
            setListener(object : TwoButtonsView.TwoButtonsViewListener {
                override fun onMainButtonClicked() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // Empty because the alternative button is hidden.
                override fun onAlternativeButtonClicked() {
                }
            })
        }
    }

    override fun onBackPressed() {
        // When back is disabled, the press is ignored: no result, no finish, and the base class is
        // not called.
        if (isBackButtonEnabled()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onDestroy() {
        // The scope is released before the base teardown runs.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }
}
