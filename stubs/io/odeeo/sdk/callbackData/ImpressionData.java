// Stand-in for the Odeeo audio-ads SDK (stubs/): revenue of one audio-ad impression.
package io.odeeo.sdk.callbackData;

public final class ImpressionData {
    private final String placementId;
    private final double payableAmount;

    public ImpressionData(String placementId, double payableAmount) { this.placementId = placementId; this.payableAmount = payableAmount; }
    public double getPayableAmount() { return payableAmount; }

    @Override public String toString() { return "ImpressionData(" + placementId + ", " + payableAmount + ")"; }
}
