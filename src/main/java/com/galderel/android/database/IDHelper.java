/*
 * Makes new object ids and short random ids, and turns a dashless object id into the dashed UUID
 * layout. UUID generation, a shared SecureRandom and a regex check are the only moving parts.
 */
package com.galderel.android.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Object ids: a random UUID kept as 32 upper-case hex digits without dashes, e.g.
 * "3F2504E04F8941D39A0C0305E82C3301". The cloud and file names use the dashed UUID form.
 */
public final class IDHelper {

    private static final Pattern ID_WITHOUT_DASHES = Pattern.compile("^[0-9a-fA-F]{32}$");
    private static final int SHORT_ID_BYTES = 8;
    private static final SecureRandom RANDOM = new SecureRandom();

    private IDHelper() {
    }

    /**
     * A new object id: a random UUID, upper case, without dashes.
     */
    @NonNull
    public static String generateNew() {
        // Dropping the four dashes leaves 32 characters. A fixed locale keeps the upper-casing
        // independent of the device locale.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
    }

    /**
     * A new 64-bit random id as 16 lower-case hex digits, the form of trace and span ids.
     */
    @NonNull
    public static String generateNewShort() {
        byte[] bytes = new byte[SHORT_ID_BYTES];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(SHORT_ID_BYTES * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as ff
            // rather than a sign-extended value.
            sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The dashed UUID form (8-4-4-4-12) of an id of 32 hex digits, keeping its case; anything
     * else, an id that already has dashes included, is returned unchanged.
     */
    public static String addDashesToId(@Nullable String id) {
        // Either case matches. Null, 31 or 33 digits, and ids that already have dashes pass
        // through unchanged.
        if (id == null || !ID_WITHOUT_DASHES.matcher(id).matches()) {
            return id;
        }
        // Example: 3F2504E04F8941D39A0C0305E82C3301 becomes 3F2504E0-4F89-41D3-9A0C-0305E82C3301.
        return id.substring(0, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 16) + "-"
                + id.substring(16, 20) + "-" + id.substring(20);
    }
}
