/*
 * Binds a weekday header row. For a LogbookListFragment.DayOfWeek item it shows the translated
 * "today" text when the day is the current date, and the full weekday name otherwise.
 */
package com.galderel.android.modules.logbook

import android.view.ViewGroup
import android.widget.TextView

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

class LogbookProviderListWeekDayViewHolder @JvmOverloads constructor(parent: ViewGroup) : BaseRecyclerListViewHolder<DTOLogbook>(R.layout.logbook_list_week_item, parent, null) {

	private val name: TextView = itemView.findViewById(R.id.logbook_list_item_week)

	override fun bindObject(item: DTOLogbook, itemPosition: Int) {
		(item as? LogbookListFragment.DayOfWeek)?.run {
			name.text = if (TimeUtil.isSameDate(day, System.currentTimeMillis())) Language.trans(R.string.today) else TimeUtil.format("EEEE", day)
		}
	}
}
