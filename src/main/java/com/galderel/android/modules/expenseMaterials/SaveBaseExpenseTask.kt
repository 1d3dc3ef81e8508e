/*
 * Saves daily repeated copies of expenses on a background task inside one database transaction,
 * with a saving indicator shown before and hidden afterwards. Repetition applies only to an
 * expense whose repeat-until date lies after its start date. For such an expense, doInBackground
 * creates one copy for each calendar day after the start date. Each copy gets a fresh id, creation
 * time and date, is saved, and is then handed to the optional partial-save callback. Only these
 * copies are written here, not the passed expense itself. The post-save actions are passed on to
 * the base task.
 */
package com.galderel.android.modules.expenseMaterials

import com.galderel.android.database.IDHelper
import com.galderel.android.entities.dto.DTOBaseExpense
import com.galderel.android.modules.actions.OnOperationCompleted
import com.galderel.android.repository.IRepository
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.task.OnOperationCompletedTask
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.loading.LoadingListener
import com.galderel.extensions.TAG
import com.sap.fsm.R
import net.sqlcipher.database.SQLiteException
import org.joda.time.DateTime
import org.joda.time.Days
import utilities.Trace
import java.util.Calendar

internal class SaveBaseExpenseTask<T : DTOBaseExpense>(
    private val listener: LoadingListener?,
    private val onPartialSave: ((T) -> Unit)?,
    vararg postSaveActions: OnOperationCompleted,
) : OnOperationCompletedTask<T>(*postSaveActions) {

    override fun onPreExecute() {
        super.onPreExecute()
        listener?.showLoading(true, R.string.Activities_Saving_L)
    }

    override fun doInBackground(vararg params: T): Boolean {
        // A call without expenses saves nothing and reports false.
        if(params.isEmpty()){
            return false
        }

        val sqlRepository = RepositoryProvider.getSqlRepository() ?: return true
        var isTransactionActive = false
        var isTransactionSuccessful = true

        try {
            // The returned flag is kept so that finally ends only a transaction this call actually
            // began.
            isTransactionActive = sqlRepository.beginTransaction()

            for(dtoBaseExpense in params) {
                val baseExpenseStartDate = dtoBaseExpense.date
                val baseExpenseRepeatUntilDate = dtoBaseExpense.repeatUntil

                // one copy per day after the start date, up to the repeat-until date
                if(baseExpenseRepeatUntilDate > 0 && baseExpenseStartDate < baseExpenseRepeatUntilDate){
                    // Days are counted between local dates, so time of day is ignored. A start at
                    // 10:00 on day 1 with repeat-until at 08:00 on day 4 gives 3, producing copies
                    // on days 2, 3 and 4 at 10:00.
                    val numberOfDays = Days.daysBetween(
                        DateTime(baseExpenseStartDate).toLocalDate(),
                        DateTime(baseExpenseRepeatUntilDate).toLocalDate()
                    ).days

                    if(numberOfDays > 0){
                        // The calendar advances cumulatively across iterations, so each copy lands
                        // one day after the previous one.
                        val workTimeClone = Calendar.getInstance()
                        workTimeClone.timeInMillis = baseExpenseStartDate

                        for(x in 0 until numberOfDays){
                            workTimeClone.add(Calendar.DATE, 1)

                            // Every copy is made from the passed expense, not from the previous
                            // copy.
                            val clone = JavaUtils.copy(dtoBaseExpense)

                            clone?.apply {
                                id = IDHelper.generateNew()
                                isProxy = false
                                createDateTime = TimeUtil.getCurrentTime()
                                createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
                                date = workTimeClone.timeInMillis
                                // rawOffset is the zone's standard offset and does not include
                                // daylight saving time.
                                dateTimeTimeZone = workTimeClone.timeZone.rawOffset
                            }

                            var isSaved = false
                            isSaved = save(sqlRepository, clone)

                            // A failed save, including a null copy, stops this expense's copies
                            // and marks the transaction unsuccessful, so the method returns false.
                            if (!isSaved) {
                                isTransactionSuccessful = false
                                break
                            }

                            if (clone != null) {
                                // Runs on the background thread once per saved copy, before the
                                // transaction is ended.
                                onPartialSave?.let {onPartialSave ->
                                    onPartialSave.invoke(clone)
                                }
                            }
                        }
                    }
                }
            }

            // The return value reflects whether every copy was saved without an SQLiteException.
            return isTransactionSuccessful
        } catch (e : SQLiteException) {
            // Separates a failure to begin a transaction, logged together with the repository's
            // in-transaction state, from other SQL errors.
            if(e.message?.contains("cannot start a transaction") == true) {
                Trace.e(
                    TAG,
                    String.format(
                        "sql error during work time save as another transaction existed: %b",
                        sqlRepository.isDatabaseInTransaction
                    ),
                    e
                )
            } else {
                Trace.e(TAG, "sql error during work time save", e)
            }

            return false
        } finally {
            if (isTransactionActive) {
                // Runs on every exit, including returns and exceptions, passing the success flag
                // collected by the loop.
                sqlRepository.endTransaction(isTransactionSuccessful)
            }
        }
    }

    /**
     * A null copy counts as a failed save; otherwise the repository's newOrUpdateObj result is
     * returned.
     */
    private fun save(repository: IRepository, toSave: T?): Boolean {
        return if (toSave != null) {
            val expenseSaved = repository.newOrUpdateObj(toSave)
            expenseSaved
        } else {
            false
        }
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        listener?.hideLoading(false, 0)
    }

    /**
     * Hiding the indicator here as well as in onPostExecute closes it whether the task finishes or
     * is cancelled.
     */
    override fun onCancelled(result: Boolean?) {
        super.onCancelled(result)
        listener?.hideLoading(false, 0)
    }

}
