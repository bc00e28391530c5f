// Stand-in for the LevelPlay SDK (stubs/): banner size.
package com.unity3d.mediation;

public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private LevelPlayAdSize(int widthDp, int heightDp) { this.widthDp = widthDp; this.heightDp = heightDp; }
}
