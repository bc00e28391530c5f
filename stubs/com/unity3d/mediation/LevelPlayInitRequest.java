// Stand-in for the LevelPlay SDK (stubs/): init request built from the app key.
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.List;

public final class LevelPlayInitRequest {
    final String appKey;
    final String userId;
    final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(Builder b) { appKey = b.appKey; userId = b.userId; legacyAdFormats = b.formats; }

    public static final class Builder {
        private final String appKey;
        private String userId;
        private final List<LevelPlay.AdFormat> formats = new ArrayList<>();

        public Builder(String appKey) { this.appKey = appKey; }
        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> adFormats) { formats.addAll(adFormats); return this; }
        public Builder withUserId(String id) { userId = id; return this; }
        public LevelPlayInitRequest build() { return new LevelPlayInitRequest(this); }
    }
}
