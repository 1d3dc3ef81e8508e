/*
 * Moves one column's value between a database cursor and a reflected field of a Persistent entity.
 * setValue looks up the column index by name, and validateIndex rejects an absent column, for
 * which getColumnIndex gives -1. updateValue then skips SQL NULLs and null results from
 * getValueFromCursor before setupField writes the field through the delegate helper. Subclasses
 * override getValueFromCursor to read a typed value, and may override updateValue or validateIndex
 * to change how the field is filled. The listed reflection failures are logged rather than thrown.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dtoData.getValueFromFieldByDelegate
import com.galderel.android.entities.dtoData.setValueToFieldByDelegate
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullOrEmpty
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.jvm.kotlinProperty
import net.sqlcipher.Cursor
import utilities.Trace

open class DBFieldValueAccessorBase<T : Persistent, V>(column: DBColumn, field: Field) : IDBFieldValueAccessor<T, V> {

    protected val column: DBColumn = column
    protected val field: Field = field
    override var foreignTableClass: Class<Persistent>? = null
    /**
     * Resolved once, on first use; it is null when the field has no Kotlin property or that
     * property is not mutable.
     */
    protected val kotlinProperty: KMutableProperty1<T, V>? by lazy { field.kotlinProperty as? KMutableProperty1<T, V> }

    private fun setValueOfObj(obj: T, cursor: Cursor, index: Int) {
        // An index that fails validation is logged as a warning, and the field keeps whatever
        // value it had.
        if (validateIndex(index)) {
            // Only these four reflection exceptions are caught; anything else thrown while reading
            // the cursor reaches the caller.
            try {
                updateValue(obj, cursor, index)
            } catch (e: IllegalAccessException) {
                printErrorOnSetValuesMessage(e, obj)
            } catch (e: NoSuchMethodException) {
                printErrorOnSetValuesMessage(e, obj)
            } catch (e: InstantiationException) {
                printErrorOnSetValuesMessage(e, obj)
            } catch (e: InvocationTargetException) {
                printErrorOnSetValuesMessage(e, obj)
            }
        } else {
            printNoValueInCursor(obj)
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
    protected open fun updateValue(obj: T, cursor: Cursor, index: Int) {
        if (!cursor.isNull(index)) {
            val value = getValueFromCursor(cursor, index, column.columnName)
            if (value != null) {
                setupField(obj, value)
            }
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
    protected open fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): V? = null

    protected open fun setupField(obj: T, value: V) {
        // Lets reflection write private fields.
        field.isAccessible = true
        setValueToFieldByDelegate(field, obj, value, ::setValueToField)
    }

    protected open fun setValueToField(obj: T, value: V) {
        field.set(obj, value)
    }

    protected open fun validateIndex(index: Int): Boolean = index >= 0

    private fun printErrorOnSetValuesMessage(e: Exception, obj: T) {
        val objectName = obj.javaClass.simpleName
        val columnName = column.columnName ?: "null"
        Trace.e(TAG, String.format("Failed to get the field with column name: $columnName of $objectName"), e)
    }

    private fun printNoValueInCursor(obj: T) {
        val columnName = column.columnName ?: "null"
        val objectName = obj.javaClass.simpleName
        Trace.w(TAG, "try to get the value of null column($columnName) but it does not exist in cursor, object class: $objectName")
    }

    override fun setValue(targetObject: T, cursor: Cursor) {
        val colName: String? = column.columnName
        // An accessor whose column has no name is skipped silently, with no warning logged.
        if (colName.isNotNullOrEmpty()) {
            val index = cursor.getColumnIndex(colName)
            setValueOfObj(targetObject, cursor, index)
        }
    }

    @Throws(IllegalAccessException::class)
    override fun getValueFromField(targetObject: T): V? {
        return getValueFromFieldByDelegate(field, targetObject)
    }
}
