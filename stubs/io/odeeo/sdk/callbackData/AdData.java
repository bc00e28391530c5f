// Stand-in for the Odeeo audio-ads SDK (stubs/): data sent with an availability change.
package io.odeeo.sdk.callbackData;

public final class AdData {
    final String placementId;

    public AdData(String placementId) { this.placementId = placementId; }
}
