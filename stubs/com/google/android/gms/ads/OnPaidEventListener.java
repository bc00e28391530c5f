// Stand-in for Google Mobile Ads (stubs/): paid-event (impression revenue) callback.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
