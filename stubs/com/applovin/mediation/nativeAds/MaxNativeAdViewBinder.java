// Stand-in for the AppLovin MAX SDK (stubs/): layout and view ids a MaxNativeAdView binds the assets to.
package com.applovin.mediation.nativeAds;

public final class MaxNativeAdViewBinder {
    final int layoutResourceId, titleTextViewId, bodyTextViewId, advertiserTextViewId, iconImageViewId,
            mediaContentViewGroupId, optionsContentViewGroupId, starRatingContentViewGroupId, callToActionButtonId;

    private MaxNativeAdViewBinder(Builder b) {
        layoutResourceId = b.layout; titleTextViewId = b.title; bodyTextViewId = b.body; advertiserTextViewId = b.advertiser;
        iconImageViewId = b.icon; mediaContentViewGroupId = b.media; optionsContentViewGroupId = b.options;
        starRatingContentViewGroupId = b.starRating; callToActionButtonId = b.cta;
    }

    /**
     * Only a layout-id Builder exists here; the MAX SDK also offers a Builder that takes a
     * ready-made View.
     */
    public static final class Builder {
        private final int layout;
        private int title, body, advertiser, icon, media, options, starRating, cta;

        public Builder(int layoutResourceId) { layout = layoutResourceId; }
        public Builder setTitleTextViewId(int id) { title = id; return this; }
        public Builder setBodyTextViewId(int id) { body = id; return this; }
        public Builder setAdvertiserTextViewId(int id) { advertiser = id; return this; }
        public Builder setIconImageViewId(int id) { icon = id; return this; }
        public Builder setMediaContentViewGroupId(int id) { media = id; return this; }
        public Builder setOptionsContentViewGroupId(int id) { options = id; return this; }
        public Builder setStarRatingContentViewGroupId(int id) { starRating = id; return this; }
        public Builder setCallToActionButtonId(int id) { cta = id; return this; }
        public MaxNativeAdViewBinder build() { return new MaxNativeAdViewBinder(this); }
    }
}
