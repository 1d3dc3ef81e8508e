/*
 * Callback for error rows: row taps arrive through ChildClickListener, and confirmed discards
 * through onDiscard.
 */
package com.galderel.android.modules.conflict.base

import com.meldeto.ChildClickListener
import com.galderel.android.entities.sync.error.DataModificationError

interface DataModificationErrorActionListener : ChildClickListener<DataModificationError> {

    fun onDiscard(error: DataModificationError)

}
