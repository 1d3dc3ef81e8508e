/*
 * Builds the detail content for an activity's travel step as one custom-styled group. The group
 * holds a header with the activity's start time, a map row, the business partner, the address, the
 * contact and the office phone. getDefaultDetailDescriptor calls each row builder in that order,
 * and the address, contact and phone builders return null when their data is missing. Each build
 * creates a new map row, and a coroutine on the main dispatcher moves lifecycle observation from
 * the old map descriptor to the new one. That coroutine runs in a scope owned by this instance,
 * which cleanUp cancels.
 */
package com.galderel.android.descriptor.activity.workflow

import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.InfoRowDescriptor
import com.galderel.android.descriptor.MapDescriptor
import com.galderel.android.descriptor.MapDescriptorCallback
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.modules.contact.ContactDetailContainer
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The map rows built here are registered as observers of the given lifecycle, and each one is
 * handed mapDescriptorCallback.
 */
class ActivityTravelStepDescriptor(private val mapDescriptorCallback : MapDescriptorCallback, internal val lifecycle : Lifecycle) : BaseActivityWorkflowStepDescriptor() {

    /**
     * Holds the map descriptor from the latest build. getMapDescriptor replaces it, and the
     * coroutine that getMapDescriptor launches reads it.
     */
    internal var mapDescriptor : MapDescriptor? = null

    /**
     * Runs only the observer moves for the map rows. It stays live until cleanUp cancels it.
     */
    private val scope : CoroutineScope = ScopeProvider.newScope()

    override fun getDefaultDetailDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        return ArrayList<BaseGroupDescriptor?>(1).also { descriptors ->
            descriptors.add(
                IDescriptor.CreateGroupViewDescriptor(
                    DetailGroupView.GroupStyleType.CUSTOM_STYLE,
                    getHeaderDescriptor(),
                    getMapDescriptor(),
                    getServiceLocationDescriptor(),
                    getServiceLocationAddressDescriptor(),
                    getContactDescriptor(),
                    getPhoneDescriptor(),
                )
            )
        }
    }

    /**
     * The second line fills a translated format string with the start time in 24-hour form. Both
     * translations use !!, so a missing translation throws a NullPointerException here.
     */
    private fun getHeaderDescriptor(): BaseRowDescriptor? {
        return HeaderRowDescriptor(
            R.id.activityTravelStepHeader,
            HeaderRowData(
                Language.trans(R.string.activity_travel_step_header_visit)!!,
                String.format(
                    Locale.getDefault(),
                    Language.trans(R.string.activity_travel_step_header_get_there)!!,
                    TimeUtil.get24HourTime(dtoActivity.startDateTime)
                )
            )
        )
    }

    /**
     * The old descriptor is copied to a local before the field is overwritten, so the coroutine
     * can still detach it afterwards. The coroutine reads mapDescriptor when it runs, not when it
     * is launched.
     */
    private fun getMapDescriptor(): BaseRowDescriptor {
        val previousMapDescriptor = mapDescriptor
        // Move lifecycle observation from the previous map descriptor to the new one
        scope.launch(DispatcherProvider.main) {
            previousMapDescriptor?.let { lifecycle.removeObserver(it) }
            mapDescriptor?.let { lifecycle.addObserver(it) }
        }
        // Storing the new descriptor in the field lets the next build find it and detach it.
        return MapDescriptor(R.id.activityTravelStepMap, mapDescriptorCallback).also { mapDescriptor = it }
    }

    /**
     * With no business partner, the row shows an empty name and the navigation target gets a null
     * guid.
     */
    private fun getServiceLocationDescriptor(): BaseRowDescriptor {
        val businessPartner = dtoActivity.fetchBusinessPartner()
        val partnerName = businessPartner?.name ?: ""

        return InfoRowDescriptor(
            AndroidUtils.getVectorDrawable(R.drawable.location),
            Language.trans(R.string.General_BusinessPartner_L),
            partnerName
        ).also { descriptor ->
            descriptor.id = R.id.activityTravelStepServiceLocation
            // Tapping the row opens BusinessPartnerDetailContainer, titled with the partner name
            // and passed the partner's guid as a DTOBusinessPartner argument.
            descriptor.userInfo = UserInfo.getActivityUserInfo(
                BusinessPartnerDetailContainer::class.java, partnerName,
                arrayOf(ReflectArgs(null, DTOBusinessPartner::class.java, businessPartner?.realGuid()))
            )
        }
    }

    private fun getServiceLocationAddressDescriptor(): BaseRowDescriptor? {
        // Both conditions must hold. fetchAddress must return an address, and that address must be
        // marked dtoAvailable. The !! below relies on this check.
        if (dtoActivity.fetchAddress() != null && dtoActivity.address?.dtoAvailable == true) {
            return NormalRowDescriptor(
                ColorDrawable(0), null,
                IDescriptor.getDetailLabel(dtoActivity.address)
            ).also { descriptor ->
                descriptor.id = R.id.activityTravelStepServiceLocationAddress
                // Lets long addresses wrap over as many as ten lines.
                descriptor.detailLabelMaxLine = 10
                descriptor.mode = IDescriptor.ActionModeType.MODE_NAVIGATE
                descriptor.userInfo = UserInfo.getNavigateActivityUserInfo(dtoActivity.address!!)
            }
        }
        return null
    }

    private fun getContactDescriptor(): BaseRowDescriptor? {
        val contact = dtoActivity.contact
        // The contact must be fetched, non-null and marked dtoAvailable, or no row is built.
        if (dtoActivity.fetchContact() != null && contact != null && contact.dtoAvailable) {
            return NormalRowDescriptor(
                AndroidUtils.getTintedVectorDrawable(
                    R.drawable.ic_menu_person, ContextCompat.getColor(
                        GalderelApplication.mContext,
                        R.color.blue_gray_800
                    )
                ),
                Language.trans(R.string.ActivityDetails_Contact_L),
                contact.fullName
            ).also { descriptor ->
                descriptor.id = R.id.activityTravelStepContact
                // Tapping the row opens ContactDetailContainer, passing the contact id as a
                // DTOContact argument.
                descriptor.userInfo = UserInfo.getActivityUserInfo(
                    ContactDetailContainer::class.java,
                    Language.trans(R.string.ModulesList_Contacts),
                    arrayOf(ReflectArgs(null, DTOContact::class.java, contact.id))
                )
            }
        }
        return null
    }

    private fun getPhoneDescriptor(): BaseRowDescriptor? {
        val contact = dtoActivity.contact
        // Applies the same contact check as getContactDescriptor. A valid contact with an empty or
        // null office phone still produces no row.
        if (dtoActivity.fetchContact() != null && contact != null && contact.dtoAvailable) {
            if (contact.officePhone.isNotNullOrEmpty()) {
                return NormalRowDescriptor(
                    ColorDrawable(0),
                    Language.trans(R.string.ActivityDetails_OfficePhone_L),
                    contact.officePhone
                ).withId(R.id.activityTravelStepPhone)
            }
        }
        return null
    }

    /**
     * The scope is cancelled first, so pending observer moves don't run during or after the base
     * cleanup.
     */
    override fun cleanUp() {
        ScopeProvider.cancel(scope)
        super.cleanUp()
    }

}
