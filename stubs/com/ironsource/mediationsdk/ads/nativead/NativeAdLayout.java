// Stand-in for the ironSource LevelPlay native-ad API (stubs/): native ad root view; reports impression and clicks of the ad bound to it.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.unity3d.mediation.LevelPlay;

public class NativeAdLayout extends FrameLayout {
    private View titleView, iconView, bodyView, callToActionView;
    private LevelPlayMediaView mediaView;

    public NativeAdLayout(Context context) { super(context); }
    public NativeAdLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public View getTitleView() { return titleView; }
    public void setTitleView(View v) { titleView = v; }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = v; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View v) { bodyView = v; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public LevelPlayMediaView getMediaView() { return mediaView; }
    public void setMediaView(LevelPlayMediaView v) { mediaView = v; }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        // Only the call-to-action view reports clicks, and the impression fires on the next
        // main-loop pass even if the view is never seen, unlike the real SDK's own view tracking.
        if (callToActionView != null) callToActionView.setOnClickListener(v -> nativeAd.reportClick());
        LevelPlay.MAIN.post(nativeAd::reportImpression);
    }
}
