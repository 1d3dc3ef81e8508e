/*
 * An empty class with no state, so an instance carries only its type.
 */
package com.galderel.android.modules.tools

class RedirectToUsedToolsEvent
