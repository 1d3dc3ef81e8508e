/*
 * Private constants: a bracket format for item codes and a screen-config code.
 */
package com.galderel.android.modules.item.list

private const val CODE_LABEL_FORMAT = "[%s]"
private const val ITEM_LIST_SCREEN_CONFIG_CODE = "ItemList"
