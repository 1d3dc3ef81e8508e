/*
 * Shows the settings form for a checkout HTML report and drives report generation for one or more
 * checkout activities. The checkout comes from userInfo in a background load, which also fills the
 * header's status steps and the name and email suggestions taken from the business partner's
 * contacts. The bottom Generate button is enabled only when the settings are valid, the
 * group-checkout processor allows continuing, and the screen configuration permits saving.
 * Generating builds JSON data off the main thread, then opens the preview screen for a result.
 * That result goes to the processor, which decides whether to confirm, continue with the next
 * activity or finish. The descriptor, its handler and this container share one processor instance,
 * and the report settings object is shared between the checkout and the settings proxy.
 */
package com.galderel.android.modules.act.workflow.htmlreport

import android.content.Intent
import android.view.MotionEvent
import android.view.View

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.activity.workflow.htmlreport.CheckoutHTMLReportDescriptorHandler
import com.galderel.android.descriptor.activity.workflow.htmlreport.CheckoutHTMLReportSettingsDescriptor
import com.galderel.android.descriptor.activity.workflow.htmlreport.showHTMLReportConfirmation
import com.galderel.android.descriptor.activity.workflow.htmlreport.ShowHTMLReportConfirmationInput
import com.galderel.android.descriptor.activity.workflow.htmlreport.processor.GroupCheckoutActivitiesProcessor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.data.htmlreport.Suggestion
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.act.header.ActivityStaticHeaderView
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.isDisplayAlwaysReportSettings
import com.galderel.android.modules.act.workflow.htmlreport.settings.HtmlReportSettingsProxy
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.CheckoutHtmlReportSettingsConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.empty
import com.galderel.extensions.getParcelable
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CheckoutHtmlReportSettingsContainer : BaseDetailContainer<DTOServiceCheckout>() {
    /**
     * Scope of the running JSON generation; each generateJson cancels the previous scope through
     * ScopeProvider before replacing it.
     */
    private var ui: CoroutineScope? = null
    /**
     * Request code that marks the preview screen's result in onActivityResult.
     */
    private val htmlReportDetailsRequestCode = 42145
    private var bottomView: TwoButtonsView? = null
    /**
     * Status definitions for the header; refilled on each background load and left empty when the
     * checkout has no checkout activity, which hides the header.
     */
    private val stepsList = java.util.ArrayList<DTOServiceAssignmentStatusDefinition>(0)
    private var checkoutActivityStep: DTOServiceAssignmentStatus? = null
    /**
     * Its settings object is assigned to the loaded checkout, so the descriptor edits the same
     * settings that cacheSettings later hands back to the proxy.
     */
    private var htmlReportSettings = HtmlReportSettingsProxy()
    /**
     * A single instance goes to the descriptor, the handler and this container, so all three read
     * the same group-checkout progress.
     */
    private val checkoutActivitiesProcessor = GroupCheckoutActivitiesProcessor()
    /**
     * Action bar elevation captured before it is set to zero, then reused on the bottom bar.
     */
    private var toolbarDefaultElevation = 0f


    companion object {
        /**
         * Result extra, set to true, telling the caller that the user asked to pick the report
         * activities.
         */
        const val IS_SELECT_ACTIVITY_ACTION_KEY = "is_select_activity_action"
        /**
         * userInfo flag read during the background load; it defaults to false when absent.
         */
        const val AUTO_FILL_NAME_AND_EMAIL_KEY = "auto_fill_name_and_email"
    }

    override fun initializeViews() {
        super.initializeViews()
        val supportActionBar = supportActionBar
        // The value is saved before the toolbar elevation is set to zero; it is 0f when there is
        // no action bar.
        toolbarDefaultElevation = if (supportActionBar != null) supportActionBar.elevation else 0f
        if (supportActionBar != null) {
            supportActionBar.elevation = 0f
        }
        mScreenRootLayout?.setBackgroundResource(R.color.background_color_light)
    }

    override fun getDefaultModuleTitle(): String = String.empty()

    /**
     * The descriptor receives the shared processor so the form and the generation logic see the
     * same activity state.
     */
    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor =
        CheckoutHTMLReportSettingsDescriptor(checkoutActivitiesProcessor)

    /**
     * The handler gets the checkout, the callback below and the same processor instance.
     */
    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOServiceCheckout> =
        CheckoutHTMLReportDescriptorHandler(
            this, this, targetObject as DTOServiceCheckout, DescriptionHandlerCallback(), checkoutActivitiesProcessor
        )

    private inner class DescriptionHandlerCallback :
        CheckoutHTMLReportDescriptorHandler.Callback {
        // A changed setting can change validity, so the cache is written and the button's enabled
        // state is recomputed.
        override fun onSettingChanged() {
            cacheSettings()
            updateGenerateButton()
        }

        // Settings are cached before finishing so the choices made here are kept when the caller
        // returns with RESULT_OK and the select-activity flag.
        override fun onReportActivitiesClicked() {
            cacheSettings()
            val result = Intent()
            result.putExtra(IS_SELECT_ACTIVITY_ACTION_KEY, true)
            setResult(RESULT_OK, result)
            finish()
        }
    }

    // Stores the checkout's current report settings in the proxy cache
    private fun cacheSettings() {
        targetObject.htmlReportSettings?.let {
            htmlReportSettings.settings = it
            htmlReportSettings.cacheSettingsAsync()
        }
    }

    /**
     * The guid in loadingData is not used; the checkout is read from userInfo under
     * "service_checkout_key", and the non-null assertion and the cast throw if that entry is
     * missing or has another type.
     */
    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout {
        val userInfo = userInfo!!
        val checkoutServiceCall = userInfo.getInfoValue("service_checkout_key") as DTOServiceCheckout
        // Cleared first so that a reload does not add the steps twice.
        stepsList.clear()
        val checkoutActivity = checkoutServiceCall.checkoutActivity()
        if (checkoutActivity != null) {
            stepsList.addAll(
                DTOServiceAssignmentStatusDefinitionUtils.getServiceAssignmentStatusDefinitionsForDisplay(
                    checkoutActivity
                )
            )

            // Current status of the checkout activity, looked up by its realGuid; the header
            // receives it as returned, including null.
            checkoutActivityStep = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(
                checkoutActivity.realGuid()
            )

            // Fill in email and name from the activity's contact
            val settings = htmlReportSettings.settings
            // Runs only when the caller passed the auto-fill flag as true.
            if (userInfo.getBoolean(AUTO_FILL_NAME_AND_EMAIL_KEY, false)) {
                settings.updateNameAndEmailFromContact(checkoutActivity.contact)
            }
            settings.apply {
                // Suggestions are replaced on every load rather than merged with earlier ones.
                val suggestions = fetchSuggestions(checkoutActivity)
                nameSuggestions = suggestions.nameSuggestions
                emailSuggestions = suggestions.emailSuggestions
            }
        }

        // Runs even when the checkout has no checkout activity; the checkout then carries the
        // proxy's settings without new suggestions, and the processor is still told about the
        // checkout.
        return checkoutServiceCall.apply {
            htmlReportSettings = this@CheckoutHtmlReportSettingsContainer.htmlReportSettings.settings
            checkoutActivitiesProcessor.onNewServiceCheckout(this)
        }
    }

    /**
     * Each contact can yield two suggestions that point at each other: a name suggestion whose
     * value is the email, and an email suggestion whose value is the name, so picking one side can
     * fill the other. A contact with a name but a blank email adds only a name suggestion with an
     * empty value. A missing business partner or contact list gives two empty lists.
     */
    private fun fetchSuggestions(checkoutActivity: DTOActivity): Suggestions {
        val nameSuggestions = mutableListOf<Suggestion<String>>()
        val emailSuggestions = mutableListOf<Suggestion<String>>()

        checkoutActivity.fetchBusinessPartner()?.fetchAllContacts()?.forEach { contact ->
            if (contact != null) {
                val fullName = contact.fullName.orEmpty()
                val email = contact.emailAddress.orEmpty()
                if (fullName.isNotBlank()) {
                    nameSuggestions += Suggestion(displayValue = fullName, value = email)
                }
                if (email.isNotBlank()) {
                    emailSuggestions += Suggestion(displayValue = email, value = fullName)
                }
            }
        }

        return Suggestions(nameSuggestions, emailSuggestions)
    }

    /**
     * After loading, when the settings are already ready and the always-show-settings option is
     * off, generation starts at once and the form is skipped.
     */
    override fun onPersistentLoadingFinished(
        persistent: DTOServiceCheckout?,
        loadingData: DBElementLoadingData<DTOServiceCheckout>
    ) {
        updateGenerateButton()

        if (isJsonGenerationReady() && !isDisplayAlwaysReportSettings()) {
            generateJson()
        }
    }

    /**
     * The header is hidden when there are no status steps; otherwise it shows the checkout
     * activity without the timer.
     */
    override fun onTopViewCreated(topView: View?) {
        super.onTopViewCreated(topView)
        topView?.elevation = 0f
        if (topView is ActivityStaticHeaderView) {
            if (stepsList.isEmpty()) {
                topView.visibility = View.GONE
            } else {
                topView.setTimerVisible(false)
                topView.bindActivity(
                    targetObject.checkoutActivity(), stepsList, checkoutActivityStep
                )
            }
        }
    }

    override fun getTopViewLayout(): Int = R.layout.view_activity_details_header

    /**
     * Only the main button is used; a click checks readiness again instead of relying on the
     * enabled state alone.
     */
    override fun onBottomViewCreated(bottomView: View?) {
        super.onBottomViewCreated(bottomView)
        this.bottomView = bottomView as? TwoButtonsView

        this.bottomView?.let { bottom ->
            bottom.hideAlternativeButton()
            bottom.elevation = toolbarDefaultElevation
            bottom.setMainButtonText(Language.trans(R.string.html_reports_button_generate))
            bottom.setListener(
                object : TwoButtonsView.TwoButtonsViewListener {
                    override fun onMainButtonClicked() {
                        if (isJsonGenerationReady()) generateJson()
                    }

                    override fun onAlternativeButtonClicked() = Unit
                }
            )

            // Earlier updateGenerateButton calls did nothing while bottomView was null, so the
            // enabled state is set here once the view exists.
            updateGenerateButton()
        }
    }

    override fun getBottomViewLayout(): Int = R.layout.view_bottom_two_buttons

    // ui scope async call
    private fun generateJson() {
        showLoading(true, 0)
        ScopeProvider.cancel(ui)
        ui = ScopeProvider.newScope().apply {
            launch(DispatcherProvider.default) {
                checkoutActivitiesProcessor.generateJsonData(targetObject as DTOServiceCheckout)

                launch(DispatcherProvider.main) {
                    onJsonGenerationFinished()
                }
            }
        }
    }

    /**
     * Hides the loading indicator, then returns without opening the preview when the settings have
     * no template id. Otherwise it opens the preview with the current activity id and the
     * processor's target activity id, and the answer arrives in onActivityResult under
     * htmlReportDetailsRequestCode.
     */
    internal fun onJsonGenerationFinished() {
        hideLoading(true, 0)

        val templateId = targetObject.htmlReportSettings?.template?.id ?: return
        val currentDTOActivity = targetObject.checkoutActivity()
        val currentActivityId = currentDTOActivity?.id
        val targetActivityId = checkoutActivitiesProcessor.getCurrentTargetActivityId()

        startActivityForResult(
            CheckoutHtmlReportDetailContainer.getHtmlReportPreviewIntent(
                this,
                templateId,
                currentActivityId,
                targetActivityId,
                getScreenTitleWithProgressLabel(),
                getSubtitleLabel(currentDTOActivity)
            ),
            htmlReportDetailsRequestCode
        )
    }

    /**
     * Joins the translated label and the processor's progress label with one space; an empty
     * progress label leaves a trailing space.
     */
    private fun getScreenTitleWithProgressLabel(): String {
        val generateReportLabel = Language.trans(R.string.General_GenerateReport_L)
        val progressLabel = checkoutActivitiesProcessor.getProgressLabel()
        return "$generateReportLabel $progressLabel"
    }

    /**
     * With one report for all activities, a single unprocessed activity still gets its own label,
     * while any other count, zero included, is passed as text into the count string, for example
     * "3" for three activities. Otherwise the activity label is always used.
     */
    private fun getSubtitleLabel(checkoutActivity: DTOActivity?): String =
        if (checkoutActivitiesProcessor.isOneReportForAllActivitiesEnabled()) {
            val numberOfActivities = checkoutActivitiesProcessor.getUnprocessedActivityIds().size
            if (numberOfActivities == 1) {
                activityLabel(checkoutActivity)
            } else {
                Language.trans(
                    R.string.number_of_activities_label, numberOfActivities.toString()
                ).orEmpty()
            }
        } else {
            activityLabel(checkoutActivity)
        }

    /**
     * Formats as subject, then activity code and service call code in parentheses; a null activity
     * gives an empty string.
     */
    private fun activityLabel(activity: DTOActivity?): String =
        if (activity == null) {
            String.empty()
        } else {
            val subject = activity.subject
            val activityCode = activity.code
            val serviceCallCode = activity.relatedServiceCall?.code
            "$subject ($activityCode / $serviceCallCode)"
        }

    override fun refreshUI(
        invalidateMode: IDescriptor.ActionModeType?, actionViewId: Int, needRefreshUI: Boolean
    ) {
        // A refresh can change the settings shown, so the button state is recomputed after each
        // refresh step.
        super.refreshUI(invalidateMode, actionViewId, needRefreshUI)
        updateGenerateButton()
    }

    override fun onRefreshUIFinished(
        invalidateMode: IDescriptor.ActionModeType?, actionViewId: Int, needRefreshUI: Boolean
    ) {
        super.onRefreshUIFinished(invalidateMode, actionViewId, needRefreshUI)
        updateGenerateButton()
    }

    private fun updateGenerateButton() {
        this.bottomView?.setMainButtonEnabled(this.isJsonGenerationReady())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Clears focus of an inline text field when the user taps elsewhere, before the normal
        // dispatch.
        InlineDescriptorUtils.clearFocusForTextEditOnClick(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Checks run in order and stop at the first failure: settings present and valid, then the
     * processor allowing generation, then the screen configuration.
     */
    private fun isJsonGenerationReady(): Boolean =
        with(targetObject.htmlReportSettings) {
            this != null && isValid()
        } &&
            checkoutActivitiesProcessor.isContinueGenerationAllowed() &&
            canBeSavedFromScreenConfiguration()

    /**
     * The screen configuration blocks generation only when the descriptor is screen-configurable,
     * its setup is finished and its loader supports DTO screen config; only then does canBeSaved
     * decide.
     */
    private fun canBeSavedFromScreenConfiguration(): Boolean {
        return (descriptor !is ScreenConfigurableDescriptor<*>) ||
                !(descriptor as ScreenConfigurableDescriptor<*>).isSetUpFinished ||
                (descriptor as ScreenConfigurableDescriptor<DTOServiceCheckout>).run {
                    !screenConfigValuesLoader.supportsDtoScreenConfig() ||
                            this@CheckoutHtmlReportSettingsContainer.canBeSaved(
                                targetObject
                            )
                }
    }

    /**
     * The preview result has its email replaced by the proxy's current email, and the processor is
     * told about it even when the parcelable is missing and the result is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == htmlReportDetailsRequestCode && resultCode == RESULT_OK && intent != null) {
            val result = intent.getParcelable(
                "checkout_pdf_report_generation_result", CheckoutPDFReportGenerationResult::class.java
            )?.apply {
                email = htmlReportSettings.settings.email
            }
            val screenTitleLabel = getScreenTitleWithProgressLabel()

            checkoutActivitiesProcessor.onReportGenerated(result)

            if (result != null) {
                // Across service calls, a confirmation screen is shown whose button reads Done
                // when the checkout is completed and Continue otherwise.
                if (checkoutActivitiesProcessor.isGroupCheckoutAcrossServiceCallsEnabled()) {
                    val buttonText =
                        Language.trans(if (checkoutActivitiesProcessor.isCheckoutCompleted()) R.string.done else R.string.General_Continue_L)
                            .orEmpty()

                    val activityId = result.targetActivityId
                    // Without a target activity id the subtitle is built without an activity
                    val currentDTOActivity = if (activityId.isNotBlank()) {
                        result.targetActivity
                    } else {
                        null
                    }
                    val subtitleLabel = getSubtitleLabel(currentDTOActivity)

                    showHTMLReportConfirmation(
                        ShowHTMLReportConfirmationInput(
                            context = this,
                            screenTitle = screenTitleLabel,
                            screenSubtitle = subtitleLabel,
                            mainButtonText = buttonText,
                            serviceCheckout = targetObject as DTOServiceCheckout,
                            data = result
                        )
                    )
                } else {
                    // Without group checkout across service calls, the screen finishes only when
                    // the checkout is completed and otherwise stays open.
                    if (checkoutActivitiesProcessor.isCheckoutCompleted()) {
                        setResultAndFinish()
                    }
                }
            }

        } else if (requestCode == 45256) {
            when {
                checkoutActivitiesProcessor.isCheckoutCompleted() -> {
                    setResultAndFinish()
                }

                checkoutActivitiesProcessor.applySettingsToAllUnprocessedActivities -> {
                    generateJson()
                }

                else -> {
                    refreshUiWithCurrentDTOAsync(null)
                }
            }
        }
    }

    /**
     * Returns the processor's processed-activity data and the name of its generation option under
     * fixed keys, with RESULT_OK.
     */
    private fun setResultAndFinish() {
        val intent = Intent()
        intent.apply {
            putParcelableArrayListExtra(
                "checkout_pdf_report_generation_result",
                checkoutActivitiesProcessor.getProcessedActivitiesData()
            )
            putExtra(
                "checkout_pdf_report_generation_option",
                checkoutActivitiesProcessor.checkoutReportGenerationOption.name
            )
        }
        this.setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Returns null, so class-based loading yields no checkout.
     */
    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout? =
        null

    override fun onCreateScreenConfigValuesLoader():
            ScreenConfigValuesLoader<DTOServiceCheckout> = CheckoutHtmlReportSettingsConfigValuesLoader()

    /**
     * The Save action stays hidden; the Generate button is the action on this screen.
     */
    override fun isSaveVisible(): Boolean = false
}
