/*
 * Drives the checkout step of an assignment's workflow. Options from the caller's UserInfo pick
 * the descriptor and its matching handler. The bottom view's main button then hands the current
 * checkout, status definition and flags to onMainButtonClicked, with this container as the
 * callback. The summary, HTML-report and report-preview screens are started with request codes.
 * onActivityResult turns each successful return into a save that checks the checkout out on the
 * default dispatcher and finishes with RESULT_OK. The signature-processor methods hold the
 * signature and rating until that save, and uiScope carries every coroutine until onDestroy
 * cancels it.
 */
package com.galderel.android.modules.checkout.workflow_driven

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.checkout.workflowDriven.MarkServiceCheckoutDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.MarkServiceCheckoutDescriptorHandler
import com.galderel.android.descriptor.checkout.workflowDriven.MultipleServiceCheckoutDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.MultipleServiceCheckoutDescriptorHandler
import com.galderel.android.descriptor.checkout.workflowDriven.SingleServiceCheckoutDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.SingleServiceCheckoutDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOObjectRating
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOSignature
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceCheckoutUtils
import com.galderel.android.entities.util.getDTOObjectRatingCreationInstance
import com.galderel.android.entities.util.getDTOSignatureCreationInstance
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.act.workflow.htmlreport.CheckoutHtmlReportSettingsContainer
import com.galderel.android.modules.act.workflow.offlinereport.CheckoutSummaryScreenDetailContainer
import com.galderel.android.modules.act.workflow.offlinereport.SERVICE_CHECKOUT_KEY
import com.galderel.android.modules.checkout.ISignatureProcessor
import com.galderel.android.modules.checkout.workflow_driven.html.CheckoutHTMLReportGenerationResult
import com.galderel.android.modules.checkout.workflow_driven.html.handleCheckoutHtmlReport
import com.galderel.android.modules.reportTemplate.PrintingContainer
import com.galderel.android.modules.reportTemplate.appendAllowedReportTemplates
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.android.utilities.file.formatFileName
import com.sap.fsm.R
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request codes that onActivityResult uses to tell which started screen has returned, so each must
 * stay distinct from the others.
 */
private const val SIGNATURE_REQUEST_CODE = 1001
private const val REPORT_REQUEST_CODE = 1002
private const val SUMMARY_SCREEN_REQUEST_CODE = 1003
private const val HTML_REPORT_REQUEST_CODE = 1004

/**
 * Checkout step of the workflow of an assignment. The kind of checkout ("checkout_type") is a
 * single assignment (1), marking the assignment ready (2) or a group of assignments (3). The main
 * button then goes through the step's requirements (see onMainButtonClicked): summary screen or
 * HTML reports, report preview, signature, and finally checks out (and closes) the assignments.
 */
class WorkflowDrivenServiceCheckoutDetailContainer : BaseDetailContainer<DTOServiceCheckout>(),
    OnMainButtonClickedInput.Callback, ISignatureProcessor {

    /**
     * Scope of the loading-and-save coroutines launched here; it is cancelled in onDestroy.
     */
    private val uiScope = ScopeProvider.newScope()
    /**
     * Any value other than 2 or 3 is treated as a single checkout by both when blocks, so for
     * example 7 behaves as 1. updateCheckoutType can replace it later, and createMainButtonInput
     * reads the current value on each click.
     */
    private var checkoutType = 1
    private var isGroupCheckoutEnabled = false
    private var isSummaryScreenEnabled = false
    private var isHtmlReportEnabled = false
    /**
     * Workflow status definition of the checkout's activity for the CHECKOUT screen type. It stays
     * null while the checkout has no activity. It goes into the main-button input and limits the
     * report templates offered in previewReport.
     */
    private var statusDefinition: DTOServiceAssignmentStatusDefinition? = null
    /**
     * Set only when checkoutType is 3 at descriptor creation; while it is null,
     * isLastAssignmentToCheckout reports false.
     */
    private var multipleDescriptor: MultipleServiceCheckoutDescriptor? = null
    /**
     * Filled by updateSignatureAndRating and read back through getSignature, getRating and
     * hasRating. The rating is created once and reused, while the signature is replaced on each
     * new capture.
     */
    private var signature: DTOSignature? = null
    private var rating: DTOObjectRating? = null

    override fun initializeData() {
        // A missing UserInfo falls back to an empty one, so every option takes its default: type
        // 1, with group checkout, summary screen and HTML report all off.
        val info = userInfo ?: UserInfo()
        checkoutType = info.getInt(DTOServiceCheckoutUtils.CHECKOUT_TYPE, 1)
        isGroupCheckoutEnabled = info.getBoolean(DTOServiceCheckoutUtils.IS_GROUP_CHECKOUT_ENABLED, false)
        isSummaryScreenEnabled = info.getBoolean("is_summary_screen_enabled", false)
        isHtmlReportEnabled = info.getBoolean("is_html_report_enabled", false)
        super.initializeData()
    }

    override fun getDefaultModuleTitle(): String = Language.trans(R.string.ActivityDetails_CheckoutExternal_L).orEmpty()

    /**
     * Type 3 starts with an empty assignment list and keeps the descriptor for
     * isLastAssignmentToCheckout; every type other than 2 and 3 gets the single-checkout
     * descriptor.
     */
    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor =
        when (checkoutType) {
            2 -> MarkServiceCheckoutDescriptor(creationPresetValues, false)
            3 -> MultipleServiceCheckoutDescriptor(emptyList()).also { multipleDescriptor = it }
            else -> SingleServiceCheckoutDescriptor(creationPresetValues)
        }

    /**
     * Branches on the same values as onCreateDescriptor, so that descriptor and handler always
     * belong to the same checkout type.
     */
    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOServiceCheckout> =
        when (checkoutType) {
            2 -> MarkServiceCheckoutDescriptorHandler(this, this, targetObject)
            3 -> MultipleServiceCheckoutDescriptorHandler(this, this, targetObject)
            else -> SingleServiceCheckoutDescriptorHandler(this, this, targetObject)
        }

    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout {
        // Creation path: a new checkout related to the DTO class and guid of the loading data. It
        // is stamped with the current checkoutType before its status definition is looked up.
        val checkout = DTOServiceCheckoutUtils.getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid)
        checkout.updateCheckoutType(checkoutType)
        loadStatusDefinition(checkout)
        return checkout
    }

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout {
        // Opening path for a checkout that already exists: it is built from its guid alone, and
        // its type is not overwritten from checkoutType.
        val checkout = DTOServiceCheckout(loadingData.guid)
        loadStatusDefinition(checkout)
        return checkout
    }

    private fun loadStatusDefinition(checkout: DTOServiceCheckout) {
        // Only a checkout with an activity triggers the lookup; otherwise statusDefinition keeps
        // its previous value, which is initially null.
        checkout.checkoutActivity()?.let { activity ->
            statusDefinition = DTOServiceAssignmentStatusDefinitionUtils
                .fetchAssignmentStatusDefinitionWithScreenType("CHECKOUT", activity)
        }
    }

    override fun getBottomViewLayout(): Int = R.layout.view_checkout_finish_report

    override fun onBottomViewCreated(bottomView: View?) {
        super.onBottomViewCreated(bottomView)
        (bottomView as? TwoButtonsView)?.apply {
            // Only the main button is used, so the alternative button is hidden and its listener
            // below has nothing to do.
            hideAlternativeButton()
            setListener(object : TwoButtonsView.TwoButtonsViewListener {
                override fun onMainButtonClicked() {
                    // A fresh input is built on every click, so the latest checkout, type and
                    // status definition are used.
                    onMainButtonClicked(createMainButtonInput())
                }

                override fun onAlternativeButtonClicked() {
                }
            })
        }
    }

    /**
     * The summary-or-HTML flag is true when either option is on. For example, summary off and HTML
     * on gives true while isSummaryScreenEnabled stays false.
     */
    private fun createMainButtonInput() = OnMainButtonClickedInput(
        scope = uiScope,
        checkoutType = checkoutType,
        serviceCheckout = targetObject,
        statusDefinition = statusDefinition,
        isGroupCheckoutEnabled = isGroupCheckoutEnabled,
        isSummaryScreenEnabled = isSummaryScreenEnabled,
        isSummaryScreenOrHTMLReportEnabled = isSummaryScreenEnabled || isHtmlReportEnabled,
        callback = this,
    )

    // region main button callback

    override val isLastAssignmentToCheckout: Boolean
        get() = multipleDescriptor?.isLastAssignmentToCheckout() ?: false

    override fun showLastAssignmentToCheckoutWarning() {
        // A plain dialog whose single OK button only dismisses it; nothing else runs on confirm.
        AlertDialog.Builder(this)
            .setTitle(Language.trans(R.string.General_Warning_L))
            .setMessage(Language.trans(R.string.ActivityDetails_CheckoutExternal_L))
            .setPositiveButton(Language.trans(R.string.General_OK_L), null)
            .show()
    }

    override fun updateCheckoutType(checkoutType: Int) {
        this.checkoutType = checkoutType
    }

    override fun showCheckoutSummaryScreen() {
        startActivityForResult(
            checkoutIntent(CheckoutSummaryScreenDetailContainer::class.java),
            SUMMARY_SCREEN_REQUEST_CODE
        )
    }

    override fun triggerHTMLReports(displayReportPreviewIfNeeded: Boolean) {
        // Starts from the same intent as the summary screen. Its UserInfo is switched to edit mode
        // with name and email auto-fill and put back into the intent. If the intent carries no
        // UserInfo, the screen opens unchanged.
        val intent = checkoutIntent(CheckoutHtmlReportSettingsContainer::class.java)
        (intent.getParcelableExtra<UserInfo>("general_user_info_key"))?.let { info ->
            info.putInfo(CheckoutHtmlReportSettingsContainer.AUTO_FILL_NAME_AND_EMAIL_KEY, true)
            // the report settings of the checkout are edited there (in detail mode the screen shows none)
            info.putInfo("general_target_activity_action_type", MODULE_TYPE_EDIT)
            intent.putExtra("general_user_info_key", info as Parcelable)
        }
        startActivityForResult(intent, HTML_REPORT_REQUEST_CODE)
    }

    /**
     * Opens a screen that shows this (not yet stored) checkout, handed over under
     * "service_checkout_key".
     */
    private fun checkoutIntent(target: Class<out Activity>): Intent {
        val checkout = targetObject
        // ReflectArgs identify the checkout by class and guid, and the checkout object itself
        // travels under SERVICE_CHECKOUT_KEY.
        val info = UserInfo.getActivityUserInfo(
            target, getDefaultModuleTitle(),
            arrayOf(ReflectArgs(null, DTOServiceCheckout::class.java, checkout.realGuid()))
        )
        // Detail mode is the default for every target; triggerHTMLReports replaces it with edit
        // mode.
        info.putInfo("general_target_activity_action_type", MODULE_TYPE_DETAIL)
        info.putInfo(SERVICE_CHECKOUT_KEY, checkout)
        return Intent(this, target).putExtra("general_user_info_key", info as Parcelable)
    }

    // endregion

    /**
     * Checks the assignment out without closing it; with [isGroupCheckout] every selected
     * assignment is checked out and closed.
     */
    fun markAssignmentAsReadyAndFinish(isGroupCheckout: Boolean) {
        val checkout = targetObject ?: return
        // The loading indicator wraps the work on the default dispatcher. The screen finishes with
        // RESULT_OK afterwards even when the checkout had no activity and no call was made.
        uiScope.launch {
            showLoading(true, 0)
            withContext(DispatcherProvider.default) {
                val activity = checkout.checkoutActivity()
                if (isGroupCheckout) {
                    if (activity != null) {
                        DTOServiceCheckoutUtils.checkoutAndCloseIfPossible(checkout, activity, null)
                    }
                } else if (activity != null) {
                    DTOServiceCheckoutUtils.markAssignmentAsReady(checkout, activity)
                }
            }
            hideLoading(true, 0)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Generates the checkout report of the assignment for a preview before checking out.
     */
    fun previewReport() {
        val checkout = targetObject ?: return
        val activity = checkout.checkoutActivity() ?: return
        // The file name joins the current date-time, "_Checkout_" and the activity guid, then
        // passes through formatFileName.
        val fileName = formatFileName(
            TimeUtil.toDateTimeString(System.currentTimeMillis()) + "_Checkout_" + activity.realGuid()
        )
        val info = UserInfo.getPrintingPDFUserInfo(activity.realGuid(), "ACTIVITY", fileName)
        val intent = Intent(this, PrintingContainer::class.java)
        intent.putExtra("general_user_info_key", info as Parcelable)
        intent.putExtra("hasCallingActivity", true)
        // The printing screen receives the checkout's PDF parameters and only the templates the
        // status definition allows; its RESULT_OK returns as REPORT_REQUEST_CODE and triggers the
        // save.
        DTOServiceCheckoutUtils.appendServiceCheckoutPdfIntentParameters(intent, checkout)
        appendAllowedReportTemplates(statusDefinition, intent)
        startActivityForResult(intent, REPORT_REQUEST_CODE)
    }

    /**
     * Checks the assignment(s) out and closes them where the workflow allows.
     */
    public override fun saveDTOObject(targetDTOObject: DTOServiceCheckout?): Boolean {
        // Returns false with nothing saved when there is no checkout or it has no activity. It
        // returns true as soon as checkoutAndCloseIfPossible returns.
        val checkout = targetDTOObject ?: return false
        val activity = checkout.checkoutActivity() ?: return false
        DTOServiceCheckoutUtils.checkoutAndCloseIfPossible(checkout, activity, null)
        return true
    }

    private fun saveAndFinish() {
        // Runs saveDTOObject on the default dispatcher under the loading indicator. It finishes
        // with RESULT_OK whatever saveDTOObject returned.
        val checkout = targetObject ?: return
        uiScope.launch {
            showLoading(true, 0)
            withContext(DispatcherProvider.default) { saveDTOObject(checkout) }
            hideLoading(true, 0)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing checkout or any non-OK result leaves the screen open with nothing changed.
        val checkout = targetObject ?: return
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            SIGNATURE_REQUEST_CODE, SUMMARY_SCREEN_REQUEST_CODE -> {
                // Signature and summary returns first copy the send-to email and the signature
                // from the result data into the checkout, so the save stores them.
                DTOServiceCheckoutUtils.updateCheckoutWithSendToEmail(data, checkout, "email")
                DTOServiceCheckoutUtils.updateCheckoutWithSignature(data, this, checkout, RepositoryProvider.getRepository())
                saveAndFinish()
            }
            REPORT_REQUEST_CODE -> saveAndFinish()
            // Without result data the HTML-report return is ignored. With data, the save runs only
            // when the generation result calls back.
            HTML_REPORT_REQUEST_CODE -> if (data != null) {
                showLoading(true, 0)
                handleCheckoutHtmlReport(CheckoutHTMLReportGenerationResult(this, data, checkout) { _, _ ->
                    saveAndFinish()
                })
            }
        }
    }

    // region signature

    override fun updateSignatureAndRating(signaturePath: String?, signerName: String?, checkout: DTOServiceCheckout) {
        // A null or empty path keeps the previous signature and rating untouched.
        if (signaturePath.isNullOrEmpty()) {
            return
        }
        // The rating is created once, attached to the checkout's guid, and reused for any later
        // signature.
        val checkoutRating = rating ?: getDTOObjectRatingCreationInstance(checkout.realGuid(), DTOServiceCheckout::class.java).apply {
            // Only the signature is recorded, not a score.
            this.rating = -1
            isComplete = true
            isSynchronized = false
        }
        rating = checkoutRating
        // The new signature hangs on the rating's id, so all signatures of this screen share one
        // rating.
        signature = getDTOSignatureCreationInstance(checkoutRating.id, DTOObjectRating::class.java).apply {
            name = signerName
            isComplete = true
            isSynchronized = false
            // Inside apply, this.signature is the new DTOSignature's own field, not the
            // container's. The captured image is copied to the cache path derived from it.
            FileUtil.copy(File(signaturePath), File(FileUtil.getSignatureCachedFilePath(this.signature)))
        }
    }

    /**
     * True once any signature has been taken, since only updateSignatureAndRating sets the rating.
     */
    override fun hasRating(): Boolean = rating != null

    override fun getSignature(): DTOSignature? = signature

    override fun getRating(): DTOObjectRating? = rating

    // endregion

    override fun onDestroy() {
        // Cancels the coroutines started from uiScope, such as a save in progress, before the base
        // teardown.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }
}
