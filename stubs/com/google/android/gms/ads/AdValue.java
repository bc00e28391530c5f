// Stand-in for Google Mobile Ads (stubs/): revenue of one paid event.
package com.google.android.gms.ads;

public final class AdValue {
    /**
     * Plain interface here; Google Mobile Ads makes it an annotation.
     */
    public interface PrecisionType {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }

    private final int precisionType;
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(int precisionType, long valueMicros, String currencyCode) {
        this.precisionType = precisionType; this.valueMicros = valueMicros; this.currencyCode = currencyCode;
    }
    public int getPrecisionType() { return precisionType; }
    public long getValueMicros() { return valueMicros; }
    public String getCurrencyCode() { return currencyCode; }
}
