// Stand-in for the Odeeo audio-ads SDK (stubs/): one audio ad placement; loads (availability), then plays show -> impression -> [reward] -> close.
package io.odeeo.sdk;

import android.app.Activity;
import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

public class AdUnit {
    public enum PlacementType { AudioBannerAd, RewardedAudioBannerAd, AudioIconAd, RewardedAudioIconAd }
    public enum RequestType { STANDARD }
    public enum CloseReason { AdCompleted }
    public enum StateChangeReason { }
    public enum ErrorShowReason { NotAvailable }

    /** What one audio-ad impression earns (USD). */
    public static final double IMPRESSION_PAYABLE = 0.003;

    private final Activity activity;
    private final PlacementType type;
    private final AdListener listener;
    private final String placementId;
    private boolean available;
    AdPosition.BannerPosition bannerPosition;
    AdPosition.IconPosition iconPosition;
    int iconX, iconY, iconSize;

    public AdUnit(Activity activity, PlacementType type, AdListener listener, String placementId) {
        this.activity = activity; this.type = type; this.listener = listener; this.placementId = placementId;
    }

    public void loadAd(RequestType requestType) {
        OdeeoSDK.MAIN.post(() -> {
            available = activity != null && placementId != null && !placementId.isEmpty();
            listener.onAvailabilityChanged(available, new AdData(placementId));
        });
    }

    public boolean isAdAvailable() { return available; }

    public void setBannerPosition(AdPosition.BannerPosition position) { bannerPosition = position; }

    public void setIconPosition(AdPosition.IconPosition position, int x, int y) { iconPosition = position; iconX = x; iconY = y; }

    public void setIconSize(int size) { iconSize = size; }

    public void showAd() {
        boolean canShow = available;
        available = false;
        // The whole playback runs in this one callback with no audio played: show, impression, a
        // reward of 1 for rewarded types, close and unavailability follow at once, unlike the real
        // SDK, which calls them as the ad plays.
        OdeeoSDK.MAIN.post(() -> {
            if (!canShow) {
                listener.onShowFailed(placementId, ErrorShowReason.NotAvailable, "no ad available");
                return;
            }
            listener.onShow();
            listener.onImpression(new ImpressionData(placementId, IMPRESSION_PAYABLE));
            if (type == PlacementType.RewardedAudioBannerAd || type == PlacementType.RewardedAudioIconAd) listener.onReward(1f);
            listener.onClose(CloseReason.AdCompleted);
            listener.onAvailabilityChanged(false, new AdData(placementId));
        });
    }
}
