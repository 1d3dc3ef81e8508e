/*
 * Handles edits on the measuring point filter screen and keeps the stored filter in step with
 * them. Icon actions and picker results go through the base handler first. Whenever the base
 * handler reports a change, the filter entity is written to disk in the background and equipment
 * data is marked for refresh. The code text row is handled here by copying the entered text into
 * the entity.
 */
package com.galderel.android.descriptor.measuringPoint

import android.content.Context
import android.content.Intent

import androidx.annotation.IdRes

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.writeFilterToDisk
import com.galderel.android.modules.filter.entity.MeasuringPointFilterEntity
import com.galderel.android.modules.measuringPoint.MeasuringPointListFragment
import com.galderel.android.utilities.RefreshManager
import com.sap.fsm.R

import kotlinx.coroutines.launch

class MeasuringPointFilterDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: MeasuringPointFilterEntity
) : BaseFilterDescriptorHandler<MeasuringPointFilterEntity>(
    context,
    listener,
    reflectObject
) {

    /**
     * Returns the view id of this screen's sort-by row to the base handler.
     */
    override fun getSortByTypeViewId(): Int {
        return R.id.measuring_point_sort_by_row
    }

    /**
     * The filter is saved only when the base handler reports that the click changed it. The same
     * flag is passed back to the caller.
     */
    override fun onIconActionClicked(requestViewId: Int): Boolean {
        val isChanged = super.onIconActionClicked(requestViewId)
        writeFilterToDisk(isChanged)
        return isChanged
    }

    /**
     * Works like onIconActionClicked: the base handler applies the picker result first, and its
     * change flag decides whether anything is saved.
     */
    override fun onActivityResultOk(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        requestViewId: Int,
        userInfo: UserInfo?
    ): Boolean {
        val isChanged: Boolean = super.onActivityResultOk(
            requestCode,
            resultCode,
            data,
            requestViewId,
            userInfo
        )
        writeFilterToDisk(isChanged)
        return isChanged
    }

    /**
     * The three-argument call inside launch resolves to the imported top-level writeFilterToDisk,
     * not to this one-parameter method, so it does not recurse. The refresh request for
     * DTOEquipment runs straight away and does not wait for the launched write to finish.
     */
    private fun writeFilterToDisk(isChanged: Boolean) {
        if (isChanged) {
            ScopeProvider.application.launch(DispatcherProvider.default) {
                writeFilterToDisk(
                    reflectObject,
                    MeasuringPointListFragment::class.java,
                    null
                )
            }
            RefreshManager.getInstance().needRefresh(DTOEquipment::class.java)
        }
    }

    override fun onFieldValueChanged(
        @IdRes targetViewId: Int,
        data: Intent,
        shouldReload: Boolean
    ): Boolean {
        // Only the code row is handled here. Any other view id returns the caller's shouldReload
        // unchanged and does not reach the base handler. For the code row, a missing text sets
        // code to null, and true is returned.
        return if (targetViewId == R.id.measuring_point_filter_by_code) {
            val code: String? = DescriptorHandlerUtils.getStringResponseFromIntent(
                data,
                "INPUT_TEXT_KEY"
            )
            reflectObject.code = code
            true
        } else {
            shouldReload
        }
    }
}
