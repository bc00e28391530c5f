// Stand-in for the ironSource LevelPlay native-ad API (stubs/): a native ad that loads its assets and calls back.
package com.ironsource.mediationsdk.ads.nativead;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

public class LevelPlayNativeAd {
    private final Activity activity;
    private final String placementName;
    private LevelPlayNativeAdListener listener;
    LevelPlayAdInfo info;
    private String title;
    private String advertiser;

    private LevelPlayNativeAd(Builder b) { activity = b.activity; placementName = b.placementName; listener = b.listener; }

    public void loadAd() {
        LevelPlay.MAIN.post(() -> {
            if (listener == null) return;
            if (activity == null || placementName == null || placementName.isEmpty()) {
                listener.onAdLoadFailed(this, new IronSourceError(510, "no activity or placement"));
                return;
            }
            info = new LevelPlayAdInfo(placementName, "native_ad");
            // The title is the placement name and the advertiser is the fixed network name here,
            // and body, call to action and icon stay null, whereas the real SDK fills these from
            // the loaded ad.
            title = placementName;
            advertiser = info.getAdNetwork();
            listener.onAdLoaded(this, new AdInfo(info));
        });
    }

    public void destroyAd() {
        listener = null;
        info = null;
    }

    public String getTitle() { return title; }
    public String getBody() { return null; }
    public String getAdvertiser() { return advertiser; }
    public String getCallToAction() { return null; }
    /** The stand-in's ads carry text only, no image assets. */
    public Image getIcon() { return null; }

    void reportImpression() {
        if (info == null || listener == null) return;
        LevelPlay.reportImpression(new LevelPlayImpressionData(info));
        listener.onAdImpression(this, new AdInfo(info));
    }

    void reportClick() {
        if (info != null && listener != null) listener.onAdClicked(this, new AdInfo(info));
    }

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) { this.drawable = drawable; }
        public Drawable getDrawable() { return drawable; }
    }

    public static final class Builder {
        private Activity activity;
        private String placementName;
        private LevelPlayNativeAdListener listener;

        public Builder withActivity(Activity a) { activity = a; return this; }
        public Builder withPlacementName(String name) { placementName = name; return this; }
        public Builder withListener(LevelPlayNativeAdListener l) { listener = l; return this; }
        public LevelPlayNativeAd build() { return new LevelPlayNativeAd(this); }
    }
}
