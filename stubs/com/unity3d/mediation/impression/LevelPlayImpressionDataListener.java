// Stand-in for the LevelPlay SDK (stubs/): impression-data callback.
package com.unity3d.mediation.impression;

public interface LevelPlayImpressionDataListener {
    void onImpressionSuccess(LevelPlayImpressionData impressionData);
}
