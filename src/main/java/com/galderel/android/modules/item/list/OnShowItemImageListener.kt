package com.galderel.android.modules.item.list

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.picker.AttachmentPickerActivity

/**
 * Show the full screen image of an attachment,
 * when the user clicks the view
 *
 * the attachment should be set as the **view.tag**
 */
internal class OnShowItemImageListener : View.OnClickListener {
    /**
     * The tag is what onClick reads, so binding and unbinding only touch the tag.
     */
    fun bindToImageView(icon: ImageView, item: DTOAttachment) {
        icon.tag = item
    }

    fun unbind(icon: ImageView) {
        icon.tag = null
    }

    override fun onClick(v: View) {
        // show full screen Image
        showAttachmentIconFullscreen(v)
    }

    fun showAttachmentIconFullscreen(view: View) {
        val tag = view.tag

        // Nothing happens unless the view is an ImageView and its tag is an attachment, so an
        // unbound icon ignores taps.
        if (view is ImageView && tag is DTOAttachment) {

            // build the selection to identify the group to show
            // all the attachments related to the item
            val referencedEntityProperty = ReflectArgs(
                "attachments",
                DTOAttachment::class.java,
                tag.realGuid()
            )

            // build the intent to show the attachment picker activity
            val attachmentPickerIntent =
                Intent(view.context, AttachmentPickerActivity::class.java)

            // set the user info
            val activityUserInfo = UserInfo.getActivityUserInfo(
                AttachmentPickerActivity::class.java, tag.fileName,
                UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW, arrayOf(referencedEntityProperty)
            )

            // The picker reads this key. The user info is cast to Parcelable so the Parcelable
            // overload of putExtra is used.
            attachmentPickerIntent.putExtra(
                "general_user_info_key",
                activityUserInfo as Parcelable
            )

            // start the AttachmentPickerActivity
            view.context.startActivity(attachmentPickerIntent)
        }
    }
}
