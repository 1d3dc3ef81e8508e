/*
 * Empty class with no fields or members, so any meaning comes from its type alone.
 */
package com.galderel.android.modules.tools

class UsedToolAddedEvent
