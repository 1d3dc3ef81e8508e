/*
 * A shared base for the single-attachment fragments that only holds the attachment handed over by
 * the host.
 */
package com.galderel.android.widgets.attachment

import com.galderel.android.BaseFragment
import com.galderel.android.entities.dto.DTOAttachment

/**
 * Base of the fragments that show one attachment (audio, video, PDF, status). The hosting screen
 * hands over the attachment before the fragment is shown; the subclasses keep it across
 * recreation themselves.
 */
abstract class BaseAttachmentFragment : BaseFragment() {

    /**
     * This is null until the host sets it. A plain field like this does not survive recreation by
     * itself.
     */
    var attachment: DTOAttachment? = null
}
