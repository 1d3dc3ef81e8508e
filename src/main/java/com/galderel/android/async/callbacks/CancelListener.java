/*
 * Interface whose one method takes a new DBLoadingRequest and returns a cancel decision.
 */
package com.galderel.android.async.callbacks;

import com.galderel.android.async.DBLoadingRequest;

public interface CancelListener {
	boolean shouldCancel(DBLoadingRequest<?, ?> newRequest);

}
