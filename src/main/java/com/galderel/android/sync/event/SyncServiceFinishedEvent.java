/*
 * Holds the result of one sync run: type, duration, an optional exception, a cancellation flag,
 * and company and account ids. Only the nested Builder can create it. The Builder fills one
 * instance in place, and build hands back that same instance, so setter calls made after build
 * still change the returned event. addToBundle stores the event as a Serializable under
 * BUNDLE_KEY.
 */
package com.galderel.android.sync.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;

import java.io.Serializable;

/**
 * Sent whenever the sync service finishes its work, regardless if the work
 * was successfully completed, was cancelled or an error occurred.
 */
public class SyncServiceFinishedEvent implements Serializable {

    public static final String BUNDLE_KEY = "SyncServiceFinishedEvent";

    private int syncType;
    private long syncDuration;
    private GalderelException syncException;
    private boolean wasCancelled;
    private String companyId;
    private String accountId;

    private SyncServiceFinishedEvent() {
        // prevent direct instantiation.
    }

    public boolean hasSyncException() {
        return syncException != null;
    }

    public long getSyncDuration() {
        return syncDuration;
    }

    @Nullable
    public GalderelException getSyncException() {
        return syncException;
    }

    public int getSyncType() {
        return syncType;
    }

    public boolean wasCancelled() {
        return wasCancelled;
    }

    /**
     * A cancelled event fails here twice over, because setWasCancelled also records an exception.
     */
    public boolean isSuccessful() {
        return !hasSyncException() && !wasCancelled();
    }

    @Nullable
    public String getCompanyId() {
        return companyId;
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    /**
     * Stores the event itself under BUNDLE_KEY; readers fetch it back with getSerializable and
     * that key.
     */
    public static void addToBundle(@NonNull Bundle bundle, @NonNull SyncServiceFinishedEvent event) {
        bundle.putSerializable(BUNDLE_KEY, event);
    }

    public static final class Builder {

        /**
         * The single instance every setter mutates and build returns.
         */
        private final SyncServiceFinishedEvent event;

        public Builder() {
            this.event = new SyncServiceFinishedEvent();
        }

        public Builder setSyncException(GalderelException syncException) {
            event.syncException = syncException;
            return this;
        }

        public Builder setSyncType(int syncType) {
            event.syncType = syncType;
            return this;
        }

        public Builder setSyncDuration(long syncDuration) {
            event.syncDuration = syncDuration;
            return this;
        }

        public Builder setCompanyId(@Nullable String companyId) {
            event.companyId = companyId;
            return this;
        }

        public Builder setAccountId(@Nullable String accountId) {
            event.accountId = accountId;
            return this;
        }

        public SyncServiceFinishedEvent build() {
            return event;
        }

        /**
         * Cancellation replaces any exception set earlier with a CancelException, so
         * hasSyncException becomes true. A later setSyncException call would overwrite that
         * exception while wasCancelled stays true.
         */
        public Builder setWasCancelled() {
            setSyncException(new GalderelException(GalderelException.Error.CancelException, null, null, null));
            event.wasCancelled = true;
            return this;
        }
    }
}
