/*
 * Renders the offline report as an expandable list where each group has a parent row, child rows
 * and an optional footer row. The base ExpandableRecyclerViewAdapter takes the group list and
 * click listener and asks this class for a holder per row kind; each factory inflates its layout
 * and wraps it in the matching inner holder. Holders are reused, so every bind sets or hides each
 * view it owns, and child rows rebuild their UDF section from fresh descriptors.
 */
package com.galderel.android.modules.act.workflow.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meldeto.ChildClickListener
import com.meldeto.ExpandableRecyclerViewAdapter
import com.meldeto.GroupData
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.udf.NoUdfValueIdProvider
import com.galderel.android.descriptor.udf.getDetailUDFRowDescriptor
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R

/**
 * The out projection on the child type lets groups whose children carry different realValue types
 * share one list, since every child is read only as OfflineReportChildData<*>.
 */
class OfflineReportContentAdapter(
        data:ArrayList<GroupData<OfflineReportParentData, out OfflineReportChildData<*>, OfflineReportFooterData?>>,
        childClickListener: ChildClickListener<OfflineReportChildData<*>>):ExpandableRecyclerViewAdapter<OfflineReportParentData, OfflineReportChildData<*>, OfflineReportFooterData?>
        (data, childClickListener) {
    override fun onCreateParentViewHolder(parent: ViewGroup): PViewHolder<OfflineReportParentData> {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params while leaving attachment to the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_offline_report_content_parent_row, parent, false)
        return ParentViewHolder(view)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup): CViewHolder<OfflineReportChildData<*>> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_offline_report_content_child_row, parent, false)
        return ChildViewHolder(view)
    }


    @SuppressLint("InflateParams")
    override fun onCreateGroupFooterViewHolder(parent: ViewGroup): FViewHolder<OfflineReportFooterData?> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_offline_report_content_group_footer_row, parent, false)
        return FooterViewHolder(view)
    }

    private inner class ParentViewHolder(view: View) : PViewHolder<OfflineReportParentData>(view) {
        private val icon = itemView.findViewById<ImageView>(com.galderel.R.id.icon)
        private val label = itemView.findViewById<TextView>(R.id.label)
        private val content = itemView.findViewById<TextView>(com.galderel.R.id.content)
        private val action = itemView.findViewById<ImageView>(R.id.action)

        override fun bind(position: Int, value: OfflineReportParentData, isExpanded: Boolean) {
            super.bind(position, value, isExpanded)
            icon.setImageResource(value.icon)
            label.text = value.label
            content.text = value.content
            // The arrow is reset on every bind: an expanded group shows arrow_up, a collapsed one
            // arrow_down.
            action.setImageResource(if(isExpanded) R.drawable.arrow_up else R.drawable.arrow_down)
        }
    }

    private inner class ChildViewHolder(view: View) : CViewHolder<OfflineReportChildData<*>>(view) {
        private val header = itemView.findViewById<TextView>(R.id.header)
        private val icon1 = itemView.findViewById<ImageView>(R.id.icon1)
        private val icon2 = itemView.findViewById<ImageView>(R.id.icon2)

        private val leftTopLabel = itemView.findViewById<TextView>(R.id.left_top_label)
        private val leftMidLabel = itemView.findViewById<TextView>(R.id.left_mid_label)
        private val leftBottomLabel = itemView.findViewById<TextView>(R.id.left_bottom_label)
        private val rightTopLabel = itemView.findViewById<TextView>(R.id.right_top_label)
        private val rightMidLabel = itemView.findViewById<TextView>(R.id.right_mid_label)
        private val rightBottomLabel = itemView.findViewById<TextView>(R.id.right_bottom_label)

        private val udfsGroup = itemView.findViewById<LinearLayout>(R.id.udfs_group)

        /**
         * Each label goes through AndroidUtils.setTextOrHideIfEmpty, so whether a slot is shown is
         * decided by that helper rather than by this holder.
         */
        override fun bind(position: Int, value: OfflineReportChildData<*>, childIndex: Int) {
            super.bind(position, value, childIndex)
            AndroidUtils.setTextOrHideIfEmpty(value.header, header)
            icon1.setImageResource(value.icon1)
            icon2.setImageResource(value.icon2)
            AndroidUtils.setTextOrHideIfEmpty(value.leftTopLabel, leftTopLabel)
            AndroidUtils.setTextOrHideIfEmpty(value.leftMidLabel, leftMidLabel)
            // maxLines is set on every bind because a recycled holder would otherwise keep the
            // previous child's limit; with default properties it is 2, and a caller passing
            // OfflineReportChildProperties(4) gets up to four lines.
            leftMidLabel.maxLines = value.offlineReportChildProperties.maxLinesOfLeftMidLabel
            AndroidUtils.setTextOrHideIfEmpty(value.leftBottomLabel, leftBottomLabel)
            AndroidUtils.setTextOrHideIfEmpty(value.rightTopLabel, rightTopLabel)
            AndroidUtils.setTextOrHideIfEmpty(value.rightMidLabel, rightMidLabel)
            AndroidUtils.setTextOrHideIfEmpty(value.rightBottomLabel, rightBottomLabel)

            // Clearing first is needed because the holder may be reused; without it, rows from an
            // earlier child would stay and new ones would be appended after them. For udfs [a,
            // null, b] where b yields no descriptor, the group ends with one row.
            udfsGroup.removeAllViews()
            for (i in value.udfs.indices) {
                // Null entries in udfs are skipped. A row is added only when a descriptor comes
                // back, so the group may end up with fewer views than udfs, or none.
                val row = getDetailUDFRowDescriptor(
                    value.udfs[i] ?: continue,
                    null,
                    false,
                    true,
                    value.language,
                    false,
                    NoUdfValueIdProvider.DEFAULT
                )
                if (row != null) {
                    // The descriptor is put in show mode and marked neither editable nor erasable
                    // before its view is created, so the row view is built from these settings.
                    row.setMode(IDescriptor.ActionModeType.MODE_SHOW)
                    row.isEditable = false
                    row.isErasable = false
                    // A fresh row view is created for each UDF on every bind; it is initialized
                    // with its descriptor and refreshed before being added, keeping the order of
                    // udfs.
                    val view = row.getRowViewInstance(itemView.context)
                    view.initialize(row, null)
                    view.notifyDataChanged()
                    udfsGroup.addView(view)
                }
            }
        }
    }

    /**
     * Footer holder with the six corner labels plus a separate right footer label, and no icons.
     */
    private inner class FooterViewHolder(view: View) : FViewHolder<OfflineReportFooterData?>(view) {
        private val leftTopLabel = itemView.findViewById<TextView>(R.id.left_top_label)
        private val leftMidLabel = itemView.findViewById<TextView>(R.id.left_mid_label)
        private val leftBottomLabel = itemView.findViewById<TextView>(R.id.left_bottom_label)
        private val rightTopLabel = itemView.findViewById<TextView>(R.id.right_top_label)
        private val rightMidLabel = itemView.findViewById<TextView>(R.id.right_mid_label)
        private val rightBottomLabel = itemView.findViewById<TextView>(R.id.right_bottom_label)
        private val rightFooter = itemView.findViewById<TextView>(R.id.right_footer)
        override fun bind(position: Int, value: OfflineReportFooterData?, childIndex: Int) {
            super.bind(position, value, childIndex)
            // A group may have no footer. When value is null all footer labels are hidden so a
            // recycled holder shows nothing stale.
            if (null != value) {
                AndroidUtils.setTextOrHideIfEmpty(value.leftTopLabel, leftTopLabel)
                AndroidUtils.setTextOrHideIfEmpty(value.leftMidLabel, leftMidLabel)
                AndroidUtils.setTextOrHideIfEmpty(value.leftBottomLabel, leftBottomLabel)
                AndroidUtils.setTextOrHideIfEmpty(value.rightTopLabel, rightTopLabel)
                AndroidUtils.setTextOrHideIfEmpty(value.rightMidLabel, rightMidLabel)
                AndroidUtils.setTextOrHideIfEmpty(value.rightBottomLabel, rightBottomLabel)
                AndroidUtils.setTextOrHideIfEmpty(value.rightFooter, rightFooter)
            } else {
                // All seven footer views are listed here, so a field added to this holder must
                // also be added to this list or it may keep data from an earlier group.
                listOf(leftTopLabel, leftMidLabel, leftBottomLabel, rightTopLabel, rightMidLabel,
                        rightBottomLabel, rightFooter).forEach { it.visibility = View.GONE }
            }
        }
    }
}
