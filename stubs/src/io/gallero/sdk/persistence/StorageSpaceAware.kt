// Stand-in for the Gallero SDK core's storage space interface (io.gallero.sdk.persistence), which
// is not in this tree.
package io.gallero.sdk.persistence

interface StorageSpaceAware {
    val usedDiskSpace: Long
    val availableDiskSpace: Long
    val totalDiskSpace: Long
}
