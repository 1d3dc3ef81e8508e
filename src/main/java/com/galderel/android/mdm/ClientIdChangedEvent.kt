/*
 * Holds one flag: whether the client id change leads to a logout.
 */
package com.galderel.android.mdm

class ClientIdChangedEvent(val loggedOut: Boolean)
