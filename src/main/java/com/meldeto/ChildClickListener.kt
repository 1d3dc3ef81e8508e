/*
 * Receives the item of a tapped child row from the expandable adapter.
 */
package com.meldeto

interface ChildClickListener<C> {
  fun onChildClick(child: C)
}
