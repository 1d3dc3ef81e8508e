package com.galderel.android.database.sqlAccessor

/**
 * SQL Accessor for [DictionaryEntry]
 */
class DictionaryEntrySqlAccessor : KeyValueHolderSqlAccessor()
