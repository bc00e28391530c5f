/*
 * Tests ad selection and upkeep rules on the AdTestBase setup. The ready slot with the higher fill
 * revenue wins, a failing load stops after a fixed number of retries, and only an expired ad is
 * reloaded. Each not-ready cause maps to its own error code.
 */
package ads

import app.ads.AdManager
import app.ads.AdType
import app.ads.MediationSdk
import com.evlaLin.mediation.sdk.enums.SdkInitState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AdRulesTest : AdTestBase() {

    @Test
    fun bestPricedReadySlotWins() {
        // The config has three interstitial slots; the two ready ones are the LevelPlay units,
        // since the MAX one cannot fill.
        val (low, high) = slots(AdType.INSERT).filter { it.isReady() }
        low.adObject!!.mAdFillRevenue = 0.5
        high.adObject!!.mAdFillRevenue = 0.9
        AdManager.showInterAd("p", true)
        assertNotNull(high.showCallback)
        assertNull(low.showCallback)
    }

    @Test
    fun failedLoadIsRetriedTwiceThenLeft() {
        val failing = slots(AdType.INSERT).single { it.adConfig.adPosition.isEmpty() }
        assertEquals(2, failing.retryCount) // retried after 3 s, next retry after 9 s more
        // 7000 ms more passes the next retry; a further minute brings none, so the count stays at
        // 3 and the slot never becomes ready.
        idle(7000)
        assertEquals(3, failing.retryCount)
        idle(60_000)
        assertEquals(3, failing.retryCount)
        assertFalse(failing.isReady())
    }

    @Test
    fun onlyAnExpiredReadyAdIsReloaded() {
        val slot = slots(AdType.REWARD).single()
        slot.onExpirationCheck()
        assertTrue(slot.isReady())
        // Moving loadTime back 31 minutes makes the ready ad count as expired. The check drops it,
        // and 100 ms later the reload has made it ready again.
        slot.loadTime -= 31 * 60 * 1000L
        slot.onExpirationCheck()
        assertFalse(slot.isReady())
        idle(100)
        assertTrue(slot.isReady())
    }

    @Test
    fun notReadyErrorCodes() {
        // Each call sets up one cause and the list pins its code: x with engines built, y with
        // none and the start not done, z after a failed start, w after a successful one. Each show
        // gets 5100 ms of looper time to report before the state changes.
        MediationSdk.showInterAd("x")
        engines().clear()
        AdManager.mSdkInitState = SdkInitState.NONE
        AdManager.showRewardAd("y")
        idle(5100)
        AdManager.mSdkInitState = SdkInitState.FAIL
        AdManager.mSdkInitFailMsg = "init failed"
        AdManager.showRewardAd("z")
        idle(5100)
        AdManager.mSdkInitState = SdkInitState.SUCCESS
        AdManager.showInterAd("w", true)
        assertEquals(
            listOf("onInterstitialShowFail(x,10000016)", "onRewardVideoShowFail(y,10000017)",
                "onRewardVideoShowFail(z,10000018)", "onInterstitialShowFail(w,10000003)"), events
        )
    }
}
