/*
 * One group's header, children, optional footer, expansion flag and row position.
 */
package com.meldeto

class GroupData<P, C, F>(val parentData: P, val children: List<C>, val footerData: F) {
  val hasFooter: Boolean = footerData != null
  var isExpanded = false
  var parentPosition = 0
}
