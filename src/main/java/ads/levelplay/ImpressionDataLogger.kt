/*
 * Logs each LevelPlay impression's ad unit id, ad unit name, format, network and revenue in one
 * line, showing a null revenue as 0.0. It then forwards the impression to
 * LevelPlayAdNetwork.trackAdRevenue, except when getIronSourceType maps its format to 1. Before
 * forwarding, null fields are replaced with fixed fallback strings and a null revenue with 0.0.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import app.util.Logger2
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

class ImpressionDataLogger : LevelPlayImpressionDataListener {
    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            ) + impressionData.mediationAdUnitId + StringDecryptor.decrypt(
                "",
                ""
            ) + impressionData.mediationAdUnitName + StringDecryptor.decrypt(
                "",
                ""
            ) + impressionData.adFormat + StringDecryptor.decrypt(
                "",
                ""
            ) + impressionData.adNetwork + StringDecryptor.decrypt(
                "",
                ""
            ) + (impressionData.revenue ?: 0.0)
        )
        // Impressions whose format maps to type 1 are still logged above but are not tracked.
        if (1 != LevelPlayAdNetwork.getIronSourceType(impressionData.adFormat)) {
            // The arguments go in this order: network, revenue, format, placement and instance
            // name. Because each null is replaced first, the tracker never receives a null.
            LevelPlayAdNetwork.trackAdRevenue(
                if (impressionData.adNetwork != null) impressionData.adNetwork else StringDecryptor.decrypt(
                    "",
                    ""
                ),
                if (impressionData.revenue != null) impressionData.revenue!! else 0.0,
                if (impressionData.adFormat != null) impressionData.adFormat else StringDecryptor.decrypt(
                    "",
                    ""
                ),
                if (impressionData.placement != null) impressionData.placement else StringDecryptor.decrypt(
                    "",
                    ""
                ),
                if (impressionData.instanceName != null) impressionData.instanceName else StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
        }
    }
}
