/*
 * Static helpers that copy varargs into an ArrayList, either one element per argument or as
 * consecutive two-element pairs.
 */
package com.galderel.android.utilities;

import java.util.ArrayList;

public class MergeTool {

    public static ArrayList<Object> getArrayList(Object... objects) {
        ArrayList<Object> result = new ArrayList<>();
        for (Object o : objects) {
            result.add(o);
        }

        return result;
    }

    public static ArrayList<Object[]> getMultipleArrayList(Object... objects) {
        ArrayList<Object[]> result = new ArrayList<>();
        int index = 0;

        // pairs consecutive arguments
        while (index < objects.length) {
            // Expects an even count: (a, b, c, d) gives [[a, b], [c, d]].
            result.add(new Object[] { objects[index++], objects[index++] });
        }

        return result;
    }
}
