/*
 * Records the outcome of LevelPlay SDK initialisation. On success it marks AdManager as SUCCESS,
 * clears the failure message, sets LevelPlayAdNetwork.initSuccess, tracks the result and calls
 * AdEngineManager.checkAdEngine. On failure it stores FAIL with a message built from the error
 * code and text, tracks the failure and retries LevelPlayAdNetwork.init with the same activity and
 * app key. A retry limit applies through the shared counter LevelPlayAdNetwork.pendingCount.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import android.app.Activity
import app.ads.AdEngineManager
import app.ads.AdManager
import app.util.AnalyticsTracker
import app.util.Logger2
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.evlaLin.mediation.sdk.enums.SdkInitState

class SdkInitListener(private val activity: Activity, private val appKey: String) :
    LevelPlayInitListener {
    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        AdManager.mSdkInitState = SdkInitState.SUCCESS
        AdManager.mSdkInitFailMsg = ""
        LevelPlayAdNetwork.initSuccess = true
        Logger2.log(StringDecryptor.decrypt("", ""))

        // Success is tracked with error code 0 and an empty message.
        AnalyticsTracker.trackSdkInit(StringDecryptor.decrypt("", ""), true, 0, "")
        AdEngineManager.checkAdEngine()
    }

    override fun onInitFailed(error: LevelPlayInitError) {
        AdManager.mSdkInitState = SdkInitState.FAIL
        AdManager.mSdkInitFailMsg =
            StringDecryptor.decrypt("", "") + error.errorCode + StringDecryptor.decrypt(
                "",
                ""
            ) + error.errorMessage
        AnalyticsTracker.trackSdkInit(
            StringDecryptor.decrypt("", ""),
            false,
            error.errorCode,
            error.errorMessage
        )

        // The counter lives on LevelPlayAdNetwork, so every listener instance shares it. The first
        // failure makes it 1 and the second makes it 2, and both retry. The third makes it 3,
        // which stops retrying and resets it to 0. onInitSuccess here leaves the counter
        // unchanged.
        LevelPlayAdNetwork.pendingCount = LevelPlayAdNetwork.pendingCount + 1

        // Retry the init a limited number of times, then reset the counter
        if (LevelPlayAdNetwork.pendingCount < 3) {
            Logger2.log(
                StringDecryptor.decrypt("", "") + LevelPlayAdNetwork.pendingCount + StringDecryptor.decrypt(
                    "",
                    ""
                ) + error.errorMessage
            )
            // The retry reuses the activity and app key this listener was built with.
            LevelPlayAdNetwork.init(this.activity, this.appKey)
        } else {
            Logger2.log(StringDecryptor.decrypt("", ""))
            LevelPlayAdNetwork.pendingCount = 0
        }
    }
}
