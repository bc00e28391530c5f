// Stand-in for the Odeeo audio-ads SDK (stubs/): audio-ad callbacks.
package io.odeeo.sdk;

import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

public interface AdListener {
    void onAvailabilityChanged(boolean available, AdData adData);
    void onShow();
    void onShowFailed(String placementId, AdUnit.ErrorShowReason reason, String message);
    void onClose(AdUnit.CloseReason reason);
    void onClick();
    void onReward(float amount);
    void onImpression(ImpressionData impressionData);
    void onMute(boolean muted);
    void onRewardedPopupAppear();
    void onRewardedPopupClosed(AdUnit.CloseReason reason);
    void onPause(AdUnit.StateChangeReason reason);
    void onResume(AdUnit.StateChangeReason reason);
}
