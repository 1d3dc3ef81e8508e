/*
 * Gives all three TextWatcher callbacks empty default bodies, so an implementing class overrides
 * only the callbacks it needs.
 */
package com.galderel.android.widgets.text

import android.text.Editable
import android.text.TextWatcher

interface TextWatcherStub : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {/*stub method*/
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {/*stub method*/
    }

    override fun afterTextChanged(editable: Editable?) {/*stub method*/
    }
}
