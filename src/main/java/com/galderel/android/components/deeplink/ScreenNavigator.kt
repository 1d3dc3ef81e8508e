package com.galderel.android.components.deeplink

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.ActivitySubjectEvaluator
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.act.ActivityDetailContainer
import com.sap.fsm.R
import java.util.Calendar
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import utilities.Trace

private const val TAG = "ScreenNavigator"

/**
 * Builds intents for detail and create screens; every screen reads its setup from a UserInfo
 * stored under "general_user_info_key".
 */
class ScreenNavigator {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun launchDetailView(
            context: Context,
            dto: DTOSyncObject,
            openInEditMode: Boolean,
            presets: Map<String, String>? = null,
        ) {
            // The intent is started directly from the given context, so a context that is not an
            // Activity must already allow starting a new task.
            val detailViewIntent = createLaunchDetailViewIntent(context, dto, openInEditMode, presets)
            context.startActivity(detailViewIntent)

            Trace.i(TAG, "#launchDetailView")
        }

        private fun createLaunchDetailViewIntent(
            context: Context,
            dto: DTOSyncObject,
            openInEditMode: Boolean,
            presets: Map<String, String>?,
        ): Intent {
            // The DTO picks its own detail container, so one entry point serves every entity type.
            val targetContainer = dto.pickDetailContainer()

            val targetActivityIntent = Intent(context, targetContainer)

            val userInfo = UserInfo()
            // action type: 3 = edit, 1 = read-only
            userInfo.putInfo(
                "general_target_activity_action_type",
                if (openInEditMode) UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT else UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)

            // Binds the screen to the existing record by its real GUID; create screens pass only
            // the class, with no GUID.
            val reflectArgs = arrayOf(ReflectArgs(
                "id", dto.javaClass, dto.realGuid()))
            val userInfoTitle = dto.pickModuleTitle()

            // The key is spelled "titile", and readers look it up by that exact string, so it must
            // stay as is.
            userInfo.putInfo("general_target_activity_titile", userInfoTitle)
            userInfo.putInfo("general_dto_bind_args", reflectArgs)
            userInfo.putInfo(
                "general_target_activity_is_editing",
                openInEditMode)

            // Presets are stored only when given; a null map leaves the key absent rather than
            // storing null.
            if (presets != null) {
                userInfo.putInfo("preset_value_map", presets)
            }

            targetActivityIntent.putExtra("general_user_info_key", userInfo as Parcelable)

            return targetActivityIntent
        }

        /**
         * Launches a creation screen for module with the given information.
         *
         * @param context Information about a global state of the application environment.
         * @param targetDetailContainer BaseDetailContainer class where the entered data needs to be shown.
         * @param screenTitle Title that will be set to the information bar
         * @param targetDto The dto class of the entity that will be created.
         * @param presets Map that holds the entities with their corresponding preset values.
         * @param updateUserInfo Function that updates the user info before it is passed on to startActivity.
         */
        fun launchCreateScreen(
            context: Context,
            targetDetailContainer: Class<out BaseDetailContainer<*>>,
            screenTitle: String?,
            targetDto: Class<out DTOSyncObject>,
            presets: Map<String, String>? = null,
            updateUserInfo: UserInfo.() -> Unit = {}
        ) {
            // Intent for the target container passed in.
            val createScreenIntent = Intent(context, targetDetailContainer)

            val userInfo = UserInfo().apply {
                // action type 2 = create
                putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE)
                putInfo("general_dto_bind_args",
                    arrayOf(ReflectArgs("id", targetDto)))
                // A null title becomes an empty string, so readers never receive null under this
                // key.
                putInfo("general_target_activity_titile", screenTitle ?: "")
                putInfo("general_target_activity_is_editing", true)
                if (presets != null) {
                    putInfo("preset_value_map", presets)
                }
            }.apply(updateUserInfo)

            createScreenIntent.putExtra("general_user_info_key", userInfo as Parcelable)
            context.startActivity(createScreenIntent)
        }

        /**
         * Launches an 'Activity' creation screen.
         *
         * @param context Information about a global state of the application environment.
         * @param isAssignment Boolean value to determine if the activity created is an assignment.
         * @param presets Map that holds the entities with their corresponding preset values.
         */
        @JvmStatic
        fun launchCreateActivity(
            context: Context?,
            isAssignment: Boolean = false,
            presets: Map<String, String>? = null
        ) {
            // Callers may hold a nullable context; without one no intent can be built, so the call
            // is logged and dropped.
            if(context == null) {
                Trace.e(TAG, "Failed to start #launchCreateActivity, passed context was null")
                return
            }
            val createActivityIntent = Intent(context, ActivityDetailContainer::class.java)

            // One timestamp is used for both the start and end preset and the assignment subject,
            // so they match.
            val now = Calendar.getInstance()

            val reflectArgs = arrayOf(ReflectArgs("id", DTOActivity::class.java))
            var userInfo = UserInfo().apply {
                // action type 2 = create
                putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE)
                putInfo("general_dto_bind_args", reflectArgs)
            }

            // getActivityStartEndPreset returns the UserInfo that later keys go into, so its
            // result replaces the local reference.
            userInfo = UserInfo.getActivityStartEndPreset(userInfo, now)

            if (presets != null) {
                userInfo.putInfo("preset_value_map", presets)
            }

            if (isAssignment) {
                // The subject is derived from the same "now" used for the start and end preset.
                val activitySubject = ActivitySubjectEvaluator.createAssignmentSubjectWithDateTime(now.timeInMillis)
                // This key uses spaces instead of underscores; readers must match it exactly.
                userInfo.putInfo("general target activity comes from home", true)

                userInfo.putInfo("general_target_activity_subject", activitySubject)
                // The activity type goes on the intent itself, not inside UserInfo.
                createActivityIntent.putExtra("activity_type", DTOActivityUtils.ActivityTypes.ASSIGNMENT.name)
                userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.General_CreateAssignment_L))
            } else {
                userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.SCDet_CreateActivity_QA))
            }

            // The explicit Parcelable cast makes the Parcelable overload of putExtra get chosen.
            createActivityIntent.putExtra("general_user_info_key", userInfo as Parcelable)

            context.startActivity(createActivityIntent)

            // The same tag is logged for plain activities and for assignments.
            Trace.i(TAG, "#launchCreateAssignmentView")
        }
    }
}
