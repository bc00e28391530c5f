// Stand-in for the AppLovin MAX SDK (stubs/): native ad view inflated from the binder's layout.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    /**
     * Binds only title, advertiser and call-to-action; MAX also fills body, icon, media and rating
     * views.
     */
    void bind(MaxNativeAd ad, View.OnClickListener onClick) {
        setText(binder.titleTextViewId, ad.title);
        setText(binder.advertiserTextViewId, ad.advertiser);
        View cta = findViewById(binder.callToActionButtonId);
        if (cta != null) cta.setOnClickListener(onClick);
    }

    private void setText(int id, String text) {
        View v = findViewById(id);
        if (v instanceof TextView) ((TextView) v).setText(text);
    }
}
