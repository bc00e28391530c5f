// Stand-in for the LevelPlay SDK (stubs/): banner view; loads, and reports its display once attached to a window.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Config config;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo loaded;
    private boolean displayed;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        // The config's size is never applied to the view here; the real banner lays itself out at
        // that size.
        this.config = config;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) { this.listener = listener; }

    public void loadAd() {
        LevelPlay.MAIN.post(() -> {
            if (listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 626, "ad unit id is empty"));
                return;
            }
            loaded = new LevelPlayAdInfo(adUnitId, "banner");
            displayed = false;
            listener.onAdLoaded(loaded);
            // There is one display per load and no automatic refresh, unlike the real banner.
            if (isAttachedToWindow()) reportDisplay();
        });
    }

    public void destroy() {
        listener = null;
        loaded = null;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LevelPlay.MAIN.post(this::reportDisplay);
    }

    private void reportDisplay() {
        if (loaded == null || displayed || listener == null) return;
        displayed = true;
        LevelPlay.reportImpression(new LevelPlayImpressionData(loaded));
        listener.onAdDisplayed(loaded);
    }

    public static final class Config {
        final LevelPlayAdSize adSize;

        private Config(LevelPlayAdSize adSize) { this.adSize = adSize; }

        public static final class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;

            public Builder setAdSize(LevelPlayAdSize size) { adSize = size; return this; }
            public Config build() { return new Config(adSize); }
        }
    }
}
