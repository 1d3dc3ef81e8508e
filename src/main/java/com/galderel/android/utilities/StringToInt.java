/*
 * Assigns each distinct string a sequential id from 1 upward, remembered per instance, and maps
 * null to 0. Example: "a", "b", "a" give 1, 2, 1.
 */
package com.galderel.android.utilities;

import java.util.HashMap;
import java.util.Map;

public class StringToInt {
    private int counter = 1;
    private Map<String, Integer> map = new HashMap<>();

    public int toInt(String str) {
        if (str == null) {
            return 0;
        }
        Integer i = map.get(str);

        if (i == null) {
            map.put(str, counter);
            i = counter;
            counter++;
        }
        return i;
    }
}
