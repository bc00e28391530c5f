// Stand-in for the LevelPlay SDK (stubs/): the reward a watched rewarded ad grants.
package com.unity3d.mediation.rewarded;

public final class LevelPlayReward {
    final String name;
    final int amount;

    LevelPlayReward(String name, int amount) { this.name = name; this.amount = amount; }
}
