/*
 * Mutable state shared by both table update methods. Defaults appear in the JSON until the
 * matching update has run.
 */
package com.galderel.android.utilities.appium

data class TableInlineRecyclerViewDecoratorAttributes(
        var width: Int = 0,
        var visibleLeft: Int = 0,
        var visibleRight: Int = 0,
        var rowsCount: Int = 0,
        var columnsCount: Int = 0,
        var elementTypes: ArrayList<String> = ArrayList(),
        var footerTypes: ArrayList<String> = ArrayList()
) : IAppiumAttributes
