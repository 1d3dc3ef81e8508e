/*
 * Event classes for the logbook screens, carried over EventBusUtils, plus the interface through
 * which week pages read the filter choice kept by their host.
 */
package com.galderel.android.modules.logbook

/**
 * Posted once the logbook data of a sync (or of the logbook stream) is stored; the logbook list
 * reloads.
 */
class LogbookAfterSyncUpdate

/**
 * Posted when a push notification announces a new external log; the logbook list reads the new
 * logbook data from the cloud.
 */
class LogbookNewExternalLog

/**
 * Asks the logbook lists to show only external events, or all events.
 */
class LogbookFilterChange(val isShowOnlyExternalEvents: Boolean)

/**
 * Sticky event: the user picked a day of another week. The logbook container moves its pager by
 * [differenceFromCurrent] weeks, and the list of that week scrolls to [date].
 */
class LogbookChangeWeek(val date: Long, val differenceFromCurrent: Int)

/**
 * Implemented by the screen hosting the logbook lists, which keeps the external-events choice
 * across the week pages.
 */
interface ILogbookFilterProvider {
    /**
     * In LogbookModuleContainer this stays null until the first LogbookFilterChange arrives.
     */
    val isShowOnlyExternalEvents: Boolean?
}
