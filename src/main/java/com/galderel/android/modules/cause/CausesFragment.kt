/*
 * Lists the causes passed in its arguments, with one two-line row each. A row click asks the
 * hosting activity to show that cause, which only works inside CausesListWithDetailsContainer;
 * under any other activity the click does nothing. newInstance puts the list into the arguments,
 * so it is available again after recreation.
 */
package com.galderel.android.modules.cause

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseFragment
import com.galderel.android.entities.data.Cause
import com.sap.fsm.R

private const val ARG_CAUSES = "causes"

/**
 * The causes of a defect, one row each (code and description); a row opens the cause's details.
 */
class CausesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val causes = arguments?.getSerializable(ARG_CAUSES) as? ArrayList<Cause> ?: ArrayList()
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CauseAdapter(causes)
        }
    }

    private inner class CauseAdapter(private val causes: List<Cause>) : RecyclerView.Adapter<CauseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CauseViewHolder =
            CauseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.double_line_list_item, parent, false))

        override fun getItemCount(): Int = causes.size

        override fun onBindViewHolder(holder: CauseViewHolder, position: Int) {
            val cause = causes[position]
            holder.bind(cause)
            // The listener is set again on every bind, so a recycled row opens the cause it shows
            // now, not the one it showed before.
            holder.itemView.setOnClickListener {
                (activity as? CausesListWithDetailsContainer)?.showCauseDetails(cause)
            }
        }
    }

    private class CauseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val firstLine: TextView = itemView.findViewById(R.id.list_item_first_line)
        private val secondLine: TextView = itemView.findViewById(R.id.list_item_second_line)

        fun bind(cause: Cause) {
            firstLine.text = cause.code
            secondLine.text = cause.description
        }
    }

    companion object {
        /**
         * An ArrayList is needed because the list travels as a Serializable argument.
         */
        fun newInstance(causes: ArrayList<Cause>): CausesFragment = CausesFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_CAUSES, causes) }
        }
    }
}
