/*
 * Binds one batch row of a reserved material list and prepares the batch selection screen. The
 * view holder shows the batch number, hands delete clicks to a caller-supplied action, and sets up
 * a numeric editor whose validate, change and format callbacks all work on the temp quantity of
 * the same DTOBatchQuantity. The top-level function builds user info for the batch list module,
 * wraps it in an intent and posts it on the event bus instead of starting an activity.
 */
package com.galderel.android.modules.reservedMaterial.viewholder

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.modules.batch.BatchQuantityDetailContainer
import com.galderel.android.modules.batch.BatchQuantityListFragment
import com.galderel.android.modules.batch.BatchQuantityModuleContainer
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialBatchQuantityHolder
import com.galderel.android.modules.reservedMaterial.model.ShowBatchQuantityListEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.NumericInputWidget
import com.galderel.android.widgets.text.CustomFontTextView
import com.galderel.extensions.isGreaterOrEqual
import com.galderel.extensions.isGreaterThan
import com.galderel.extensions.isLessThan
import com.sap.fsm.R
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace
import com.galderel.android.entities.util.canIncreaseBatchQuantity

class BatchQuantityViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val header: CustomFontTextView = view.findViewById(R.id.header)
    private val deleteButton: ImageView = view.findViewById(R.id.delete)
    private val quantityEditor: NumericInputWidget = view.findViewById(R.id.quantity_widget)
    private val TAG = BatchQuantityViewHolder::class.java.simpleName

    fun setHeader(batchQuantity: DTOBatchQuantity) {
        header.text = batchQuantity.batch?.number
    }

    fun setDeleteAction(action: () -> Any) {
        deleteButton.setOnClickListener { action() }
    }

    fun updateBatchQuantityEditor(
        uiScope: CoroutineScope?,
        batchQuantity: DTOBatchQuantity,
        batchHolder: ReservedMaterialBatchQuantityHolder,
        reservedMaterialId: String,
        reservedMaterialQuantity: BigDecimal,
        onQuantityChanged: () -> Unit,
    ) {
        // When uiScope is null nothing is set up, so the editor keeps whatever callbacks and data
        // it already had.
        uiScope?.launch(DispatcherProvider.main) {
            Trace.i(TAG, "#updateBatchQuantityEditor")

            // Increases must fit into the reserved quantity; decreases may not go below zero
            quantityEditor.onBeforeValueChanged = { newValue ->
                val quantityTemp = batchQuantity.obtainQuantityTemp()
                if (newValue.isGreaterThan(quantityTemp)) {
                    // Only the increase is checked against the reservation. For example, a temp of
                    // 2 and a new value of 5 give a difference of 3, which
                    // canIncreaseBatchQuantity weighs against reservedMaterialQuantity for this
                    // material and holder.
                    val difference = newValue.subtract(quantityTemp)
                    canIncreaseBatchQuantity(
                        maxQuantity = reservedMaterialQuantity,
                        reservedMaterialId = reservedMaterialId,
                        batchHolder = batchHolder,
                        newQuantity = difference
                    )
                } else if (newValue.isLessThan(quantityTemp)) {
                    // A decrease is accepted when the new value is zero or more, and an unchanged
                    // value always passes.
                    newValue.isGreaterOrEqual(BigDecimal.ZERO)
                } else {
                    true
                }
            }

            // This runs after a value passes the check above. Storing it as the temp quantity
            // makes it the base for the next comparison, and the caller is told afterwards.
            quantityEditor.onValueChanged = { newValue ->
                batchQuantity.setQuantityTemp(newValue)
                onQuantityChanged()
            }

            quantityEditor.onFormatValue = { newValue ->
                MaterialBookingQuantityHandler.getQuantityTextValue(newValue, false)
            }

            // The temp quantity is converted on the Default dispatcher, and the result is applied
            // back on the main dispatcher.
            val quantityNumberValue = withContext(Dispatchers.Default) {
                MaterialBookingQuantityHandler.getQuantityNumberValue(batchQuantity.obtainQuantityTemp(), false)
            }

            // The range given to the editor is zero up to the batch's remaining quantity.
            quantityEditor.updateInputData(
                minValue = BigDecimal.valueOf(0),
                maxValue = batchQuantity.fetchRemainingQuantityAsBigDecimal(),
                value = quantityNumberValue
            )
        }
    }
}

fun showAddBatchQuantityView(
    reservedMaterialGroup: ReservedMaterialGroup,
    reservedMaterialId: String,
    addedBatches: List<DTOBatchQuantity>?,
    context: Context
) {
    // The title is the translated batch plural, and the detail container class is the activity
    // class passed here.
    val module = UserInfo.getActivityUserInfo(
        BatchQuantityDetailContainer::class.java,
        Language.trans(R.string.batch_title_plurals),
        null
    )

    module.addModuleListFragmentUserInfo(
        BatchQuantityListFragment.createUserInfoParams(
            addedBatches,
            null,
            null,
            reservedMaterialGroup,
            reservedMaterialGroup.first?.warehouse
        )
    )

    // This stores the same container class that the intent below targets.
    module.putInfo(
        "general_target_activity_class",
        BatchQuantityModuleContainer::class.java
    )

    val intent = Intent(context, BatchQuantityModuleContainer::class.java)
    // The user info is cast to Parcelable so it can travel as an intent extra, and the flag marks
    // the list as opened from reserved materials.
    intent.putExtra("general_user_info_key", module as Parcelable)
    intent.putExtra("usedByReservedMaterials", true)

    // The intent is not started here. It goes out with reservedMaterialId inside the event, and
    // whichever subscriber handles ShowBatchQuantityListEvent launches it.
    EventBusUtils.post(ShowBatchQuantityListEvent(intent, reservedMaterialId))
}
