/*
 * Lets a text listener react only to the final text: the other two TextWatcher callbacks get empty
 * bodies, so a subclass implements just afterTextChanged.
 */
package com.galderel.android.utilities.custom;

import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only need {@link #afterTextChanged(android.text.Editable)}.
 */
public abstract class AfterTextChangedWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not needed
    }
}
