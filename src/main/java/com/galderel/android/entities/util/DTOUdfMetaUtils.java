/*
 * Helpers for user-defined field metadata and values: merging backend UDF values into local ones,
 * looking values up by metadata guid, id or name, reading selection key-value lists, and
 * classifying metadata types as numeric or date/time. Each lookup goes through the value's
 * DTOUdfMeta and skips values whose meta is null.
 */
package com.galderel.android.entities.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DTOUdfMetaUtils {

    private DTOUdfMetaUtils() {
    }

    // first list contains all backend UDF values, second contains transient local UDF values
    static List<UdfValue> addTmpUdfValues(@NonNull List<UdfValue> udfValuesFromBackend, @Nullable List<UdfValue> tmpUdfValues) {
        // Merges into tmpUdfValues in place and returns it, using a new list when it is null. A
        // backend value whose meta has no local match is appended, and a local match with an empty
        // value takes the backend value. Backend values with a null meta are dropped. For example,
        // backend [A="5", B="x"] with local [A=""] gives [A="5", B="x"].
        if (tmpUdfValues == null) {
            tmpUdfValues = new ArrayList<>();
        }

        for (int i = 0, size = udfValuesFromBackend.size(); i < size; i++) {
            UdfValue curUdfValue = udfValuesFromBackend.get(i);
            if (curUdfValue.getUdfMeta() != null) {
                UdfValue sameUdfValue = getValueWithSameMeta(tmpUdfValues, curUdfValue.getUdfMeta().realGuid());
                if (sameUdfValue == null) {
                    // put back UDF value from backend
                    tmpUdfValues.add(curUdfValue);
                } else if (TextUtils.isEmpty(sameUdfValue.getValue())) {
                    // take value from backend because the local one is empty
                    sameUdfValue.setValue(curUdfValue.getValue());
                }
            }
        }

        return tmpUdfValues;
    }

    static UdfValue getValueWithSameMeta(@NonNull List<UdfValue> udfValues,
                                         @NonNull String curMetaGuId) {
        // Linear scan returning the first value whose meta guid equals curMetaGuId, or null if
        // none does.
        for (int i = 0, size = udfValues.size(); i < size; i++) {
            UdfValue updValue = udfValues.get(i);
            if (updValue.getUdfMeta() != null &&
                    curMetaGuId.equals(updValue.getUdfMeta().realGuid())) {
                return updValue;
            }
        }

        return null;
    }

    @NonNull
    public static List<KeyValueHolder> getUdfSelectionKeyValueList(@Nullable DTOUdfMeta udfMeta) {
        // Returns the meta's selection list cast to KeyValueHolder. It returns an immutable empty
        // list when the meta, the container or the inline list is missing.
        InlineContainer container;
        if (udfMeta != null && (container = udfMeta.getSelectionKeyValues()) != null) {
            List<KeyValueHolder> list = (List<KeyValueHolder>) (List) container.getInline();
            if (list != null) {
                return list;
            }
        }

        return Collections.emptyList();
    }

    @Nullable
    public static UdfValue findUdfValue(@Nullable String value, boolean idOrName, @Nullable InlineContainer udfValues) {
        // Returns the first value whose meta id (idOrName true) or name (false) equals value
        // ignoring case. A null or blank value, or a missing container or list, gives null.
        if (udfValues != null && StringExtensions.isNotNullNorBlank(value)) {
            ArrayList<UdfValue> valueList = (ArrayList<UdfValue>) (ArrayList) udfValues.getInline();
            if (valueList != null) {
                for (UdfValue udfValue : valueList) {
                    DTOUdfMeta udfMeta = udfValue.getUdfMeta();
                    if (udfMeta != null && value.equalsIgnoreCase(idOrName ? udfMeta.getId() : udfMeta.getName())) {
                        return udfValue;
                    }
                }
            }
        }

        return null;
    }

    public static boolean isNumericUdfMetaType(@Nullable DTOUdfMeta udfMeta) {
        // A null meta gives a null type, which is still passed on to the match against the five
        // numeric type names.
        String type = udfMeta != null ? udfMeta.getType() : null;
        return StringExtensions.equalsAnyString(
                type,
                true,
                "FLOAT",
                "MONETARYAMOUNT",
                "UNIT",
                "PERCENTAGE",
                "INT"
        );
    }

    // 1 for date, 2 for time, 0 otherwise
    public static int getDateTimeViewType(@NonNull DTOUdfMeta udfMeta) {
        // The match uses String.equals, so it is case-sensitive and "date" gives 0.
        if ("DATE".equals(udfMeta.getType())) {
            return 1;
        } else if ("TIME".equals(udfMeta.getType())) {
            return 2;
        } else {
            return 0;
        }
    }
}
