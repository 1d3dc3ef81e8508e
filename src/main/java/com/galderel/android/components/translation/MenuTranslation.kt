/*
 * Replaces menu item titles with translated strings, found through the title resources in the menu
 * XML. translateMenu parses each given resource into a map from id to text, with later resources
 * overriding earlier ones on duplicate ids. It then walks the live Menu, sets the title of each
 * item whose id matches, and descends into submenus. Items whose XML lacks an id or title, or
 * whose title has no translation, keep their current title.
 */
package com.galderel.android.components.translation

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.Xml
import android.view.Menu
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.VisibleForTesting
import com.galderel.android.components.GalderelApplication
import com.galderel.coresuitemobile.R
import org.xmlpull.v1.XmlPullParser

/**
 * Translates a [Menu]
 *
 */
object MenuTranslation {

    private val XML_MENU = "menu"

    private val XML_ITEM = "item"

    /**
     * translate [Menu]
     *
     * @param menu the menu to translate
     * @param menuLayout the xml resource representing the menu
     */
    @JvmStatic
    fun translateMenu(menu: Menu?, @LayoutRes @MenuRes vararg menuLayout: Int) {
        // A null menu returns before any XML is parsed.
        if (menu == null) return
        val translations: MutableMap<Int, String> = HashMap()
        for (res in menuLayout) {
            val menuItems = translateMenuItems(res)
            translations.putAll(menuItems)
        }
        replaceTitleWithTranslation(translations, menu)
    }

    /**
     * Recursively finds menu items in positioned translations in the menu and updates the titles.<br></br>
     * Menu items without a translation keep their current title.
     *
     * @param titleTranslations the translations of the menu item titles.
     * @param menu              the menu that should be updated.
     */
    @JvmStatic
    @VisibleForTesting
    fun replaceTitleWithTranslation(titleTranslations: Map<Int, String>, menu: Menu) {
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            // A submenu item gets its own title translated first, then recursion handles its
            // children. The !! relies on hasSubMenu having returned true.
            if (menuItem.hasSubMenu()) {
                val subMenuTitle = titleTranslations[menuItem.itemId]
                if (subMenuTitle != null) {
                    menuItem.title = subMenuTitle
                }
                replaceTitleWithTranslation(titleTranslations, menuItem.subMenu!!)
            } else {
                titleTranslations[menuItem.itemId]?.let { menuItem.title = it }
            }
        }
    }

    /**
     * Returns an empty map when no application context is set. The parser is closed by use once
     * parsing ends.
     */
    private fun translateMenuItems(menuLayout: Int): Map<Int, String> {
        val menuItems = HashMap<Int, String>()
        // Load xml layout
        GalderelApplication.mContext?.let { app ->
            (app.resources.getLayout(menuLayout)).use { parser ->
                val attributes = Xml.asAttributeSet(parser)
                menuItems.putAll(parseMenuItems(app, parser, attributes))
            }
        }

        return menuItems.toMap()
    }

    /**
     * Reads events until the end tag of a menu or the end of the document. A nested menu start tag
     * recurses, and that call consumes everything up to its own matching end tag. The outer loop
     * therefore continues after the submenu instead of stopping at the submenu's end tag.
     */
    private fun parseMenuItems(context: Context, parser: XmlResourceParser, attr: AttributeSet): Map<Int, String> {
        val menuItems = HashMap<Int, String>()
        var lookForEnd = false
        while (!lookForEnd) {
            val eventType = parser.next()

            if (eventType == XmlPullParser.END_DOCUMENT) {
                break
            }

            // attr is built on the same parser, so the styled attributes read here belong to the
            // tag the parser is currently on.
            val tagName = parser.name
            if (eventType == XmlPullParser.START_TAG && tagName == XML_ITEM) {
                // Use obtainStyledAttributes to get actual values
                val typedArray = context.obtainStyledAttributes(attr, R.styleable.MenuItem)
                val id = typedArray.getResourceId(R.styleable.MenuItem_android_id, -1)
                val translationResource = typedArray.getResourceId(R.styleable.MenuItem_android_title, -1)
                // getResourceId returns the default -1 when an attribute is missing. An entry is
                // added only when both id and title are present and Language.trans gives a
                // non-null string.
                if (translationResource > 0 && id > 0) {
                    val trans = Language.trans(translationResource)
                    if (trans != null)
                        menuItems[id] = trans
                }
            } else if (eventType == XmlPullParser.START_TAG && tagName == XML_MENU) {
                val subMenuItems: Map<Int, String> = parseMenuItems(context, parser, attr)
                menuItems.putAll(subMenuItems)
            } else if (eventType == XmlPullParser.END_TAG && tagName == XML_MENU) {
                lookForEnd = true
            }
        }
        return menuItems.toMap()
    }
}
