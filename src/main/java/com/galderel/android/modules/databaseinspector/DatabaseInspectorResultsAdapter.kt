/*
 * Flattens a header row of column names plus the value rows into one position list, for a grid
 * whose span equals the column count.
 */
package com.galderel.android.modules.databaseinspector

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.fsm.R

internal class DatabaseInspectorResultsAdapter(
    private val columns: List<String>,
    private val items: List<List<String>>
) : RecyclerView.Adapter<DatabaseInspectorResultHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DatabaseInspectorResultHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_database_inspector_result, parent, false) as TextView
        return DatabaseInspectorResultHolder(view)
    }

    /**
     * One cell per column for the header plus one per column per row; 3 columns and 2 rows give 9
     * positions, and no columns give 0, so binding never divides by zero.
     */
    override fun getItemCount(): Int = columns.size + (columns.size * items.size)

    override fun onBindViewHolder(holder: DatabaseInspectorResultHolder, position: Int) {
        // With 3 columns, position 7 maps to column 1 of grid row 2, which is items[1] because
        // grid row 0 is the header.
        val column = position % columns.size
        val row = position / columns.size
        if (row == 0) {
            holder.bind(columns[column])
        } else {
            holder.bind(items[row - 1][column])
        }
    }
}
