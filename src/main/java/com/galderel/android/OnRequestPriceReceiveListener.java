/*
 * Callback that receives price data packed in a Bundle.
 */
package com.galderel.android;

import android.os.Bundle;

public interface OnRequestPriceReceiveListener {
    void onReceive(Bundle priceData);
}
