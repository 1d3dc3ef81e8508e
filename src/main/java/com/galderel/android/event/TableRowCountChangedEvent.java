/*
 * Event with no fields; its type alone signals that a table's row count changed.
 */
package com.galderel.android.event;

public class TableRowCountChangedEvent {}
