/*
 * Static helpers shared across the app: null-tolerant checks on strings, arrays and collections,
 * text joining and truncation, number formatting and parsing in the locale from
 * AndroidUtils.getCurrentLocale, restyling links in a TextView, and object copies made with Java
 * serialisation carried as Base64 text. The methods build on one another. copy runs serialize and
 * then deserialize, and these two use toBase64 and fromBase64AsByteArray and release their streams
 * through close. Every changeDigitFormat overload ends in the three-argument one. Formatting,
 * serialising and reading failures are logged under TAG and turned into a fallback value. Only
 * getBigDecimalFromLocaledString throws on bad input.
 */
package com.galderel.android.utilities;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.DTOArray;
import com.galderel.android.database.impl.DTOArrayList;
import com.galderel.android.utilities.custom.URLSpanNoUnderline;
import com.galderel.extensions.IntExtensions;
import com.sap.fsm.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import utilities.Trace;

/**
 * Null-safe checks, number formatting, copying and encoding used all over the app.
 */
public final class JavaUtils {

    public static final String COMMA = ",";
    public static final String COMMA_AND_SPACE = ", ";

    /**
     * Tag used for the Trace messages written when formatting, serialising, deserialising or
     * closing fails.
     */
    private static final String TAG = "JavaUtils";
    private static final int DEFAULT_DECIMAL_PLACES = 2;
    /**
     * Upper limit on decimals when changeDigitFormat is asked to keep every decimal through a
     * negative decimalPlaces; a value with more decimals than this is rounded to it.
     */
    private static final int MAX_FRACTION_DIGITS = 340;
    /**
     * The length of this marker, 3, is how many characters of the limit createTruncatedText gives
     * up to show that text was cut.
     */
    private static final String ELLIPSIS = "...";

    private JavaUtils() {
    }

    // ---------------------------------------------------------------- strings

    @NonNull
    public static String getEmptyWhenNull(@Nullable String value) {
        return value == null ? "" : value;
    }

    /**
     * Any other value is shown through its toString; null gives "".
     */
    @NonNull
    public static String getEmptyWhenNull(@Nullable Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean isNotNullNorEmptyString(@Nullable CharSequence value) {
        return value != null && value.length() > 0;
    }

    public static boolean isNullOrEmptyString(@Nullable CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * True only when every value is neither null nor empty; no values gives true.
     */
    public static boolean isNotNullNorEmpty(@Nullable String... values) {
        // A null varargs array, as from a call with (String[]) null, gives false, while an empty
        // array falls through the loop and gives true.
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (isNullOrEmptyString(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as {@link #isNotNullNorEmpty(String...)}.
     */
    public static boolean areNotEmpty(@Nullable String... values) {
        return isNotNullNorEmpty(values);
    }

    /**
     * Both texts set and equal.
     */
    public static boolean areNotEmptyButEqual(@Nullable String first, @Nullable String second) {
        // Testing only first is enough: equals is false for a null or different second, so two
        // nulls or two empty texts give false.
        return isNotNullNorEmptyString(first) && first.equals(second);
    }

    /**
     * Null-safe equality of two texts: two nulls are equal.
     */
    public static boolean areTextsEqual(@Nullable String first, @Nullable String second) {
        return TextUtils.equals(first, second);
    }

    public static boolean isEqual(@Nullable Object first, @Nullable Object second) {
        return Objects.equals(first, second);
    }

    public static boolean areObjectsEqual(@Nullable Object first, @Nullable Object second) {
        return Objects.equals(first, second);
    }

    /**
     * Equal and not null, so two nulls give false.
     */
    public static boolean areNotNullAndEqual(@Nullable Object first, @Nullable Object second) {
        return first != null && first.equals(second);
    }

    /**
     * A text is the enum's constant when it equals the constant's name exactly.
     */
    public static boolean equalsEnum(@Nullable String value, @Nullable Enum<?> enumValue) {
        // The text is compared with name(), not toString(), so an enum that overrides toString
        // still matches on its declared constant. Case must match exactly.
        return value != null && enumValue != null && value.equals(enumValue.name());
    }

    public static boolean equalsAnyString(@Nullable String value, boolean ignoreCase, @Nullable String... others) {
        if (others == null) {
            return false;
        }
        for (String other : others) {
            // A null value matches only a null entry. For a non-null value, a null entry never
            // matches, because equals and equalsIgnoreCase return false for null.
            if (value == null ? other == null : (ignoreCase ? value.equalsIgnoreCase(other) : value.equals(other))) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static String joinStrings(@Nullable String[] values, @NonNull String separator) {
        if (values == null) {
            return "";
        }
        // A null array is answered with an empty text before TextUtils.join is reached; the
        // Collection overload below follows the same rule.
        return TextUtils.join(separator, values);
    }

    @NonNull
    public static String joinStrings(@Nullable Collection<String> values, @NonNull String separator) {
        if (values == null) {
            return "";
        }
        return TextUtils.join(separator, values);
    }

    /**
     * Joins the parts; null parts are left out.
     */
    @NonNull
    public static String concat(@Nullable String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The value alone when text is null or empty, otherwise text followed by value.
     */
    @Nullable
    public static String appendOrSetIfEmpty(@Nullable String text, @Nullable String value) {
        // Null or empty text hands back value unchanged, which may itself be null. For example,
        // ("", null) gives null, while ("a", null) gives "a".
        if (isNullOrEmptyString(text)) {
            return value;
        }
        return value == null ? text : text + value;
    }

    @NonNull
    public static String removeBreakLines(@NonNull String text) {
        // Each line break, together with the whitespace on both sides of it, becomes one space,
        // and the ends are then trimmed. Because "\r\n" is tried before the single characters, it
        // counts as one break. For example, "a \r\n  b\n" gives "a b".
        return text.replaceAll("\\s*(\\r\\n|\\r|\\n)\\s*", " ").trim();
    }

    /**
     * At most maxChars characters; longer text is cut and ends with "...". Null gives "".
     */
    @NonNull
    public static String createTruncatedText(@Nullable String text, int maxChars) {
        if (text == null) {
            return "";
        }
        // Text within the limit is returned whole. A zero or negative maxChars never passes this
        // test for non-empty text, so it goes on to the branch below.
        if (text.length() <= maxChars) {
            return text;
        }
        // When the limit leaves no room for text plus the ellipsis, the text is only cut: "abcdef"
        // with 2 gives "ab", and a negative limit gives "" through Math.max.
        if (maxChars <= ELLIPSIS.length()) {
            return text.substring(0, Math.max(0, maxChars));
        }
        // With a limit of 6, "abcdefgh" keeps 3 characters and gives "abc...", which is exactly 6
        // characters long.
        return text.substring(0, maxChars - ELLIPSIS.length()) + ELLIPSIS;
    }

    @Nullable
    public static String capitalizeFirstLetter(@Nullable String text) {
        if (isNullOrEmptyString(text)) {
            return text;
        }
        // Only the first char is uppercased, using the device locale's casing rules; the rest of
        // the text is kept exactly as it was.
        return text.substring(0, 1).toUpperCase(AndroidUtils.getCurrentLocale()) + text.substring(1);
    }

    /**
     * String.format in the device locale; a pattern that does not fit the arguments is returned
     * as it is instead of throwing.
     */
    @Nullable
    public static String formatStringSafely(@Nullable String pattern, @Nullable Object... params) {
        // Without arguments the pattern comes back untouched, so a text that contains a bare "%"
        // is never given to String.format.
        if (pattern == null || params == null || params.length == 0) {
            return pattern;
        }
        try {
            return String.format(AndroidUtils.getCurrentLocale(), pattern, params);
        } catch (IllegalFormatException e) {
            Trace.e(TAG, "Cannot format \"" + pattern + "\"", e);
            return pattern;
        }
    }

    /**
     * The entries that are neither null nor empty, in their order.
     */
    @NonNull
    public static String[] removeNullOrEmptyStrings(@NonNull String... values) {
        // The varargs array itself must not be null here, because the loop reads it directly.
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (isNotNullNorEmptyString(value)) {
                result.add(value);
            }
        }
        // Passing a zero-length array lets toArray allocate a result of exactly the list's size.
        return result.toArray(new String[0]);
    }

    /**
     * Adds each trimmed, non-empty entry of source to destination.
     */
    public static void addToListSafely(@Nullable List<String> source, @NonNull List<String> destination) {
        if (source == null) {
            return;
        }
        for (String value : source) {
            if (value != null) {
                // Entries are trimmed before the empty check, so "  " is dropped and " a " is
                // added as "a". Destination is only appended to, never cleared.
                String trimmed = value.trim();
                if (!trimmed.isEmpty()) {
                    destination.add(trimmed);
                }
            }
        }
    }

    /**
     * The translated yes or no shown for a boolean value; null counts as no.
     */
    @NonNull
    public static String transBooleanValue(@Nullable Boolean value) {
        // Boolean.TRUE.equals accepts null, which then picks the No text.
        return Language.trans(Boolean.TRUE.equals(value) ? R.string.General_Yes_L : R.string.General_No_L);
    }

    /**
     * A fresh random id; with dashes in the UUID form, otherwise the object id form.
     */
    @NonNull
    public static String newUniqueId(boolean withDashes) {
        String id = IDHelper.generateNew();
        return withDashes ? IDHelper.addDashesToId(id) : id;
    }

    // ---------------------------------------------------------------- null and empty checks

    public static boolean areNotNull(@Nullable Object... values) {
        // A null varargs array counts as "not all set" here. areNull below treats the same input
        // as "all null", so the two methods are not opposites on that input.
        if (values == null) {
            return false;
        }
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean areNull(@Nullable Object... values) {
        // A null array and an empty array both count as all null and give true.
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value != null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(@Nullable Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(@Nullable Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(@Nullable Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(@Nullable Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(@Nullable CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isListEmpty(@Nullable List<?> list) {
        return list == null || list.isEmpty();
    }

    // ---------------------------------------------------------------- arrays and lists

    /**
     * The element at position, or null when the list is null or too short.
     */
    @Nullable
    public static <T> T getValueAtPosition(@Nullable List<T> list, int position) {
        // Any position outside 0..size-1 gives null, the same result as a null element stored at
        // that position. Callers cannot tell these two cases apart.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public static <T> int indexOf(@Nullable T value, @Nullable T[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // Objects.equals lets a null value find the first null slot. Otherwise elements
                // are compared with equals, and the first match wins.
                if (Objects.equals(array[i], value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T> boolean contains(@Nullable T value, @Nullable T[] array) {
        return indexOf(value, array) >= 0;
    }

    /**
     * The same elements in an editable DTOArrayList; the array is not changed.
     */
    @NonNull
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static DTOArrayList dtoArrayToList(@Nullable DTOArray array) {
        // A new list is created even for a null array, so the caller always gets an empty,
        // editable DTOArrayList rather than null.
        DTOArrayList list = new DTOArrayList();
        if (array != null) {
            for (int i = 0, size = array.size(); i < size; i++) {
                list.add(array.get(i));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- numbers

    /**
     * Two decimal places in the device locale, e.g. 1234.5 gives "1,234.50" in English.
     */
    @NonNull
    public static String changeDigitFormat(@Nullable BigDecimal value) {
        return changeDigitFormat(value, DEFAULT_DECIMAL_PLACES);
    }

    /**
     * The value in the device locale with exactly decimalPlaces decimals (rounded half up); a
     * negative decimalPlaces keeps every decimal the value has. Null gives "".
     */
    @NonNull
    public static String changeDigitFormat(@Nullable BigDecimal value, int decimalPlaces) {
        if (decimalPlaces < 0) {
            // A negative count means minimum 0 and maximum MAX_FRACTION_DIGITS, so trailing zeros
            // disappear: 1.250 gives "1.25" in English.
            return changeDigitFormat(value, 0, MAX_FRACTION_DIGITS);
        }
        // Equal minimum and maximum fix the count, so 3 with 2 places gives "3.00", and 2.345
        // gives "2.35".
        return changeDigitFormat(value, decimalPlaces, decimalPlaces);
    }

    /**
     * The value in the device locale with at least minDecimals and at most maxDecimals decimals
     * (rounded half up), e.g. 12.50 with 0 and 2 gives "12.5". Null gives "".
     */
    @NonNull
    public static String changeDigitFormat(@Nullable BigDecimal value, int minDecimals, int maxDecimals) {
        if (value == null) {
            return "";
        }
        NumberFormat format = NumberFormat.getNumberInstance(AndroidUtils.getCurrentLocale());
        // Grouping is switched on explicitly, so thousands separators always appear: 1234567 gives
        // "1,234,567" in English.
        format.setGroupingUsed(true);
        // HALF_UP replaces the NumberFormat default HALF_EVEN. As a result, 2.345 at two decimals
        // gives "2.35" rather than "2.34".
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(Math.max(0, minDecimals));
        // The maximum is raised to at least the minimum. A request for minimum 3 and maximum 1
        // therefore shows 3 decimals, instead of setMaximumFractionDigits lowering the minimum to
        // 1.
        format.setMaximumFractionDigits(Math.max(Math.max(0, minDecimals), maxDecimals));
        return format.format(value);
    }

    /**
     * The value without trailing zeros and without exponent, e.g. 12.500 gives "12.5". Null
     * gives "".
     */
    @NonNull
    public static String stripTrailingZerosFormat(@Nullable BigDecimal value) {
        if (value == null) {
            return "";
        }
        // Zero is answered directly, so a zero of any scale, such as 0.000, comes out as "0".
        if (value.signum() == 0) {
            return "0";
        }
        // toPlainString prevents exponent notation. stripTrailingZeros turns 1200 into a value of
        // negative scale, which toString would print as "1.2E+3"; here it prints as "1200".
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Reads a number written in the device locale, e.g. "1.234,5" in German; text that is not a
     * whole number in that locale throws NumberFormatException.
     */
    @NonNull
    public static BigDecimal getBigDecimalFromLocaledString(@Nullable String text) {
        // Null, empty and whitespace-only texts all throw before any parsing starts.
        if (text == null || text.trim().isEmpty()) {
            throw new NumberFormatException("Empty number");
        }
        String trimmed = text.trim();
        NumberFormat format = NumberFormat.getNumberInstance(AndroidUtils.getCurrentLocale());
        // setParseBigDecimal makes DecimalFormat return a BigDecimal directly, so digits never
        // pass through a double. Other NumberFormat types are handled by the conversion on the
        // last line.
        if (format instanceof DecimalFormat) {
            ((DecimalFormat) format).setParseBigDecimal(true);
        }
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(trimmed, position);
        // parse stops at the first character it cannot use and leaves the index there. For
        // example, "12abc" yields 12 with index 2, not 5, and is rejected. A null result means
        // nothing at all could be read.
        if (number == null || position.getIndex() != trimmed.length()) {
            throw new NumberFormatException("Not a number: " + text);
        }
        // When the format did not produce a BigDecimal, the parsed Long or Double is converted
        // through its text form.
        return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
    }

    public static boolean areGreaterThanZero(@Nullable BigDecimal... values) {
        if (values == null) {
            return false;
        }
        for (BigDecimal value : values) {
            // A null entry or a value of zero fails the whole check, so (1, 0) gives false. An
            // empty array gives true.
            if (value == null || value.signum() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value brought into [min, max].
     */
    public static int adjustToIfExceeds(int value, int min, int max) {
        // min is applied last, so it wins when min exceeds max: value 5 with min 10 and max 3
        // gives max(10, min(3, 5)) = 10.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * A size given in kilobytes as text, e.g. 2048 gives "2.00MB".
     */
    @NonNull
    public static String asDataValue(int kilobytes) {
        return IntExtensions.asDataSize(kilobytes, "KB", "MB", "GB");
    }

    @NonNull
    public static String asSpeedValue(int kilobytesPerSecond) {
        return IntExtensions.asDataSize(kilobytesPerSecond, "KB/s", "MB/s", "GB/s");
    }

    // ---------------------------------------------------------------- views

    /**
     * Shows the links of the view's text without underline and in the given colour.
     */
    public static void stripUnderlines(@Nullable TextView textView, @ColorInt int linkColor) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        // Spans are swapped on a SpannableString copy of the current text. The view receives the
        // new text only once, through the setText call after the loop.
        Spannable spannable = new SpannableString(textView.getText());
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        if (spans.length == 0) {
            return;
        }
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Each URLSpan is removed and a replacement is set over the same start and end,
            // keeping its URL. Only the styling changes: the new span draws no underline and uses
            // linkColor.
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(span.getURL(), linkColor), start, end, 0);
        }
        textView.setText(spannable);
    }

    // ---------------------------------------------------------------- copying, streams, encoding

    /**
     * A deep copy made by serialising the object and reading it back.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends Serializable> T copy(@Nullable T object) {
        if (object == null) {
            return null;
        }
        // A null from serialize means writing failed, and copy then returns null rather than
        // throwing. Every object reached from the argument must be serialisable for the copy to
        // succeed.
        String serialized = serialize(object);
        return serialized == null ? null : (T) deserialize(serialized);
    }

    /**
     * The object serialised and encoded as Base64 text; null when it cannot be serialised.
     */
    @Nullable
    public static String serialize(@NonNull Serializable object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            // flush pushes the buffered block data of the ObjectOutputStream into bos before
            // toByteArray reads it.
            oos.writeObject(object);
            oos.flush();
            return toBase64(bos.toByteArray());
        } catch (IOException e) {
            Trace.e(TAG, "Cannot serialize " + object.getClass().getName(), e);
            return null;
        } finally {
            // The finally block runs on both paths, after the return value has been computed. oos
            // is still null if its constructor threw, and close skips nulls.
            close(oos, bos);
        }
    }

    /**
     * Reads back what {@link #serialize(Serializable)} wrote; null when it cannot be read.
     */
    @Nullable
    public static Object deserialize(@NonNull String serialized) {
        ObjectInputStream ois = null;
        try {
            // The text is decoded from Base64 first. IllegalArgumentException is caught with the
            // stream errors because Base64.decode throws it on malformed input.
            ois = new ObjectInputStream(new ByteArrayInputStream(fromBase64AsByteArray(serialized)));
            return ois.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Trace.e(TAG, "Cannot deserialize", e);
            // Returning null on every read failure is what lets copy report a failed round trip as
            // null.
            return null;
        } finally {
            close(ois);
        }
    }

    /**
     * Closes each one that is not null; errors on closing are only logged.
     */
    public static void close(@Nullable Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    // Each closeable is closed in its own try, so an IOException from one is
                    // logged and the rest are still closed.
                    closeable.close();
                } catch (IOException e) {
                    Trace.w(TAG, "Cannot close " + closeable.getClass().getSimpleName(), e);
                }
            }
        }
    }

    /**
     * Base64 on one line, without line breaks.
     */
    @NonNull
    public static String toBase64(@NonNull byte[] data) {
        return toBase64(data, Base64.NO_WRAP);
    }

    @NonNull
    public static String toBase64(@NonNull byte[] data, int flags) {
        // flags are passed straight to android.util.Base64, so the caller chooses wrapping,
        // padding and alphabet.
        return Base64.encodeToString(data, flags);
    }

    /**
     * The UTF-8 bytes of the text in Base64.
     */
    @NonNull
    public static String toBase64(@NonNull String text) {
        // Encoding as UTF-8 matches fromBase64, which decodes the bytes back as UTF-8.
        return toBase64(text.getBytes(StandardCharsets.UTF_8));
    }

    @NonNull
    public static byte[] fromBase64AsByteArray(@NonNull String base64) {
        // DEFAULT decoding accepts text with or without line breaks, so it reads what
        // toBase64(byte[]) writes with NO_WRAP.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * The UTF-8 text encoded in Base64, e.g. an embedded SVG document.
     */
    @NonNull
    public static String fromBase64(@NonNull String base64) {
        return new String(fromBase64AsByteArray(base64), StandardCharsets.UTF_8);
    }
}
