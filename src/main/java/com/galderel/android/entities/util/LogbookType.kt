/*
 * Lists the kinds of event a logbook entry can record.
 */
package com.galderel.android.entities.util

enum class LogbookType {
    Created, Recorded, Closed, Taken, HandOver, HandOverCrewLead, Moved, Changed, Deleted
}
