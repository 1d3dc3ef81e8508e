/*
 * Works in two steps. initializeData reads the UserInfo and builds the attachment. initializeViews
 * then loads it in the background and lets showFragment put one fragment into the main_container
 * frame added by setContentView. callbackActivityResult and onNewAttachmentsPicked both end in
 * finishWithResult, which writes into the caller's own user info. The public option properties
 * read that same UserInfo, so they are valid only after initializeData, and every coroutine runs
 * in uiScope, cancelled on destroy.
 */
package com.galderel.android.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.SyncOnStartUpProvider
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentAllowedType
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.downloadAttachment
import com.galderel.android.entities.util.getAttachmentType
import com.galderel.android.entities.util.isAttachmentCached
import com.galderel.android.entities.util.isEditAllowed
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.android.widgets.attachment.AttachmentAudioFragment
import com.galderel.android.widgets.attachment.AttachmentPdfFragment
import com.galderel.android.widgets.attachment.AttachmentPickMediaFragment
import com.galderel.android.widgets.attachment.AttachmentRecordFragment
import com.galderel.android.widgets.attachment.AttachmentStatusFragment
import com.galderel.android.widgets.attachment.AttachmentVideoPlayerFragment
import com.galderel.android.widgets.attachment.BaseAttachmentFragment
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows one attachment or picks a new one (photo, video, file or voice note) for an object.
 *
 * The attachment is named by the last value of the first bind argument (its guid); without one a
 * new attachment of the related object is created. Showing (action type 1) downloads the file when
 * it is not cached and opens the viewer that fits its type. Picking hands the attachment to the
 * pick or record fragment; when it is saved, the attachment is stored, its guid (or the attachment,
 * for a DTOAttachment argument) is written into the bind argument and the user info is returned.
 */
class AttachmentPickerActivity : BaseFragmentActivity(), SyncOnStartUpProvider {

    /**
     * Taken in initializeData from the intent's user info, or an empty UserInfo when none is
     * given. Every option property reads it, so none may be used earlier.
     */
    private lateinit var userInfo: UserInfo
    private val uiScope = ScopeProvider.newScope()

    /**
     * Replaced in onNewAttachmentsPicked by a single picked attachment; readable from outside but
     * not settable.
     */
    lateinit var attachment: DTOAttachment
        private set

    override var isRunSyncOnStartUpNotRequired: Boolean = false

    /**
     * Set once the user picked new content for the attachment.
     */
    var hasPickerNewAttachment: Boolean = false

    /**
     * Zero when no company info is known; showFragment then shows the NO_MAXSIZE status instead of
     * a picker.
     */
    val attachmentMaxSize: Long
        get() = GalderelApplication.getCompanyInfo()?.attachmentMaxSize ?: 0L

    val isPickingForChecklist: Boolean
        get() = userInfo.getBoolean("picking_for_checklist", false)

    /**
     * Both must allow editing: the caller's flag, which is true when absent, and the attachment's
     * own isEditAllowed.
     */
    val isEditionAllowed: Boolean
        get() = userInfo.getBoolean("attachment-edit-allowed-key", true) && attachment.isEditAllowed()

    val isMultipleAllowed: Boolean
        get() = userInfo.getBoolean("attachment_picker_allow_multiple", false)

    val allowedType: EnumAttachmentAllowedType
        get() = getAllowedType(userInfo)

    /**
     * The allowed file extensions (comma separated), or null for every type.
     */
    val allowedAttachmentTypes: String?
        get() = userInfo.getString("checklist_attachment_allowed_types")

    @Suppress("UNCHECKED_CAST")
    val relatedClass: Class<out DTOSyncObject>
        get() = userInfo.getObjectClass("dto_related_class") as Class<out DTOSyncObject>

    val relatedGuid: String
        get() = userInfo.getString("dto_related_guid").orEmpty()

    /**
     * True only when the caller's action type equals GENERAL_TARGET_ACTIVITY_ACTION_SHOW; an
     * absent action type reads as 0.
     */
    private val isShowMode: Boolean
        get() = userInfo.getInt("general_target_activity_action_type", 0) == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_attachment_picker)
        // The cast requires the layout's root to be a LinearLayout. The frame added here fills it
        // and holds every fragment this activity shows.
        val root = findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        root.addView(FrameLayout(this).apply { id = R.id.main_container },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        userInfo = ActivityDataRepository.pickUpUserInfoArguments(
            intent.getParcelableExtra<UserInfo>("general_user_info_key")
        ) ?: UserInfo()
        title = userInfo.getString("general_target_activity_titile")
        // The guid is the last value of the first bind argument, and only when that value is a
        // String.
        val guid = bindArgs()?.firstOrNull()?.values?.lastOrNull() as? String
        // A null or empty guid means a new attachment: one created for the related object, or a
        // plain DTOAttachment when that creation returns null.
        attachment = if (guid.isNullOrEmpty()) {
            DTOAttachment().getCreationInstance<DTOAttachment>(relatedClass, relatedGuid) ?: DTOAttachment()
        } else {
            DTOAttachment(guid)
        }
    }

    override fun initializeViews() {
        // Fragments restored after a recreation keep their own state.
        if (supportFragmentManager.findFragmentById(R.id.main_container) != null) {
            return
        }
        showLoading(true, 0)
        uiScope.launch {
            val loaded = withContext(DispatcherProvider.default) {
                attachment.getDTOAvailable()
                // Only show mode downloads, and only when the file is not cached; a null download
                // result counts as a failed load, so outside show mode loaded is always true.
                if (isShowMode && !isAttachmentCached(attachment)) {
                    downloadAttachment(attachment) != null
                } else {
                    true
                }
            }
            hideLoading(true, 0)
            // No fragment transaction once the activity is finishing.
            if (!isFinishing) {
                showFragment(loaded)
            }
        }
    }

    private fun showFragment(loaded: Boolean) {
        // Order matters: a failed load wins, then show mode picks a viewer, then a missing size
        // limit blocks picking. For example, a PDF whose download failed shows CANNOT_FETCH, not
        // the PDF viewer. Show mode skips the size check.
        val fragment: BaseAttachmentFragment? = when {
            !loaded -> AttachmentStatusFragment.newInstance(EnumAttachmentType.CANNOT_FETCH)
            isShowMode -> viewerFor(attachment.getAttachmentType())
            attachmentMaxSize <= 0L -> AttachmentStatusFragment.newInstance(EnumAttachmentType.NO_MAXSIZE)
            else -> null
        }
        if (fragment != null) {
            fragment.attachment = attachment
            replaceFragment(fragment, fragment.javaClass.simpleName, false, supportFragmentManager)
            return
        }
        // Reached when picking, and also when showing an image, for which viewerFor returns null
        // so the pick fragment shows it. Audio picks get the record fragment; everything else gets
        // the media picker.
        val pickType = userInfo.getInfoValue("picker_attachment_type") as? EnumAttachmentType
        val picker = if (pickType == EnumAttachmentType.PICK_AUDIO) {
            AttachmentRecordFragment()
        } else {
            AttachmentPickMediaFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("in_inline_mode", userInfo.getBoolean("in_inline_mode", false))
                    // The media option is -1 when the caller gives none.
                    putInt(AttachmentPickMediaFragment.MEDIA_OPTION, userInfo.getInt("media_option", -1))
                }
            }
        }
        replaceFragment(picker, picker.javaClass.simpleName, false, supportFragmentManager)
    }

    private fun viewerFor(type: EnumAttachmentType): BaseAttachmentFragment? = when (type) {
        EnumAttachmentType.PDF -> AttachmentPdfFragment()
        EnumAttachmentType.AAC, EnumAttachmentType.MP3, EnumAttachmentType.WAV -> AttachmentAudioFragment()
        EnumAttachmentType.MP4, EnumAttachmentType.MOV, EnumAttachmentType.AVI -> AttachmentVideoPlayerFragment()
        // Images are shown by the pick fragment, which lets the user edit them when allowed.
        EnumAttachmentType.JPG, EnumAttachmentType.JPEG, EnumAttachmentType.PNG, EnumAttachmentType.BMP,
        EnumAttachmentType.GIF, EnumAttachmentType.TIF, EnumAttachmentType.TIFF -> null
        else -> AttachmentStatusFragment.newInstance(EnumAttachmentType.CANNOT_SUPPORT)
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindArgs(): Array<ReflectArgs>? =
        userInfo.getInfoValue("general_dto_bind_args") as? Array<ReflectArgs>

    /**
     * Stores the (single) attachment and returns it to the caller; it is complete at once (the next
     * sync uploads it) when the caller asks so with mark_as_completed_after_save.
     */
    fun callbackActivityResult() {
        val picked = attachment
        // When the caller asks, the attachment is marked complete before it is stored.
        if (userInfo.getBoolean("mark_as_completed_after_save", false)) {
            picked.isComplete = true
        }
        showLoading(true, 0)
        uiScope.launch {
            withContext(DispatcherProvider.default) {
                // Stored off the main thread. A null repository skips storing, but the attachment
                // is still returned.
                RepositoryProvider.getRepository()?.newOrUpdateObj(picked)
            }
            hideLoading(true, 0)
            finishWithResult(listOf(picked), false)
        }
    }

    /**
     * Attachments compressed and stored by the pick fragment; several are returned as a list of
     * guids as well.
     */
    fun onNewAttachmentsPicked(attachments: List<DTOAttachment>, hasMultipleAttachments: Boolean, isWarning: Boolean) {
        // The size warning is shown even when attachments are returned afterwards.
        if (isWarning) {
            DialogTool.showNonModalMessage(this, R.string.General_AttachmentTooBig)
        }
        // With no attachments, the activity stays open and returns nothing, which keeps a first
        // element present for finishWithResult.
        if (attachments.isEmpty()) {
            return
        }
        if (!hasMultipleAttachments) {
            // Only a single pick replaces the activity's attachment; with several, it stays
            // unchanged.
            attachment = attachments[0]
        }
        finishWithResult(attachments, hasMultipleAttachments)
    }

    private fun finishWithResult(attachments: List<DTOAttachment>, multiple: Boolean) {
        // Writes the first attachment into the last value of the first bind argument: as the
        // object when that value's class is DTOAttachment, otherwise as its real guid. For
        // example, classes [String] and values [null] become values [realGuid of attachments[0]];
        // an argument with no values is left alone.
        bindArgs()?.firstOrNull()?.let { args ->
            if (args.values.isNotEmpty()) {
                val valueClass = args.clzs.lastOrNull()
                args.values[args.values.size - 1] =
                    if (valueClass == DTOAttachment::class.java) attachments[0] else attachments[0].realGuid()
            }
        }
        if (multiple) {
            // With several picks, every real guid is returned as well, in the list's order.
            userInfo.putInfo("attachment_picker_multiple_results", ArrayList(attachments.map { it.realGuid() }))
        }
        val result = Intent()
        // The result is the caller's own user info, changed in place.
        result.putExtra("general_user_info_key", userInfo as Parcelable)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onDestroy() {
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    companion object {
        /**
         * The kinds of media the caller allows to pick; every kind when none is given.
         */
        fun getAllowedType(userInfo: UserInfo?): EnumAttachmentAllowedType =
            userInfo?.getInfoValue("allowed-pick-types") as? EnumAttachmentAllowedType
                ?: EnumAttachmentAllowedType.Any
    }
}
