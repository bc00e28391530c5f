// Stand-in for Google Mobile Ads (stubs/): banner view; loads, and reports paid event + impression once attached to a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /** Network name the stand-in reports, and what one impression earns (micros of USD). */
    public static final String AD_SOURCE = "AdMob";
    /**
     * Every impression earns this fixed value, where the real SDK reports what the served ad paid.
     */
    public static final long IMPRESSION_VALUE_MICROS = 1500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private AdSize adSize;
    private ResponseInfo responseInfo;
    private boolean collapsible;
    private boolean impressed;

    public AdView(Context context) { super(context); }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }
    public void setAdSize(AdSize size) { adSize = size; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public boolean isCollapsible() { return collapsible; }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (adListener == null) return;
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "invalid request: ad unit id or ad size missing"));
                return;
            }
            Bundle extras = request.networkExtras.values().stream().findFirst().orElse(null);
            collapsible = extras != null && extras.containsKey("collapsible");
            responseInfo = new ResponseInfo(new AdapterResponseInfo(AD_SOURCE));
            impressed = false;
            // A valid request always loads here without any network, where the real SDK can fail
            // for lack of fill or connectivity.
            adListener.onAdLoaded();
            if (isAttachedToWindow()) reportImpression();
        });
    }

    public void destroy() {
        adListener = null;
        paidListener = null;
        responseInfo = null;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::reportImpression);
    }

    private void reportImpression() {
        if (responseInfo == null || impressed) return;
        impressed = true;
        if (paidListener != null) paidListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, IMPRESSION_VALUE_MICROS, "USD"));
        if (adListener != null) adListener.onAdImpression();
    }
}
