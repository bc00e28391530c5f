/*
 * Listens to LevelPlay impressions and stores on its NativeAdController only the one whose
 * auctionId equals the controller's mAuctionId; every other impression is ignored.
 */
package ads.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

internal class NativeImpressionMatcher(private val adHolder: NativeAdController) :
    LevelPlayImpressionDataListener {
    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        if (impressionData.auctionId == adHolder.mAuctionId) {
            adHolder.mImpressionData = impressionData
        }
    }
}
