// Stand-in for Adjust's AdjustAttribution (stubs/): where the install came from.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName, network, campaign, creative;

    @Override
    public String toString() {
        return "tracker:" + trackerName + " network:" + network + " campaign:" + campaign + " creative:" + creative;
    }
}
