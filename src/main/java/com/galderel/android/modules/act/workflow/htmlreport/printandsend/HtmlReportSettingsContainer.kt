/*
 * An Android detail screen shows the settings for an HTML report and either generates the report
 * at once or enables a Generate button once the settings are ready. A caller starts it through the
 * companion launcher with HtmlReportInputData in the intent, and initializeData reads that data
 * back. The descriptor, its action handler and the screen-config loader are all built from that
 * same data object. Generation runs in a coroutine on the main dispatcher and then opens the
 * report preview for a result. A successful preview marks the template as last used, passes the
 * preview's result back to the caller and closes this screen.
 */
package com.galderel.android.modules.act.workflow.htmlreport.printandsend

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DTOUtil
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.activity.workflow.htmlreport.printandsend.HtmlReportSettingsContainerDescriptor
import com.galderel.android.descriptor.activity.workflow.htmlreport.printandsend.HtmlReportSettingsContainerDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.data.htmlreport.generateHtmlReportJson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.markReportTemplateAsLastUsed
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.act.workflow.htmlreport.HtmlReportDetailContainer
import com.galderel.android.modules.reportTemplate.PrintAndSentReportType
import com.galderel.android.modules.reportTemplate.logReportEvent
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.HtmlReportSettingsConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R
import java.security.InvalidParameterException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HtmlReportSettingsContainer<T>: BaseDetailContainer<T>() where T : DTOSyncObject, T : IHtmlReportDataElement {

    companion object {
        /**
         * Starts this screen for a result; only the first entry of targetObjectIds feeds the
         * reflect args and user info, so an empty id list makes the index access throw before
         * anything is started.
         */
        fun showHtmlReportSettingsContainer(
            context: Activity,
            data: HtmlReportInputData,
            requestCode: Int
        ) {
            val intent = Intent(context, HtmlReportSettingsContainer::class.java)

            intent.putExtra(INPUT_DATA_KEY, data)

            val reflectArgs =  Array(1) { ReflectArgs(data.targetObjectClass, data.targetObjectIds[0]) }
            val userInfo = UserInfo.getDetailUserInfo(
                HtmlReportSettingsContainer::class.java,
                Language.trans(R.string.Export_Settings_Screen_Title),
                MODULE_TYPE_DETAIL,
                reflectArgs,
                data.targetObjectClass,
                data.targetObjectIds[0],
                false
            )

            userInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_EDIT)
            userInfo.putInfo("load_creation_values_from_config", true)

            intent.putExtra("general_user_info_key", userInfo as Parcelable)
            context.startActivityForResult(intent, requestCode)
        }

        private const val INPUT_DATA_KEY = "input_data_key"
    }

    private lateinit var data: HtmlReportInputData
    /**
     * Lets onActivityResult tell the preview screen's result apart from other results.
     */
    private val htmlReportDetailsRequestCode = 42145
    /**
     * Both generation and template-marking coroutines run in this scope, and onDestroy cancels it.
     */
    private val ui: CoroutineScope = ScopeProvider.newScope()

    private var bottomView: TwoButtonsView? = null
    /**
     * Read from the action bar in initializeViews and copied onto the bottom view; stays 0 if
     * there is no action bar.
     */
    private var toolbarDefaultElevation: Float = 0f
    /**
     * Kept so that a new generate request cancels one still running.
     */
    private var generateJsonJob: Job? = null

    override fun getDefaultModuleTitle(): String {
        return ""
    }

    override fun initializeData() {
        // The field is set before super.initializeData() so that later callbacks such as
        // onCreateDescriptor find it; a missing extra throws InvalidParameterException.
        data = intent?.getSerializableExtra(INPUT_DATA_KEY) as HtmlReportInputData?
            ?: throw InvalidParameterException("Data can not be null.")
        super.initializeData()
    }

    override fun initializeViews() {
        super.initializeViews()

        val supportActionBar = supportActionBar
        toolbarDefaultElevation = supportActionBar?.elevation ?: 0f
    }

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor {
        return HtmlReportSettingsContainerDescriptor<T>(data)
    }

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<T> {
        return HtmlReportSettingsContainerDescriptorHandler(this, this, targetObject as T, data)
    }

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<T>): T {
        return ObjectRef.getDTOInstance(targetClass, loadingData.guid) as T
    }

    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<T>): Nothing? {
        return null
    }

    override fun onPersistentLoadingFinished(persistent: T, loadingData: DBElementLoadingData<T>) {
        // The loading callback can arrive without the field set, and reading an uninitialized
        // lateinit would throw.
        if (::data.isInitialized) {
            // Auto-generation needs valid input data, a saveable object and the always-show
            // setting off; if any check fails, the user must press Generate.
            if (data.isValid() && canBeSaved(persistent) && !isDisplayAlwaysReportSettings()) {
                // settings are complete and don't have to be shown, so generate right away
                generateJson()
            }
        }
    }

    override fun refreshCreateObjectButton() {
        // intentionally left empty
    }

    override fun onBottomViewCreated(bottomView: View?) {
        super.onBottomViewCreated(bottomView)

        // A layout that is not a TwoButtonsView leaves bottomView null, and every later button
        // update becomes a no-op.
        this.bottomView = bottomView as? TwoButtonsView
        this.bottomView?.run {
            hideAlternativeButton()
            setElevation(toolbarDefaultElevation)
            setMainButtonText(Language.trans(R.string.html_reports_button_generate))

            setListener(object : TwoButtonsView.TwoButtonsViewListener {
                override fun onMainButtonClicked() {
                    // Readiness is checked again on click because the settings may have changed
                    // since the button state was last set.
                    if (isReportSettingReady()) {
                        generateJson()
                    }
                }

                override fun onAlternativeButtonClicked() {
                    // this button is hidden. don't have to do anything here
                }
            })

            // Sets the initial enabled state before any refresh has run.
            updateGenerateButton()
        }
    }

    override fun onCreateScreenConfigValuesLoader(): ScreenConfigValuesLoader<T> {
        return HtmlReportSettingsConfigValuesLoader<T>(data)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        InlineDescriptorUtils.clearFocusForTextEditOnClick(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun refreshUI(
        invalidateMode: IDescriptor.ActionModeType?,
        actionViewId: Int,
        needRefreshUI: Boolean
    ) {
        super.refreshUI(invalidateMode, actionViewId, needRefreshUI)
        // Both refresh callbacks update the button so its enabled state follows edits to the
        // settings.
        updateGenerateButton()
    }

    override fun onRefreshUIFinished(
        invalidateMode: IDescriptor.ActionModeType?,
        actionViewId: Int,
        needRefreshUI: Boolean
    ) {
        super.onRefreshUIFinished(invalidateMode, actionViewId, needRefreshUI)
        updateGenerateButton()
    }

    override fun getBottomViewLayout(): Int {
        return R.layout.view_bottom_two_buttons
    }

    override fun isSaveVisible(): Boolean {
        // hide. bottom view covers this option
        return false
    }

    private fun updateGenerateButton() {
        bottomView?.setMainButtonEnabled(isReportSettingReady())
    }

    private fun isReportSettingReady(): Boolean {
        // Object saveability counts only after the descriptor has finished setup and its loader
        // supports DTO screen config; for example, before setup finishes the button depends on
        // data.isValid() alone.
        return when (val descriptor = descriptor) {
            is ScreenConfigurableDescriptor<*> -> {
                if (descriptor.isSetUpFinished && descriptor.screenConfigValuesLoader.supportsDtoScreenConfig()
                ) {
                    data.isValid() && canBeSaved(targetObject as T)
                } else {
                    data.isValid()
                }
            }
            else -> data.isValid()
        }
    }

    private fun generateJson() {
        // The loading indicator is hidden inside the coroutine after the JSON step, so it stays
        // visible for the whole generation.
        showLoading(true, 0)
        // Cancels any earlier run so two generations never open two previews.
        generateJsonJob?.cancel()
        generateJsonJob = ui.launch(DispatcherProvider.main) {
            // With a null template no JSON is generated, and onJsonGenerationFinished also does
            // nothing, so the user stays on this screen.
            data.template?.let {
                generateHtmlReportJson(it.realGuid(), data)
            }
            hideLoading(true, 0)
            onJsonGenerationFinished()
        }
    }

    private fun onJsonGenerationFinished() {
        // The preview launch and the event log both happen only when a template is present.
        data.template?.realGuid()?.also {
            startActivityForResult(
                HtmlReportDetailContainer.getHtmlReportPreviewIntent(
                    this,
                    it,
                    data.batchFilterData
                ),
                htmlReportDetailsRequestCode
            )

            val dtoName = DTOUtil.getUpperCaseDTOName(data.targetObjectClass)
            logReportEvent(dtoName, PrintAndSentReportType.HTML)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Here data is the Intent parameter, which shadows the input-data field; only an OK result
        // that carries an intent closes this screen.
        if (requestCode == htmlReportDetailsRequestCode && resultCode == RESULT_OK && data != null) {
            cacheLastReportTemplateUsed()
            // Passes the preview's result intent through to whoever started this screen.
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun cacheLastReportTemplateUsed() {
        if (::data.isInitialized) {
            ui.launch(DispatcherProvider.main) {
                showLoading(true, 0)
                // require throws IllegalArgumentException when the template is null, which ends
                // this coroutine before the loading indicator is hidden.
                require(data.template != null)
                markReportTemplateAsLastUsed(objectType = data.targetObjectType, data.template!!.realGuid())
                hideLoading(true, 0)
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the scope stops any generation or template-marking coroutine still in flight.
        ScopeProvider.cancel(ui)
        generateJsonJob = null
        super.onDestroy()
    }
}
