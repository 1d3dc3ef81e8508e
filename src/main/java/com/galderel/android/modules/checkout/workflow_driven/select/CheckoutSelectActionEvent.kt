/*
 * Carries a group header id and an integer select action code as read-only values.
 */
package com.galderel.android.modules.checkout.workflow_driven.select

data class CheckoutSelectActionEvent(val groupHeaderId: Int, val action: Int)
