/*
 * Orders creatable object options by a subclass-supplied action position, then by content label
 * alphabetically, ignoring case.
 */
package com.galderel.android.entities.creatableobjectoption

abstract class BaseCreatableObjectOptionComparator : Comparator<CreatableObjectOption> {
    final override fun compare(left: CreatableObjectOption, right: CreatableObjectOption): Int {
        // Subtracting positions puts the lower position first; for example, positions 1 and 3 give
        // -2.
        var result = getActionPosition(left.actionName) - getActionPosition(right.actionName)
        if (result == 0) {
            result = left.contentLabel.compareTo(right.contentLabel, ignoreCase = true)
        }
        return result
    }

    abstract fun getActionPosition(actionName: String?): Int
}
