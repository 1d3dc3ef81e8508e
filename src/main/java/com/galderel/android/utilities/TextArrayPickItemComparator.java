/*
 * Orders picker items by their shown content, using case-sensitive natural String ordering.
 */
package com.galderel.android.utilities;

import com.galderel.android.entities.TextArrayPickerItem;

import java.util.Comparator;

public class TextArrayPickItemComparator implements Comparator<TextArrayPickerItem> {

    @Override
    public int compare(TextArrayPickerItem o1, TextArrayPickerItem o2) {
        return o1.getShowContent().compareTo(o2.getShowContent());
    }
}
