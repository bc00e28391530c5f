/*
 * Applies a user's data-consent answer to the ad networks. It logs the answer and passes it to
 * IronSource as metadata. It then sets the Audience Network data-processing options and stores a
 * marker in the default SharedPreferences. Finally it asks the mediation SDK to initialise and
 * records in MMKV that the choice was handled.
 */
package app.ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.IronSource;
import com.evlaLin.mediation.sdk.bean.WCallback;

import app.consent.CountryChecker;
import app.util.AppLogger;
import app.util.MmkvStore;

public final class ConsentCallback
        implements WCallback {
    @Override
    public void onCall(Object result) {
        // Bridges the untyped WCallback result. A non-Boolean result throws ClassCastException,
        // and null throws NullPointerException when unboxed.
        onCall(((Boolean) result).booleanValue());
    }

    public void onCall(boolean result) {
        AppLogger.log(StringCrypt.StringDecryptor.decrypt("", "") + result);

        String str = "";
        IronSource.setMetaData(StringCrypt.StringDecryptor.decrypt(str, ""), String.valueOf(result));
        MediationSdk sdk = MediationSdk.instance;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(sdk.getMApplication());
        if (result) {
            // Consent granted: an empty options array means no restricted data processing.
            AdSettings.setDataProcessingOptions(new String[0]);
            preferences.edit().putString(StringCrypt.StringDecryptor.decrypt("", ""), StringCrypt.StringDecryptor.decrypt("", "")).apply();
        } else {
            // Consent refused: the options are two decrypted values plus a province code. That
            // code is looked up from a string stored in MMKV, which defaults to empty.
            AdSettings.setDataProcessingOptions(new String[]{
                    StringCrypt.StringDecryptor.decrypt("", ""),
                    StringCrypt.StringDecryptor.decrypt("", ""),
                    CountryChecker.INSTANCE.getProvinceCode(
                            MmkvStore.INSTANCE.getString(StringCrypt.StringDecryptor.decrypt("", ""), ""))});
            preferences.edit().putString(StringCrypt.StringDecryptor.decrypt("", ""), StringCrypt.StringDecryptor.decrypt("", "")).apply();
        }
        // Init runs only after the preference has been written. apply() saves to disk
        // asynchronously but updates the in-memory values at once.
        sdk.tryInitSdk(true);
        MmkvStore.INSTANCE.putBoolean(StringCrypt.StringDecryptor.decrypt("", ""), true);
    }
}
