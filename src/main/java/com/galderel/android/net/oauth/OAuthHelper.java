/*
 * Builds the Base64 client credentials used in Basic Authorization headers. It picks the client id
 * and secret in a fixed order: a local MDM configuration if one is returned, then the MDM client
 * id if it reports itself valid, and otherwise the built-in "prod" entry. getClientIdentifier
 * always reads the built-in entry, while getMDMOrDefaultClientId follows the same fallback as the
 * header.
 */
package com.galderel.android.net.oauth;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.galderel.android.mdm.ClientId;
import com.galderel.android.mdm.MdmClientIdUtilsKt;

import java.util.HashMap;
import java.util.Map;

public final class OAuthHelper {

    private static final String ENV_PROD = "prod";

    private static final Map<String, ClientId> SECRET_KEYS;

    static {
        SECRET_KEYS = new HashMap<>();
        SECRET_KEYS.put(ENV_PROD, new ClientId("android", "CLIENT_SECRET_PLACEHOLDER"));
    }

    private OAuthHelper() {
    }

    @NonNull
    public static String getAuthorization() {
        ClientId clientId = getClientIdOrDefault();

        // Encodes "id:secret" with NO_WRAP so that no line break ends up inside the header value;
        // getBytes uses the platform default charset.
        return Base64.encodeToString(String.format("%1$s:%2$s", clientId.getClientId(), clientId.getClientSecret()).getBytes(), Base64.NO_WRAP);
    }

    @NonNull
    private static ClientId getClientIdOrDefault() {
        ClientId clientId = MdmClientIdUtilsKt.getLocalMdmConfiguration();
        if (clientId != null) {
            return clientId;
        }

        clientId = MdmClientIdUtilsKt.getClientId();
        if (clientId.isValid()) {
            return clientId;
        }

        return SECRET_KEYS.get(ENV_PROD);
    }

    @NonNull
    public static String getClientIdentifier() {
        return SECRET_KEYS.get(ENV_PROD).getClientId();
    }

    @NonNull
    public static String getMDMOrDefaultClientId() {
        return getClientIdOrDefault().getClientId();
    }
}
