// Stand-in for the AppLovin MAX SDK (stubs/): banner view; loads, and pays revenue + reports display once attached to a window.
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private boolean displayed;
    private boolean autoRefresh = true;

    /** Built from the ad unit id alone: the view takes the context given to AppLovinSdk.getInstance. */
    public MaxAdView(String adUnitId) {
        super(AppLovinSdk.applicationContext() != null ? AppLovinSdk.applicationContext() : ActivityThread.currentApplication());
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void startAutoRefresh() { autoRefresh = true; }

    /**
     * Only flips the flag; nothing reads it, as this stub never refreshes, while MAX banners
     * reload on their own.
     */
    public void stopAutoRefresh() { autoRefresh = false; }

    public void loadAd() {
        AppLovinSdk.MAIN.post(() -> {
            if (listener == null) return;
            // Only an empty id fails; any other load succeeds at once, without the network request
            // the real SDK makes.
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-5601, "ad unit id is empty"));
                return;
            }
            loaded = new MaxAd(adUnitId, MaxAdFormat.BANNER);
            displayed = false;
            listener.onAdLoaded(loaded);
            if (isAttachedToWindow()) reportDisplay();
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loaded = null;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLovinSdk.MAIN.post(this::reportDisplay);
    }

    private void reportDisplay() {
        if (loaded == null || displayed) return;
        displayed = true;
        if (revenueListener != null) revenueListener.onAdRevenuePaid(loaded);
        if (listener != null) listener.onAdDisplayed(loaded);
    }
}
