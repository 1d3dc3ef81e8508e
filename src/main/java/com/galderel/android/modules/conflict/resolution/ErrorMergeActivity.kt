package com.galderel.android.modules.conflict.resolution

import android.content.Context
import android.content.Intent
import com.galderel.android.entities.sync.error.DataModificationError

const val UNSUPPORTED_CONFLICT_MERGING_OBJECT = "unsupported_conflict_merging_object"

/**
 * Builds the intent for ErrorMergeActivity, passing the error under the "error" extra.
 */
fun getIntentForMergeActivity(context: Context, error: DataModificationError): Intent {
    val intent = Intent(context, ErrorMergeActivity::class.java)
    intent.putExtra("error", error)

    return intent
}
