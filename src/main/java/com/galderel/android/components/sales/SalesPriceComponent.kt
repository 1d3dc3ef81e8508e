/*
 * Shows the outcome of a price request for a sales quotation or order while an activity runs. The
 * activity drives it: onCreate keeps a weak reference to the activity, onStart registers a
 * receiver for the price-request broadcast on the local broadcast manager, and onStop unregisters
 * it. Each broadcast first tells the optional callback whether the object still has a pending
 * update. If the activity is still reachable, it then shows a non-cancelable dialog with the
 * result.
 */
package com.galderel.android.components.sales

import android.app.Activity
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.IActivityComponent
import com.galderel.android.database.DtoType
import com.galderel.android.task.requestprices.RequestPriceReceiver
import com.galderel.android.task.requestprices.RequestPriceTask
import java.lang.ref.WeakReference

class SalesPriceComponent(private val builderProvider: AlertDialogProvider) : RequestPriceReceiver.Listener.Default(), IActivityComponent {

    /**
     * Weak so the component does not keep the activity alive; because it is lateinit, onReceive
     * before onCreate would throw.
     */
    private lateinit var activityRef: WeakReference<Activity>
    private var broadCastReceiver: RequestPriceReceiver? = null
    private val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(GalderelApplication.mContext)
    private var callback: SalesPriceComponentCallback? = null

    fun registerCallback(callback: SalesPriceComponentCallback) {
        this.callback = callback
    }

    override fun <T : Activity?> onCreate(activity: T) {
        super<IActivityComponent>.onCreate(activity)
        activityRef = WeakReference(activity)
    }

    override fun <T : Activity?> onStart(activity: T) {
        super<IActivityComponent>.onStart(activity)
        // onStop clears this field, so every start after a stop builds a fresh receiver bound to
        // this listener.
        if (broadCastReceiver == null) {
            broadCastReceiver = RequestPriceReceiver(this)
        }
        val filter = IntentFilter()
        filter.addAction("action_broadcast_request_price")
        localBroadcastManager.registerReceiver(broadCastReceiver!!, filter)
    }

    override fun onStop() {
        super<IActivityComponent>.onStop()
        if (broadCastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadCastReceiver!!)
        }
        broadCastReceiver = null
    }

    private fun showDialogByState(
            activity: Activity,
            objectId: String,
            state: RequestPriceTask.RequestPriceState,
            dtoType: DtoType,
            name: String
    ) {
        val salesObject = getSalesObject(dtoType, objectId)
        val msg = getDialogMessage(dtoType, state, name)
        val dialog = createGlobalDialog(builderProvider, activity, msg, objectId, salesObject)
        // Non-cancelable, so only the OK or Show button closes it; nothing is shown for a
        // finishing activity.
        dialog.setCancelable(false)
        if (!dialog.isShowing && !activity.isFinishing) {
            dialog.show()
        }
    }

    override fun onReceive(bundle: Bundle) {
        super.onReceive(bundle)
        // The callback hears about the pending state even when the activity is gone and no dialog
        // appears.
        callback?.onRequestPricePendingUpdateChanged(objectId, isPendingUpdate)
        activityRef.get()?.let {
            showDialogByState(it, objectId, state, dtoType, name)
        }
    }
}
