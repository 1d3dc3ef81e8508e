/*
 * Binds one sync error to a list row that shows its title and its short and long descriptions,
 * together with either a green status badge for a merged error or a discard button. The discard
 * button opens a confirmation dialog, and only the Yes answer calls the listener's onDiscard. Rows
 * are recycled, so every bind sets both the badge and the button, and nothing carries over from
 * the error the row showed before.
 */
package com.galderel.android.modules.conflict.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageButton
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import com.meldeto.ExpandableRecyclerViewAdapter
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.text.CustomFontTextView
import com.galderel.extensions.empty
import com.sap.fsm.R

class DataModificationErrorViewHolder(parent: ViewGroup, private val listener: DataModificationErrorActionListener) :
    ExpandableRecyclerViewAdapter.CViewHolder<DataModificationError>(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_data_modification_error_view_holder, parent, false
        )
    ) {

    private val title: CustomFontTextView = itemView.findViewById(com.galderel.R.id.title)
    private val status: CustomFontTextView = itemView.findViewById(R.id.status)
    private val actionButton: ImageButton = itemView.findViewById(R.id.action_button)
    private val shortDescription: CustomFontTextView = itemView.findViewById(R.id.short_description)
    private val longDescription: CustomFontTextView = itemView.findViewById(R.id.long_description)

    override fun bind(position: Int, value: DataModificationError, childIndex: Int) {
        super.bind(position, value, childIndex)

        // Merged rows lose both the button and its click handler; unmerged rows get a new handler
        // bound to this error, which replaces any handler left from an earlier bind.
        if (value.isMerged) {
            hideActionButton()
            // A missing translation gives empty text, which updateStatus treats as blank, so the
            // badge stays hidden.
            val statusMessage = Language.trans(R.string.sync_conflict_status_updated) ?: String.empty()
            updateStatus(statusMessage, AndroidUtils.getColor(R.color.green, itemView.context))
        } else {
            setupActionToDiscard(value)
        }

        // The title and the fallback short description come from the local object; without a local
        // object both are null and the views show no text.
        val errorResolutionData = value.localObject?.pickSyncConflictDescription()

        title.text = errorResolutionData?.title

        val valueShortDescription = value.shortDescription
        // The error's own short description is used when present; only an empty one falls back to
        // the conflict description.
        shortDescription.text = if (valueShortDescription.isEmpty()) {
            errorResolutionData?.shortDescription
        } else {
            valueShortDescription
        }

        longDescription.text = value.description
    }

    // A blank status text hides the status badge.
    private fun updateStatus(
        statusText: String = String.empty(),
        @ColorInt backgroundColor: Int = Color.TRANSPARENT
    ) {
        if (statusText.isBlank()) {
            status.visibility = View.GONE
        } else {
            status.text = statusText

            // This cast throws unless the status view's background is a GradientDrawable.
            val background = status.background as GradientDrawable
            background.setColor(backgroundColor)

            status.visibility = View.VISIBLE
        }
    }

    private fun setupActionToDiscard(error: DataModificationError) {
        // Called with the default values, so unmerged rows hide the status badge.
        updateStatus()
        actionButton.visibility = View.VISIBLE

        actionButton.setOnClickListener {
            AlertDialog.Builder(itemView.context)
                .setTitle(Language.trans(R.string.sync_conflict_discard_confirmation_title))
                .setMessage(Language.trans(R.string.validation_error_discard_confirmation_message))
                .setPositiveButton(Language.trans(R.string.General_Yes_L)) { dialog, _ ->
                    dialog.dismiss()
                    // The error captured when the row was bound is passed on; rebinding the row to
                    // another error installs a new handler for that error.
                    this.listener.onDiscard(error)
                }
                .setNegativeButton(Language.trans(R.string.General_No_L)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    private fun hideActionButton() {
        actionButton.visibility = View.GONE
        // The listener is cleared as well as hidden, so a merged row keeps no handler that could
        // discard it.
        actionButton.setOnClickListener(null)
    }

}
