/*
 * Copies edits from an activity-feedback form into the wrapped DTOActivityFeedback. Typed values
 * reach onInlineValueChanged as strings under the "responseObject" key of UserInfo. Picker results
 * reach onFieldValueChanged inside an Intent. Rows this class does not match are passed on to
 * ViewDescriptorHandler.
 */
package com.galderel.android.descriptor.activityfeedback

import android.content.Context
import android.content.Intent

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.util.DTOActivityFeedbackUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

class ActivityFeedbackDescriptorHandler(
  context: Context, listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
  reflectObject: DTOActivityFeedback
) : ViewDescriptorHandler<DTOActivityFeedback>(context, listener, reflectObject) {

  override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean {
    var isHandled = false

    when (rowId) {
      R.id.activityFeedbackLanguage -> {
        val language = userInfo?.getString("responseObject")
        // A null or empty language leaves the object unchanged and falls through to the base
        // handler.
        if (language.isNotNullOrEmpty()) {
          DTOActivityFeedbackUtils.bindLanguageToActivityFeedback(language!!, reflectObject)
          isHandled = true
        }
      }
      R.id.externalText -> {
        // A null response is stored as an empty string. isHandled stays false here, so the base
        // handler also runs after the field is set.
        reflectObject.externalText =
          JavaUtils.getEmptyWhenNull(userInfo?.getString("responseObject"))
      }
      R.id.internalRemarks -> {
        reflectObject.internalRemarks =
          JavaUtils.getEmptyWhenNull(userInfo?.getString("responseObject"))
      }
    }
    // Only a bound language short-circuits. Every other row id still reaches the base
    // implementation.
    return if (isHandled) true else super.onInlineValueChanged(rowId, userInfo)
  }

  override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
    return when (targetViewId) {
      R.id.activityFeedbackCode -> {
        // The picker result is cast to a nullable list of string pairs. A missing extra reaches
        // the binding utility as null.
        val responseList =
          DescriptorHandlerUtils.getSerializableResponseFromIntent(
            data,
            "responseObject"
          ) as List<Pair<String, String>>?
        DTOActivityFeedbackUtils.bindActivityCodesToActivityFeedback(responseList, reflectObject)
        true
      }

      // After the equipment is replaced, the code binding is run again with a null list. This
      // branch reports the row as handled.
      R.id.activityFeedbackEquipment -> {
        reflectObject.equipment =
          DescriptorHandlerUtils.getSyncObjectFromIntent(
            data,
            "responseObject"
          ) as DTOEquipment?
        DTOActivityFeedbackUtils.bindActivityCodesToActivityFeedback(null, reflectObject)
        true
      }

      else -> super.onFieldValueChanged(targetViewId, data, shouldReload)
    }
  }

}
