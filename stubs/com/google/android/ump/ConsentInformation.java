// Stand-in for Google UMP's ConsentInformation (stubs/): status kept in SharedPreferences; consent is required in EEA/UK/CH device regions.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import java.util.Locale;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }
    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError formError); }

    static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;
    private static final String REGIONS = "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO GB CH";
    private final SharedPreferences prefs;

    ConsentInformation(Context context) { prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE); }

    int status() { return prefs.getInt("status", UNKNOWN); }

    void setStatus(int status) { prefs.edit().putInt("status", status).apply(); }

    public boolean canRequestAds() { int s = status(); return s == NOT_REQUIRED || s == OBTAINED; }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (net == null || !net.isConnected()) { onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network to update consent info")); return; }
            // The region comes from the device locale's country, where the real SDK asks Google's
            // servers; an existing OBTAINED status survives only inside the listed regions.
            if (!Arrays.asList(REGIONS.split(" ")).contains(Locale.getDefault().getCountry())) setStatus(NOT_REQUIRED);
            else if (status() != OBTAINED) setStatus(REQUIRED);
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }
}
