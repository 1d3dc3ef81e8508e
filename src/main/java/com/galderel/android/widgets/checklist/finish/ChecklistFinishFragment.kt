/*
 * Shows a checklist's finish page as a swipeable view. onAttach casts the host context to
 * ChecklistElementContainerCallback. onCreateView inflates the layout, binds the swipe component
 * to it and gives that component to the host. onDestroyView unbinds it. Android calls onAttach
 * before onCreateView, so the host is already set when the swipe actions are bound.
 */
package com.galderel.android.widgets.checklist.finish

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galderel.android.BaseFragment
import com.galderel.android.modules.checklistInstance.ChecklistElementContainerCallback
import com.sap.components.swipenavigation.ISwipeGestureComponent
import com.sap.components.swipenavigation.ViewSwipeGestureComponent
import com.sap.fsm.R

class ChecklistFinishFragment : BaseFragment() {
	private var rootView: View? = null
	private val viewSwipeListener = ViewSwipeGestureComponent()
	private var onElementListener: ChecklistElementContainerCallback? = null

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		rootView = inflater.inflate(R.layout.fragment_checklist_finish, container, false)
		setupSwipeListener(rootView!!)

		return rootView
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// If the host does not implement the callback, this cast throws ClassCastException.
		onElementListener = context as ChecklistElementContainerCallback
	}

	@Suppress("UNCHECKED_CAST")
	private fun setupSwipeListener(view: View) {
		viewSwipeListener.bind(view)
		onElementListener?.bindSwipeActions(viewSwipeListener as ISwipeGestureComponent<Any>, false, true)
	}

	override fun onDestroyView() {
		super.onDestroyView()

		rootView?.let {
			viewSwipeListener.unbind(it)
			rootView = null
		}
	}
}
