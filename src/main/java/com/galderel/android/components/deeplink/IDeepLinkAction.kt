/*
 * Decides which action a deep link URI requests by trying view, then edit, then create; the first
 * one whose canProcess accepts wins, and otherwise the result is DeepLinkNoAction.
 */
package com.galderel.android.components.deeplink

import android.net.Uri

private const val VIEW = "view"

private const val EDIT = "edit"

private const val CREATE = "create"

/**
 * For example, "view" becomes "/view/".
 */
internal fun embedInSlashes(toEmbed: String): String = "/$toEmbed/"

sealed interface IDeepLinkAction {

    fun canProcess(deepLinkUri: Uri?): Boolean

    companion object {
        val actions: List<IDeepLinkAction> = listOf(DeepLinkViewAction, DeepLinkEditAction, DeepLinkCreateAction)

        fun parseAction(deepLinkUri: Uri?): IDeepLinkAction {
            return actions.firstOrNull { it.canProcess(deepLinkUri) } ?: DeepLinkNoAction
        }
    }
}
