/*
 * Immutable pair of counts, unsynced objects and blocked objects, both set only by the
 * constructor.
 */
package com.galderel.android.async;

public class UnSyncResponseData {

	public final int unSyncObjCount;
	public final int blockedObjCount;

	public UnSyncResponseData(int unSyncObjCount, int blockedObjCount) {
		this.unSyncObjCount = unSyncObjCount;
		this.blockedObjCount = blockedObjCount;
	}
}
