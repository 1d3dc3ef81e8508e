/*
 * Holds one grid cell's TextView and shows a single header or value string in it.
 */
package com.galderel.android.modules.databaseinspector

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class DatabaseInspectorResultHolder(val view: TextView) : RecyclerView.ViewHolder(view) {

    fun bind(item: String) {
        view.text = item
    }
}
