/*
 * Forwards the extras of each received broadcast to a Listener. Listener.Default records a price
 * request's pending-update flag, object id, state, DTO type and name from that bundle and exposes
 * them to subclasses through protected getters.
 */
package com.galderel.android.task.requestprices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galderel.android.database.DtoType;

public class RequestPriceReceiver extends BroadcastReceiver {

    private final Listener receiveListener;

    public RequestPriceReceiver(Listener listener) {
        this.receiveListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extra = intent.getExtras();
        // A null listener makes the receiver ignore broadcasts.
        if (receiveListener != null) {
            receiveListener.onReceive(extra);
        }
    }

    public interface Listener {
        void onReceive(Bundle bundle);

        /**
         * Each call overwrites all five fields, so the getters return values from the latest
         * broadcast only. Keys that are absent give false for the flag and null for the others,
         * per Bundle defaults.
         */
        class Default implements Listener {

            public static final String BUNDLE_OBJECT_ID = "objectId";
            public static final String BUNDLE_NAME = "name";
            public static final String BUNDLE_DTO_TYPE = "dtoType";
            public static final String BUNDLE_STATE = "state";
            public static final String BUNDLE_PENDING_UPDATE = "pendingUpdate";

            private boolean pendingUpdate;

            private String objectId;

            private RequestPriceTask.RequestPriceState state;

            private DtoType dtoType;

            private String name;

            @Override
            public void onReceive(Bundle bundle) {
                pendingUpdate = bundle.getBoolean(BUNDLE_PENDING_UPDATE);
                objectId = bundle.getString(BUNDLE_OBJECT_ID);
                // The casts expect the sender to have stored a RequestPriceState and a DtoType
                // under these keys; any other serializable type fails with ClassCastException.
                state = (RequestPriceTask.RequestPriceState) bundle.getSerializable(BUNDLE_STATE);
                dtoType = (DtoType) bundle.getSerializable(BUNDLE_DTO_TYPE);
                name = bundle.getString(BUNDLE_NAME);
            }

            protected boolean isPendingUpdate() {
                return pendingUpdate;
            }

            protected String getObjectId() {
                return objectId;
            }

            protected RequestPriceTask.RequestPriceState getState() {
                return state;
            }

            protected DtoType getDtoType() {
                return dtoType;
            }

            protected String getName() {
                return name;
            }
        }
    }

}
