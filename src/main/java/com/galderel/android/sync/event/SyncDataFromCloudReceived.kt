/*
 * Empty class without fields or methods, so instances carry no data beyond their type.
 */
package com.galderel.android.sync.event

class SyncDataFromCloudReceived {
}
