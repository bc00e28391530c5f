// Stand-in for the AppLovin MAX SDK (stubs/): the reward a watched rewarded ad grants.
package com.applovin.mediation;

public final class MaxReward {
    final String label;
    final int amount;

    public MaxReward(String label, int amount) { this.label = label; this.amount = amount; }
}
