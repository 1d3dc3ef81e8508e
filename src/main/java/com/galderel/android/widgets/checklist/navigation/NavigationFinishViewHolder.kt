/*
 * Holder for the finish row; it uses the base background handling unchanged.
 */
package com.galderel.android.widgets.checklist.navigation

import android.view.View

class NavigationFinishViewHolder(itemView: View) : NavigationBaseViewHolder(itemView)
