/*
 * Receives the start-up result of the IronSource AdQuality SDK: a successful start is passed to
 * Logger2 as a single log call, while a failed start leads to no action at all.
 */
package ads.levelplay;

import StringCrypt.StringDecryptor;

import app.util.Logger2;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

// Init callback for IronSource AdQuality SDK
public final class AdQualityInitCallback implements ISAdQualityInitListener {

    @Override
    public void adQualitySdkInitSuccess() {
        Logger2.log(StringDecryptor.decrypt("", ""));
    }

    @Override
    public void adQualitySdkInitFailed(ISAdQualityInitError error, String errorMessage) {
        // Silently ignore init failure
    }
}
