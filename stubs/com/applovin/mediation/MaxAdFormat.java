// Stand-in for the AppLovin MAX SDK (stubs/): ad formats.
package com.applovin.mediation;

public final class MaxAdFormat {
    /**
     * Only five formats exist here; the MAX SDK also defines others, such as MREC and LEADER.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", "Banner");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTERSTITIAL", "Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APP_OPEN", "App Open");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", "Native");

    private final String label;
    private final String displayName;

    private MaxAdFormat(String label, String displayName) { this.label = label; this.displayName = displayName; }
    public String getLabel() { return label; }
    public String getDisplayName() { return displayName; }
}
