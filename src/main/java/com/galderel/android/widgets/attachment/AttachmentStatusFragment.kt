/*
 * Shows a status icon and message for the attachment status types it handles. newInstance stores
 * the status type in the arguments. onCreate reads it back and, for CANNOT_SUPPORT only, builds a
 * view intent for the cached file and checks whether any activity can handle it. onCreateView then
 * picks the text and drawable from the type and that flag, so it relies on onCreate having run
 * first. The attachment kept for the CANNOT_SUPPORT case is written to saved state for recreation.
 */
package com.galderel.android.widgets.attachment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DrawableProvider
import com.galderel.extensions.isNotNullAndTrue
import com.sap.fsm.R
import java.io.File

/**
 * This Fragment is used to display any status incl. errors when handling attachments
 */
class AttachmentStatusFragment : BaseAttachmentFragment() {

    companion object {
        private const val ATTACHMENT_FRAGMENT_KEY = "attachment_fragment_key"

        /**
         * Stores the type as a Serializable under "type", the key that onCreate reads.
         */
        fun newInstance(type: EnumAttachmentType): AttachmentStatusFragment {
            val fragment = AttachmentStatusFragment()
            val args = Bundle()
            args.putSerializable("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null when the arguments hold no type, which sends onCreateView to the branch that sets no
     * icon.
     */
    private var type: EnumAttachmentType? = null
    private var localAttachment: DTOAttachment? = null
    /**
     * Stays false unless the type is CANNOT_SUPPORT, an attachment is present and an activity
     * resolves the intent.
     */
    private var isSupportedByExternalApp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast gives null instead of throwing when the argument is missing.
        type = arguments?.getSerializable("type")
                as EnumAttachmentType?

        if (type == EnumAttachmentType.CANNOT_SUPPORT) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW

            // A fresh fragment uses the base class attachment; after recreation the copy from
            // onSaveInstanceState is read, through the typed API on 33 and above.
            val attachment: DTOAttachment? = if (savedInstanceState == null) {
                attachment
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelable(
                        ATTACHMENT_FRAGMENT_KEY,
                        DTOAttachment::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getParcelable(ATTACHMENT_FRAGMENT_KEY)
                }
            }

            localAttachment = attachment
            if (localAttachment != null) {
                // The URI points at the cached file, and the MIME type comes from the attachment.
                intent.setDataAndType(
                    Uri.fromFile(File(localAttachment!!.fetchAttachmentCachedFilePath())),
                    localAttachment!!.fetchMIMEType()
                )
                // A null activity makes the chain null, and isNotNullAndTrue maps that to false.
                isSupportedByExternalApp = activity
                    ?.let { AndroidUtils.hasActivityToStartIntent(it, intent) }
                    .isNotNullAndTrue()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.instruction_view_layout, container, false)
        val instructionImg = view.findViewById<ImageView>(R.id.mInstructionImg)
        val instructionText = view.findViewById<TextView>(R.id.mInstructionLabel)
        instructionText.setTextColor(Color.BLACK)
        // Each branch sets the label text and yields a drawable id; -1 means no image applies.
        val imageResId = when (type) {
            EnumAttachmentType.DOWNLOADING -> {
                instructionText.text = Language.trans(R.string.General_Downloading_L)
                com.galderel.coresuitemobile.R.drawable.module_list_loading_bg
            }

            EnumAttachmentType.CANNOT_FETCH -> {
                instructionText
                    .text = Language.trans(R.string.AttachmentView_AttachmentDownloadFailed_L)
                com.galderel.coresuitemobile.R.drawable.instruction_warning
            }

            EnumAttachmentType.CANNOT_SUPPORT -> {
                // The flag from onCreate picks the message. With no handling activity, the message
                // is formatted with the attachment's extension, or with a fixed text when there is
                // no attachment.
                if (isSupportedByExternalApp) {
                    instructionText
                        .text = Language.trans(R.string.AttachmentView_AttachmentOpenFailed_L)
                } else {
                    instructionText.text = Language.trans(
                        R.string.AttachmentView_AttachmentOpenInExternalAppFailed_L,
                        if (localAttachment != null) localAttachment!!.fetchExtention() else
                            "Failed to retrieve extension - Attachment is null"
                    )
                }
                com.galderel.coresuitemobile.R.drawable.instruction_warning
            }

            EnumAttachmentType.NO_MAXSIZE -> {
                instructionText.text = Language.trans(R.string.General_AttachmentNoMaxSize)
                com.galderel.coresuitemobile.R.drawable.instruction_warning
            }

            else -> -1 // nothing to set if not found
        }
        // For -1 no background is set, so the layout's default stays.
        if (imageResId != -1) {
            instructionImg.background = DrawableProvider.getInstance().getDrawable(
                imageResId, DrawableProvider.DrawableMode.EMPTY_VIEW_COLOR
            )
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // localAttachment is only set for CANNOT_SUPPORT, so for every other type null is saved
        // under the key.
        outState.putParcelable(ATTACHMENT_FRAGMENT_KEY, localAttachment)
    }
}
