/*
 * Lets the user pick one or more service call statuses and hands them back to the caller as an
 * activity result. initializeData configures the inherited multi-selection adapter: its toolbar
 * shows a checkmark, its action processor packs the selected items and the incoming userInfo into
 * the result intent and finishes, and its menu processor adds or removes a select-multiple menu
 * item. Choosing that item in onOptionsItemSelected switches the adapter into edit mode.
 */
package com.galderel.android.modules.status

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.WorkerThread
import com.galderel.android.components.list.IMultiSelectionListEditAdapter
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.dto.DTOServiceCallStatus
import com.galderel.android.modules.BaseModuleContainer
import com.sap.fsm.R

class ServiceCallStatusModuleContainer : BaseModuleContainer() {
    override fun getDTOClass(): Class<DTOServiceCallStatus> {
        return DTOServiceCallStatus::class.java
    }

    override fun isSyncButtonVisible(): Boolean {
        return false
    }

    /**
     * Each adapter call uses a safe call, so when multiSelectionListEditAdapter is null the whole
     * adapter setup is skipped and only isDisplayBarCode changes.
     */
    protected override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)

        multiSelectionListEditAdapter
            ?.updateToolbarAttribute(
                R.drawable.save_checkmark_white,
                R.id.serviceCallFilterStatusCheck,
                R.string.select_statuses,
                R.string.select_statuses
            )

        // The chosen items and the userInfo this screen received both go into one result intent,
        // which finish then returns with RESULT_OK.
        multiSelectionListEditAdapter?.setActionProcessor(@WorkerThread { ids: List<*>, actionId: Int ->
            @Suppress("UNCHECKED_CAST")
            val intent: Intent = DescriptorHandlerUtils.createIntentWithList(ids as List<DTOServiceCallStatus>)
            intent.putExtra("general_user_info_key", userInfo as Parcelable)
            setResult(RESULT_OK, intent)
            finish()
        })

        // showMenuItem and hideMenuItem use the same item id, so the item added here is the one
        // that is removed and the one onOptionsItemSelected reacts to.
        multiSelectionListEditAdapter?.updateMenuProcessor =
            object : IMultiSelectionListEditAdapter.IToggleMenuItem {
                override fun showMenuItem(menu: Menu) {
                    menu.add(
                        0,
                        R.id.serviceCallFilterStatusMultiple,
                        0,
                        Language.trans(R.string.select_multiple)
                    )
                }

                override fun hideMenuItem(menu: Menu) {
                    menu.removeItem(R.id.serviceCallFilterStatusMultiple)
                }
            }

        isDisplayBarCode = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        when (item.itemId) {
            R.id.serviceCallFilterStatusMultiple -> {
                multiSelectionListEditAdapter?.updateEditMode(true)
                handled = true
            }

            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }
}
