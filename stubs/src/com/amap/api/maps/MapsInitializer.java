// Stand-in for the AMap (Autonavi) Android map SDK (com.amap.api.maps.MapsInitializer): records that the
// privacy notice of the map SDK was shown and agreed to, which the SDK requires before maps work.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    /**
     * Nothing here checks these flags, whereas AMap's maps need the agreement first.
     */
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
