/*
 * Shows a cancelable dialog where the user picks one warehouse from a spinner, then reports the
 * pick or a cancel through selectionListener. createInstance stores a query in the arguments.
 * onCreateView wires the buttons and spinner, then loadWarehouses runs that query on a background
 * dispatcher and fills a WarehouseAdapter whose position 0 is a placeholder. Spinner callbacks
 * keep selectedWarehouse current, and that value decides whether the transfer button is enabled.
 */
package com.galderel.android.modules.reservedMaterial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dtoData.DTOWarehouseData
import com.galderel.extensions.TAG
import com.sap.fsm.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utilities.Trace
import com.galderel.android.entities.util.translations.getDtoListWithTranslationSupport

/**
 * Key under which createInstance stores the query and onCreateView reads it back.
 */
private const val BUNDLE_QUERY = "bundle_warehouse_query"

class SelectWarehouseFragment : AppCompatDialogFragment(), AdapterView.OnItemSelectedListener {

    companion object {

        /**
         * The query is not used here; it is passed unchanged to getDtoListWithTranslationSupport
         * when the view is created.
         */
        fun createInstance(warehouseQuery: String): SelectWarehouseFragment {
            return SelectWarehouseFragment().apply {
                arguments = Bundle().apply {
                   putString(BUNDLE_QUERY, warehouseQuery)
                }
            }
        }
    }

    /**
     * Runs the warehouse load. onDestroy cancels it, so a load still pending when the fragment is
     * destroyed does not go on to touch the spinner.
     */
    private val uiScope = ScopeProvider.newScope()
    /**
     * Null before any selection and whenever the placeholder row is selected.
     */
    private var selectedWarehouse: DTOWarehouse? = null

    /**
     * Optional; when null, both buttons still dismiss the dialog.
     */
    var selectionListener: IOnItemSelectedListener? = null

    interface IOnItemSelectedListener {
        fun onItemSelected(warehouse: DTOWarehouse)
        fun onSelectionCancelled()
    }

    private lateinit var spinner: Spinner
    private lateinit var spinnerAdapter: WarehouseAdapter
    private lateinit var transferButton : Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its listener and selection, across configuration changes.
        retainInstance = true
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_stock_transfer_warehouse_selection, container, false)

        val cancelButton = view.findViewById<Button>(R.id.stock_transfer_cancel)
        cancelButton.setOnClickListener {
            Trace.i(TAG, "Warehouse selection has been cancelled")
            selectionListener?.onSelectionCancelled()
            dismiss()
        }

        transferButton = view.findViewById(R.id.stock_transfer_transfer)
        transferButton.setOnClickListener {
            Trace.i(TAG, "Warehouse has been selected")
            // The button is enabled only while selectedWarehouse is non-null, as set by
            // refreshTransferButton.
            selectionListener?.onItemSelected(selectedWarehouse!!)
            dismiss()
        }
        // Must follow the transferButton assignment because refreshTransferButton reads that
        // lateinit field; on first creation this disables the button.
        refreshTransferButton(selectedWarehouse)

        spinner = view.findViewById(R.id.stock_transfer_warehouse_spinner)
        spinner.onItemSelectedListener = this

        // Missing arguments give a null query.
        loadWarehouses(arguments?.getString(BUNDLE_QUERY))

        return view
    }

    override fun onDestroy() {
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    private fun loadWarehouses(query: String?) {
        uiScope.launch(DispatcherProvider.main) {
            val warehouseList = withContext(DispatcherProvider.default) {
                getDtoListWithTranslationSupport(DTOWarehouse::class.java, query, null)
            }
            // The context is null once the fragment is detached; the result is then dropped, and
            // spinnerAdapter stays unassigned.
            context?.run {
                spinnerAdapter = WarehouseAdapter(this, R.layout.spinner_list_item, warehouseList)
                spinner.adapter = spinnerAdapter
                spinnerAdapter.notifyDataSetChanged()

                // index 0 is the placeholder, so the only warehouse sits at index 1
                if (warehouseList.size == 1) {
                    // With one warehouse the count is 2. Selecting position 1 triggers
                    // onItemSelected, which sets selectedWarehouse and enables the button without
                    // user input.
                    spinner.setSelection(1)
                }
            }
        }
    }

    private fun refreshTransferButton(warehouse: DTOWarehouse?) {
        // Enabled exactly when a real warehouse, not the placeholder, is selected.
        transferButton.isEnabled = warehouse != null
    }

    // Position 0 is a "please select" placeholder; warehouses follow it
    private class WarehouseAdapter(context: Context, resource: Int,
        val warehouses: List<DTOWarehouse> ) : ArrayAdapter<DTOWarehouse>(context, resource) {

        override fun getCount(): Int {
            // One extra slot for the placeholder, e.g. 3 warehouses give a count of 4.
            return warehouses.size.plus(1)
        }

        override fun getItem(position: Int): DTOWarehouse? {
            // Shifts past the placeholder, e.g. position 2 returns warehouses[1].
            return if (position == 0) null else warehouses[position.minus(1)]
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Dropdown rows use the same layout and text as the collapsed spinner.
            return getView(position, convertView, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses convertView when given; the cast below requires spinner_list_item's root to
            // be a TextView.
            return (convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_list_item, parent, false))
                    .apply {
                        (this as TextView).text = if (position == 0)
                            Language.trans(R.string.please_select_label)
                        else {
                            val warehouse: DTOWarehouseData = getItem(position)!!
                            Language.trans(R.string.stock_transfer_warehouse_spinner_title, warehouse.translatedName,
                                    warehouse.code)
                        }
                    }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Leaves the previous selection and button state in place.
        refreshTransferButton(selectedWarehouse)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 yields null, which clears the selection and disables the button.
        selectedWarehouse = spinnerAdapter.getItem(position)
        refreshTransferButton(selectedWarehouse)
    }
}
