/*
 * Keeps LevelPlay impression data on the banner controller, but only when the impression's auction
 * id equals the controller's current mAuctionId; other impressions are ignored.
 */
package ads.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

class BannerImpressionListener(
    val bannerAd: BannerAdController
) : LevelPlayImpressionDataListener {

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        if (impressionData.auctionId == bannerAd.mAuctionId) {
            bannerAd.mImpressionData = impressionData
        }
    }
}
