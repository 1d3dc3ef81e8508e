package com.galderel.android.widgets.descriptor.inline.dropdown

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.galderel.android.entities.UserInfo
import com.sap.fsm.R

/**
 * Dialog to show the form fragments in a [DialogFragment] instead of a [android.app.Activity].
 */
class DropDownOptionSelectorDialog(private val onDismissListener: ((dialogIdKey: Int) -> Unit)? = null) : DialogFragment() {

    /**
     * The dialog hosts the fragment named by the user info, forced into inline mode.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // the arguments must include the user info and the dialog should be dismissed if it doesn't include such.
        val rootView = inflater.inflate(R.layout.frame_layout, container, false)
        val args = arguments
        var commitId: Int? = null
        if (args != null) {
            val userInfo: UserInfo?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                userInfo = args.getParcelable("general_user_info_key", UserInfo::class.java)
            } else {
                userInfo = args.getParcelable<UserInfo>("general_user_info_key")
            }
            // These flags are written into the same user info that is passed on to the target
            // fragment.
            if (userInfo != null) {
                userInfo.putInfo("general_target_activity_action_type", 0)
                userInfo.putInfo("in_inline_mode", true)

                val targetFragmentClass = userInfo.getObjectClass("module_target_fragment_class")
                // Fails quietly to null when the class is missing, is not a Fragment, or the
                // result is otherwise unusable; the dialog is then dismissed.
                val target = targetFragmentClass?.newInstance() as? Fragment
                if (target != null) {
                    val dialogArgs = Bundle()
                    dialogArgs.putParcelable("general_user_info_key", userInfo)
                    target.arguments = dialogArgs

                    commitId = childFragmentManager.beginTransaction()
                        .add(R.id.contentFrame, target, null)
                        .commit()
                }
            }
        }

        // Missing arguments, missing user info or no target fragment all leave commitId null.
        if (commitId == null) {
            // dismiss the dialog if adding the fragment has failed.
            dismiss()
        }

        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.galderel.R.style.Theme_AppCompat_Light_Dialog_Alert)
    }

    /**
     * Without a "dialogId" argument the listener receives 0.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Notify the listener with the dialog id when the dialog is dismissed
        onDismissListener?.invoke(arguments?.getInt("dialogId") ?: 0)
        super.onDismiss(dialog)
    }
}
