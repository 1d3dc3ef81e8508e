/*
 * Runs queued callbacks each time the hosting activity resumes, in the order they were added. A
 * one-time callback is removed right after it runs. A repeating callback stays until onDestroy
 * clears the list.
 */
package com.galderel.android.components.activity

import com.galderel.android.components.IActivityComponent

class OnResumeActionsComponent : IActivityComponent {

    private val actions = ArrayList<Action>()

    override fun onResume() {
        val iterator = actions.iterator()
        while (iterator.hasNext()) {
            val action = iterator.next()
            action.action.invoke()
            if (action.isExecuteOneTimeOnly) {
                iterator.remove()
            }
        }
    }

    override fun onDestroy() {
        actions.clear()
        super.onDestroy()
    }

    fun addAction(action: () -> Unit, isExecuteOneTimeOnly: Boolean = true) {
        actions.add(Action(action, isExecuteOneTimeOnly))
    }

    private data class Action(val action: () -> Unit, val isExecuteOneTimeOnly: Boolean = true)
}
