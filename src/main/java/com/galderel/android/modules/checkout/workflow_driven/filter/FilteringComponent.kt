/*
 * Drives the filter button for a checkout screen and keeps the CheckoutFilterEntity it edits.
 * initialize sets isEnabled, and the other methods read that flag. updateServiceCheckout stores
 * the checkout and drops the cached filter. getFilterEntity then lazily builds a new filter
 * prefilled from the checkout activity's business partner and related service call. The button
 * opens CheckoutFilterContainer with that filter, and onActivityResult stores the filter that
 * comes back. serviceCheckout is guarded by serviceCheckoutLock.
 */
package com.galderel.android.modules.checkout.workflow_driven.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Parcelable
import android.view.View
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.widgets.ScrollFabButton
import com.galderel.extensions.getParcelable
import com.sap.fsm.R

class FilteringComponent {

    var isEnabled: Boolean = false
        private set

    private var serviceCheckout: DTOServiceCheckout? = null
    private var filterEntity: CheckoutFilterEntity? = null
    private val serviceCheckoutLock = Any()

    fun initialize(
        isGroupCheckoutFeatureEnabled: Boolean,
        isGroupCheckoutConfigurationEnabled: Boolean,
        isHTMLReportGenerationConfigurationEnabled: Boolean,
    ) {
        // The component is enabled only when the feature flag and both configuration flags are
        // true.
        isEnabled = isGroupCheckoutFeatureEnabled && isGroupCheckoutConfigurationEnabled && isHTMLReportGenerationConfigurationEnabled
    }

    /**
     * When disabled, the checkout is not stored, but the cached filter is still cleared.
     */
    fun updateServiceCheckout(serviceCheckout: DTOServiceCheckout) {
        if (isEnabled) {
            synchronized(serviceCheckoutLock) {
                this.serviceCheckout = serviceCheckout
            }
        }
        this.filterEntity = null
    }

    /**
     * A null button is ignored. Otherwise the button is shown and wired whether or not the
     * component is enabled.
     */
    fun updateFilterButton(filterButton: ScrollFabButton?) {
        filterButton?.run {
            visibility = View.VISIBLE
            setImageIcon(Icon.createWithResource(context, R.drawable.ic_menu_filter))
            setOnClickListener {
                showFilters(context)
            }
        }
    }

    /**
     * Does nothing unless the context is an Activity. The current filter, which is null while
     * disabled, is passed to the filter screen inside a UserInfo extra.
     */
    private fun showFilters(context: Context) {
        (context as? Activity)?.let { activity ->
            val intent = Intent(activity, CheckoutFilterContainer::class.java)
            val userInfo = UserInfo()
            userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Activities_Title_L))
            userInfo.putInfo(
                "general_dto_bind_args",
                arrayOf(
                    ReflectArgs(
                        null,
                        CheckoutFilterEntity::class.java,
                        getFilterEntity()
                    )
                )
            )
            intent.putExtra("general_user_info_key", userInfo as Parcelable)
            activity.startActivityForResult(intent, FILTER_ACTIVITY_REQUEST_CODE)
        }
    }

    /**
     * Builds the filter at most once per checkout update. If there is no checkout or checkout
     * activity, an unbound filter is cached.
     */
    @Synchronized
    fun getFilterEntity(): CheckoutFilterEntity? {
        if (isEnabled && filterEntity == null) {
            val filter = CheckoutFilterEntity()
            synchronized(serviceCheckoutLock) {
                serviceCheckout?.run {
                    checkoutActivity()?.let { activity ->
                        filter.bindBusinessPartner(activity.businessPartner)
                        activity.relatedServiceCall?.let { serviceCallBase ->
                            filter.bindRelatedObject(serviceCallBase.id, DtoObjectType.SERVICECALL.name)
                            filter.serviceCallId = serviceCallBase.id
                        }
                    }
                }
            }
            filterEntity = filter
        }
        return filterEntity
    }

    /**
     * Returns true only when it consumed the result. If the returned UserInfo has no value under
     * the key, filterEntity becomes null, and the next getFilterEntity call rebuilds it from the
     * checkout.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (isEnabled && requestCode == FILTER_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val userInfo = data.getParcelable("general_user_info_key", UserInfo::class.java)
            userInfo?.let {
                filterEntity = it.getValue("opportunity_list_order_entity") as CheckoutFilterEntity?
                return true
            }
        }
        return false
    }
}

/**
 * The same request code is used to start the filter screen and to recognise its result.
 */
private const val FILTER_ACTIVITY_REQUEST_CODE = 125
