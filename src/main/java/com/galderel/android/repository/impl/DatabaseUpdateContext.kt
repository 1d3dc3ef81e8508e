/*
 * Holds the options for one database update run: whether to use a transaction, an optional
 * statement cache, the update and sync flags, an optional coroutine scope and context, a progress
 * listener and a language code.
 */
package com.galderel.android.repository.impl

import com.galderel.android.net.itf.IProgressListener

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

import net.sqlcipher.database.SQLiteStatement

data class DatabaseUpdateContext(
    val needUseTransaction: Boolean,
    val statementsCache: MutableMap<String, SQLiteStatement>?,
    val isUpdate: Boolean,
    val isCalledToUpdateDuringSync: Boolean,
    val coroutineScope: CoroutineScope?,
    val coroutineContext: CoroutineContext?,
    val task: IProgressListener?,
    val languageCode: String?
) {
    /**
     * Lets callers omit languageCode, which is then set to null.
     */
    constructor(
        needUseTransaction: Boolean,
        statementsCache: MutableMap<String, SQLiteStatement>?,
        isUpdate: Boolean,
        isCalledToUpdateDuringSync: Boolean,
        coroutineScope: CoroutineScope?,
        coroutineContext: CoroutineContext?,
        task: IProgressListener?
    ) : this(needUseTransaction, statementsCache, isUpdate, isCalledToUpdateDuringSync, coroutineScope, coroutineContext, task, null)
}
