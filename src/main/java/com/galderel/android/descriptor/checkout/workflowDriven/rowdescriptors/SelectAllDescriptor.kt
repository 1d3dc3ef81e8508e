/*
 * Describes a single row whose label toggles between select all and deselect all over a fixed list
 * of ids. Its State maps the current action code to a label text. A click on the label passes the
 * ids, this descriptor's id and a UserInfo carrying the action to the row action listener.
 * bindData caches the label view, so bindAction only updates the screen after a bind.
 */
package com.galderel.android.descriptor.checkout.workflowDriven.rowdescriptors

import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes

import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.extensions.empty
import com.sap.fsm.R

class SelectAllDescriptor(@IdRes id: Int, state: State, private val ids: ArrayList<String>) : CustomLayoutRowDescriptor<SelectAllDescriptor.State>(
    R.layout.view_checkout_select_all, state) {

    private var labelView: TextView? = null

    override fun hasDividerEnabled(): Boolean = false

    init {
        setId(id)
    }

    override fun bindData(view: View?) {
        labelView = view?.findViewById(R.id.label)
        refreshLabelView()
    }

    private fun refreshLabelView() {
        labelView?.apply {
            text = data.getLabel()

            // The listener reads data when clicked, so it always reports the action current at
            // click time.
            setOnClickListener {
                onRowActionListener?.onCheckAction(ids, this@SelectAllDescriptor.getId(), data.getUserInfo(), 0)
            }
        }
    }

    fun bindAction(action: Int) {
        data.action = action
        refreshLabelView()
    }

    data class State(var action: Int, private val labels: Map<Int, String>) {
        fun getLabel(): String {
            // An action code with no entry in labels gives an empty label.
            return labels[action] ?: String.empty()
        }

        fun getUserInfo(): UserInfo {
            return UserInfo().also {
                it.putInfo(ACTION_KEY, action)
            }
        }
    }

    companion object {
        private const val ACTION_KEY = "action"

        const val ACTION_SELECT_ALL = 1
        const val ACTION_DESELECT_ALL = 2

        /**
         * Reads back the action stored by getUserInfo and gives null when userInfo is null.
         */
        fun getAction(userInfo: UserInfo?): Int? {
            return userInfo?.getInt(ACTION_KEY)
        }
    }
}
