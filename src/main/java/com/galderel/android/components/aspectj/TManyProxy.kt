/*
 * An AspectJ around-advice that lazily backs DTOArray with database results. Before any DTOArray
 * method runs, it loads GUIDs or a cursor and row count from the repository, and then proceeds
 * with the original call. realGuids triggers a one-time GUID query through dtosIdStmt, and
 * createCopy passes through untouched. Every other method reopens the cursor when the array is not
 * yet realized or its cursor is null or closed, provided the repository is initialized. The
 * companion object builds the singleton aspect instance that woven code fetches through aspectOf.
 */
package com.galderel.android.components.aspectj

import com.galderel.android.database.async.closeAsync
import com.galderel.android.database.impl.DTOArray
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.TAG
import com.galderel.extensions.equalsAnyString
import net.sqlcipher.database.SQLiteException
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import utilities.Trace

@Aspect
class TManyProxy {

    private val realGuidsMethod = "realGuids"
    private val createCopyMethod = "createCopy"

    @Around("execution(* com.galderel.android.database.impl.DTOArray.*(..))")
    @Throws(Throwable::class)
    fun around(joinPoint: ProceedingJoinPoint): Any? {
        (joinPoint.getThis() as DTOArray<*>?)?.let { arrayProxy ->
            when (joinPoint.staticPart.signature.name) {
                // GUIDs load only while targetGuids is null, so later calls reuse the first
                // result.
                realGuidsMethod -> { // border condition to see that realGuids() is called
                    if (arrayProxy.targetGuids == null) {
                        loadTargetGuids(arrayProxy)
                    }
                }
                createCopyMethod -> {} // createCopy() is left alone
                else -> if (canCreateAndLoadCursor(arrayProxy)) { // all other methods
                    loadArraySize(arrayProxy)
                }
            }
        }
        return joinPoint.proceed()
    }

    /**
     * For example, a realized array whose cursor was closed still returns true and gets a fresh
     * cursor. An uninitialized repository blocks loading in every case.
     */
    private fun canCreateAndLoadCursor(arrayProxy: DTOArray<*>?): Boolean {
        return arrayProxy != null && (!arrayProxy.isRealized
                || arrayProxy.cursor.let { it == null || it.isClosed })
                && RepositoryProvider.isInitialized()
    }

    private fun SQLiteException.isSQLQueryInterruptedException(): Boolean =
        message.equalsAnyString(true, "interrupted", "not an error")

    private fun loadArraySize(arrayProxy: DTOArray<*>?) {
        arrayProxy?.let {
            // isRealized is set before the query, so a missing statement, a missing repository or
            // a failed count still leaves the array realized. Only the null-or-closed cursor check
            // lets a later call retry.
            arrayProxy.isRealized = true
            arrayProxy.cursor = arrayProxy.queryStmt?.let { RepositoryProvider.getRepository()?.queryObjs(it, arrayProxy.stmtArguments) }
            if (arrayProxy.cursor != null && arrayProxy.cursor?.isClosed == false) {
                try {
                    // Reading count can throw SQLiteException. The cursor is then closed and the
                    // size reset to 0.
                    arrayProxy.arraySize = arrayProxy.cursor?.count ?: 0
                } catch (e: SQLiteException) {
                    arrayProxy.cursor.closeAsync()
                    arrayProxy.arraySize = 0
                    // Messages equal to "interrupted" or "not an error", ignoring case, are only
                    // logged as a warning. Any other failure is rethrown to the caller of the
                    // advised method.
                    if (e.isSQLQueryInterruptedException()) {
                        Trace.w(arrayProxy.TAG, "Sql query was interrupted or canceled: ${arrayProxy.queryStmt}")
                    } else {
                        throw e
                    }
                }
            }
        }
    }

    private fun loadTargetGuids(array: DTOArray<*>) {
        if (array.dtosIdStmt != null && RepositoryProvider.isInitialized()) {
            RepositoryProvider.getRepository()?.queryObjs(array.dtosIdStmt!!, array.stmtArguments)
                ?.let { cursor ->
                    array.targetGuids = ArrayList<String>().apply {
                        while (cursor.moveToNext()) {
                            // Only the first column of each row is read, and it is stored as a
                            // GUID.
                            add(cursor.getString(0))
                        }
                    }
                    // Closed only when a cursor came back; a null query result leaves targetGuids
                    // unchanged.
                    cursor.closeAsync()
                }
        }
    }

    companion object {
        /**
         * Holds the exception from building the instance, so aspectOf can attach it to
         * NoAspectBoundException.
         */
        private var initFailureCause: Throwable? = null

        @JvmStatic
        @Suppress("NewApi")
        fun aspectOf(): TManyProxy {
            @Suppress("NAME_SHADOWING")
            val perSingletonInstance = perSingletonInstance
                ?: throw NoAspectBoundException(
                    "com.galderel.android.components.aspectj.TManyProxy",
                    initFailureCause
                )
            return perSingletonInstance
        }

        @JvmStatic
        @Suppress("NewApi")
        fun hasAspect(): Boolean {
            return perSingletonInstance != null
        }

        private var perSingletonInstance: TManyProxy? = null

        /**
         * Companion initializers run in textual order, and both fields are declared above this
         * block. A null initializer placed after it would overwrite the instance just created.
         */
        init {
            try {
                postClinit()
            } catch (e: Throwable) {
                initFailureCause = e
            }
        }

        private fun postClinit() {
            perSingletonInstance = TManyProxy()
        }
    }
}
