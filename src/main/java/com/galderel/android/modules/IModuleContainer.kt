/*
 * Exposes a module's title and the titles of its components.
 */
package com.galderel.android.modules

interface IModuleContainer {

    val moduleTitle: String
    val componentTitles: Array<String>
}
