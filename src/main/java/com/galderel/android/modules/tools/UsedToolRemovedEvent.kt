/*
 * Empty marker class that applyRemove posts on the event bus after used tools are removed.
 */
package com.galderel.android.modules.tools

class UsedToolRemovedEvent
