/*
 * Detail screen for the EHS overview of an activity, built on the shared detail container. It
 * turns sync off, shows an up arrow that acts as back, and sets a light background. Loading by
 * guid constructs a DTOActivity from the guid alone, and the finished load is not processed
 * further. createScreenUserInfo builds the launch info that opens this screen for a given activity
 * guid.
 */
package com.galderel.android.modules.ehs

import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.ehs.EhsOverviewDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.ui.CreatableObjectPresetValues
import com.sap.fsm.R

class EhsOverviewDetailContainer : BaseDetailContainer<DTOActivity>() {

    override fun isSyncSupported(): Boolean {
        return false;
    }

    override fun initializeViews() {
        super.initializeViews()
        // The !! requires the base to have set up an action bar before this point; without one,
        // this line throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mScreenRootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_light))
    }

    override fun getDefaultModuleTitle(): String? {
        return Language.trans(R.string.ehs_overview)
    }

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): EhsOverviewDescriptor {
        return EhsOverviewDescriptor()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is the up arrow enabled in initializeViews. It is routed to back navigation and
        // reported as consumed.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    // Intentionally left empty
    override fun refreshCreateObjectButton() {}

    /**
     * Loading by class yields nothing, so the screen gets its activity only through guid-based
     * loading.
     */
    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOActivity>): DTOActivity? = null

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOActivity>): DTOActivity = DTOActivity(loadingData.guid)

    /**
     * Empty on purpose, so the loaded record never triggers screen updates here.
     */
    override fun onPersistentLoadingFinished(persistent: DTOActivity?, loadingData: DBElementLoadingData<DTOActivity>) {}

    companion object {

        /**
         * Static so Java code can call it. The launch info names this class and its translated
         * title, and the extra entries mark the action as show and point at the DTOActivity with
         * this guid.
         */
        @JvmStatic
        fun createScreenUserInfo(activityGuid: String): UserInfo {
            return UserInfo.getActivityUserInfo(
                    EhsOverviewDetailContainer::class.java,
                    Language.trans(R.string.ehs_overview),
                    ReflectArgs.toReflectArgs(DTOActivity::class.java, null, activityGuid),
            ).apply {
                putInfo(
                        "general_target_activity_action_type",
                        UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW
                )
                putInfo("dto_related_class", DTOActivity::class.java)
                putInfo("dto_related_guid", activityGuid)
            }
        }
    }

}
