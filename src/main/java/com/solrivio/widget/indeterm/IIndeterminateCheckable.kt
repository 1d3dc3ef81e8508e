package com.solrivio.widget.indeterm

import android.widget.Checkable

/**
 * Checkable view whose state adds a third, indeterminate value on top of checked and unchecked.
 */
interface IIndeterminateCheckable : Checkable {

    /**
     * _state representation_ of the checkable view.
     */
    var state: Boolean?
}
