// Stand-in for the LevelPlay SDK (stubs/): configuration handed to onInitSuccess.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    final String userId;

    LevelPlayConfiguration(String userId) { this.userId = userId; }
}
