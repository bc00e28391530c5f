// Stand-in for Google UMP's ConsentForm (stubs/): the dismissal callback type.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError formError); }
}
