/*
 * Keeps impression data from the ad SDK only when its auction id matches the controller's current
 * auction, and stores it on that same controller.
 */
package ads.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

class ImpressionDataRelay(
    private val auctionTracker: RewardedAdController,
) : LevelPlayImpressionDataListener {

    override fun onImpressionSuccess(data: LevelPlayImpressionData) {
        if (data.auctionId == auctionTracker.mAuctionId) {
            auctionTracker.mImpressionData = data
        }
    }
}
