/*
 * Lists the two logbook request kinds: creating logbooks and getting them.
 */
package com.galderel.android.sync.logbook

enum class RequestType {
    CREATE,
    GET;
}
