/*
 * Shows the cloud and device values as two lists of rows, each row drawn from a
 * ListMergerViewHolderDataProvider. Tapping any row, or the list view itself, picks that whole
 * side through the base merger's selection calls. No third "other" value is offered, so every
 * choice is one of the two sides.
 */
package com.galderel.android.modules.conflict.merger.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.modules.conflict.merger.Merger
import com.sap.fsm.R

class ListMerger : Merger<Any, List<ListMergerViewHolderDataProvider>, RecyclerView>() {

    /**
     * Inflates its own fragment layout, which holds the two list views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_merger, container, false)
    }

    override fun initCloudValue(cloudValueView: RecyclerView) {
        initValueView(cloudValueView, cloudDisplayValue as List<ListMergerViewHolderDataProvider>, cloudValueIndex)
        cloudValueView.setOnClickListener { onCloudValueSelected() }
    }

    override fun initDeviceValue(deviceValueView: RecyclerView) {
        initValueView(deviceValueView, deviceDisplayValue as List<ListMergerViewHolderDataProvider>, deviceValueIndex)
        deviceValueView.setOnClickListener { onDeviceValueSelected() }
    }

    override fun isOtherValueVisible(): Boolean {
        return false
    }

    /**
     * Each adapter gets a single listener bound to its side's index, so every row in one list
     * reports the same side.
     */
    private fun initValueView(recyclerView: RecyclerView, items: List<ListMergerViewHolderDataProvider>, valueIndex: Int) {
        val adapter = ListMergerAdapter(items, View.OnClickListener { onItemSelected(valueIndex) })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
    }

    private fun onItemSelected(valueIndex: Int) {
        // If both indexes were equal, the cloud branch wins. An index that matches neither side
        // does nothing.
        if (valueIndex == cloudValueIndex) {
            onCloudValueSelected()
        } else if (valueIndex == deviceValueIndex) {
            onDeviceValueSelected()
        }
    }

    override val valueLayoutResId: Int = R.layout.view_list_merger_value
}
