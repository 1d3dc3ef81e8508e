/*
 * Base for screens that each show one workflow step of an activity. The steps bar is always
 * displayed, and the screen finishes after navigating to another screen, after closing the
 * activity or on an unsupported step. Loading happens only by guid, because loading by class
 * returns null. Continue mode and the sync button are off, and newly bound steps are ignored. The
 * header's timer is shown once loading finishes.
 */
package com.galderel.android.modules.act.workflow

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.entities.dto.DTOActivity

abstract class BaseActivityWorkflowStepDetailContainer : ActivityWorkflowStepsHandlingDetailContainer() {
    override fun shouldDisplayWorkflowStepsView(): Boolean = true

    override fun goToScreen(screenType: String, isUserAction: Boolean) {
        super.goToScreen(screenType, isUserAction)

        finish()
    }

    override fun closeActivity(isUserAction: Boolean) {
        super.closeActivity(isUserAction)
        finish()
    }

    override fun onUnsupportedStep(screenType: String?) {
        finish()
    }

    override fun getDefaultModuleTitle(): String? = targetObject.pickModuleTitle()

    override fun onPersistentLoadingFinished(dto: DTOActivity?, loadingData: DBElementLoadingData<DTOActivity>) {
        super.onPersistentLoadingFinished(dto, loadingData)
        activityHeaderView?.setTimerVisible(true)
    }

    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOActivity>): DTOActivity? = null

    override fun isContinueMode(): Boolean = false

    override fun isSyncButtonVisible(): Boolean = false

    override fun onNewWorkflowStepBound(result: BindNewWorkflowStepResult) = Unit
}
