/*
 * Declares what a host screen must supply to deep link handling: its context, module and
 * detail-view launching, sync triggering, a check whether sync ever ran, and modal messages.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.homescreen.Modules

interface IDeepLinkProcessingCallback {
    val activityContext: Context
    fun startModule(module: Modules.Instance, objectId: String?)
    fun startModule(module: Modules.Instance, leaveStackIntact: Boolean)
    fun startSyncIfNeeded(forceStartSync: Boolean)
    fun startActivityWithSyncAttachmentStatus()
    fun wasNeverSynced(): Boolean
    fun showModalMessage(title: String, message: String)
    fun launchDetailView(dto: DTOSyncObject, openInEditMode: Boolean)
}
