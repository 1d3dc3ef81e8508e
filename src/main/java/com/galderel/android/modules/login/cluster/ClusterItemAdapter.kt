/*
 * Feeds a selector widget with a fixed list of clusters. Position 0 is a null placeholder and
 * positions 1 to 5 hold ClusterItem values whose labels are translated once, when the adapter is
 * constructed. getView draws the closed selector, reusing convertView, and for position 0 shows a
 * grey prompt marked as required. getDropDownView returns a bare View for the placeholder instead
 * of a row, and inflates a fresh row with the label for every other position.
 */
package com.galderel.android.modules.login.cluster

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R

class ClusterItemAdapter : BaseAdapter() {

    private val items: List<ClusterItem?> =
        listOf(
            null, // Placeholder for the default selector item
            ClusterItem(trans(R.string.cluster_cn_label), "cn"),
            ClusterItem(trans(R.string.cluster_de_label), "de"),
            ClusterItem(trans(R.string.cluster_eu_label), "eu"),
            ClusterItem(trans(R.string.cluster_au_label), "au"),
            ClusterItem(trans(R.string.cluster_us_label), "us"),
        )

    /**
     * Falls back to an empty string when Language.trans yields null, so item labels are never
     * null.
     */
    private fun trans(@StringRes resId: Int): String = Language.trans(resId) ?: ""

    override fun getCount(): Int = items.size

    /**
     * Returns null for position 0, so callers reading the selection must handle the placeholder.
     */
    override fun getItem(position: Int): ClusterItem? = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            convertView
                ?: LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cluster, parent, false)

        view.apply {
            val label = findViewById<TextView>(R.id.label)
            // Position 0 gets the prompt text, a required-field star and a grey colour instead of
            // a cluster label.
            if (position == 0) {
                label.text = trans(R.string.cluster_selector_default_value)
                AndroidUtils.appendRequiredStar(label)
                label.setTextColor(AndroidUtils.getColor(R.color.blue_gray_300, label.context))
            } else {
                label.text = getClusterLabel(position)
            }
        }

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) {
            // Hide the placeholder item in the dropdown
            View(parent.context)
        } else {
            // Unlike getView, convertView is ignored and a new row is inflated on every call.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cluster_dropdown, parent, false)

            view.apply { findViewById<TextView>(R.id.label).text = getClusterLabel(position) }

            view
        }
    }

    /**
     * Yields null at position 0 because getItem returns the null placeholder there.
     */
    private fun getClusterLabel(position: Int) = getItem(position)?.label
}
