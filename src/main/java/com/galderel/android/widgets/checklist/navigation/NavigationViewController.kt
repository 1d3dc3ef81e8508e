/*
 * Supplies the three buttons that NavigationView wires and shows or hides.
 */
package com.galderel.android.widgets.checklist.navigation

import android.widget.TextView

interface NavigationViewController {

    val nextView: TextView
    val prevView: TextView
    val finishView: TextView

}
