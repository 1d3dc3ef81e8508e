/*
 * Lists the chapters passed in the fragment's arguments, each with a button that asks the host to
 * jump to that chapter. onCreate copies the chapters into a list held by the fragment and creates
 * the adapter. onAttach casts the host to both callback interfaces. onCreateView inflates the
 * layout and binds swipe gestures. onActivityCreated then connects the adapter to the recycler.
 * The inner adapter and view holders read the fragment's chapters list and listener directly, and
 * a button click sends the row's chapter to onJumpToChapter.
 */
package com.galderel.android.widgets.checklist.finish

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseFragment
import com.galderel.android.entities.checklist.ChecklistChapter
import com.galderel.android.modules.checklistInstance.ChecklistElementContainerCallback
import com.sap.components.swipenavigation.ISwipeGestureComponent
import com.sap.components.swipenavigation.ViewSwipeGestureComponent
import com.sap.fsm.R

class ChecklistUnfilledRequiredFinishFragment : BaseFragment() {
	private var rootView: View? = null
	private var listener: ChecklistUnfilledRequiredCloseFragmentCallback? = null
	private var onElementListener: ChecklistElementContainerCallback? = null
	private var recycler: RecyclerView? = null
	private lateinit var adapter: ChaptersAdapter
	/**
	 * Filled once in onCreate and read by ChaptersAdapter. If the fragment has no arguments, it
	 * stays empty and the list shows no rows.
	 */
	private val chapters = mutableListOf<ChecklistChapter>()
	private val viewSwipeListener = ViewSwipeGestureComponent()

	@Suppress("UNCHECKED_CAST")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		arguments?.let {
			// If the bundle has no chapters key, this cast fails, because null is not a List. The
			// element type is not checked.
			chapters.addAll(it.getSerializable(CHAPTERS_KEY) as List<ChecklistChapter>)
		}

		adapter = ChaptersAdapter()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		onElementListener = context as ChecklistElementContainerCallback
		// The host must implement both interfaces, or one of these casts throws
		// ClassCastException.
		listener = context as ChecklistUnfilledRequiredCloseFragmentCallback
	}

	override fun onDetach() {
		super.onDetach()
		// After this, chapter clicks do nothing, because onBindViewHolder calls the listener with
		// a safe call.
		listener = null
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		rootView = inflater.inflate(R.layout.fragment_unfilled_required_checklist_finish, container, false)
		recycler = rootView?.findViewById(R.id.chapters_list)

        rootView?.let {
            setupSwipeListener(it)
        }

		return rootView
	}

	@Suppress("UNCHECKED_CAST")
	private fun setupSwipeListener(view: View) {
		viewSwipeListener.bind(view)
		onElementListener?.bindSwipeActions(viewSwipeListener as ISwipeGestureComponent<Any>, false, true)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// This runs after onCreateView, so recycler has already been looked up in the inflated
		// layout.
		recycler?.layoutManager = LinearLayoutManager(context)
		recycler?.adapter = adapter
	}

	override fun onDestroyView() {
		super.onDestroyView()

		rootView?.let {
			viewSwipeListener.unbind(it)
			rootView = null
		}
	}

	inner class ChaptersAdapter : RecyclerView.Adapter<ViewHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_unfilled_required_checklist_finish_item_list_item, parent, false)
			return ViewHolder(view)
		}

		override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
			val item = chapters[position]
			viewHolder.bind(item) {
				// viewHolder.item is the chapter set by the bind call just above, so the click
				// reports the chapter the row currently shows.
				listener?.onJumpToChapter(viewHolder.item)
			}
		}

		override fun getItemCount(): Int = chapters.count()
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val title: TextView = itemView.findViewById(R.id.chapter_title)
		private val button: View = itemView.findViewById(R.id.chapter_jump)
		lateinit var item: ChecklistChapter

		@SuppressLint("SetTextI18n")
		fun bind(item: ChecklistChapter, clickListener: View.OnClickListener) {
			this.item = item
			// For example, chapterNumber 3 and title "Safety" are shown as "3 Safety".
			title.text = "${item.chapterNumber} ${item.title}"
			button.setOnClickListener(clickListener)
		}
	}
}
