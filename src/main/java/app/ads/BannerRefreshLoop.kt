/*
 * Runs a loop for as long as the coroutine scope is active that hides the current banner and, once
 * hiding reports back through BannerReshowAction, shows it again in the same scene.
 */
package app.ads

import app.util.AppLogger
import StringCrypt.StringDecryptor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Every three minutes, while in the foreground, hides the shown banner and shows it again.
internal suspend fun CoroutineScope.bannerRefreshLoop() {
    while (isActive) {
        // The wait comes before the first check, so nothing is refreshed at start.
        delay(180000)

        val scene = Ref.ObjectRef<String>().apply { element = "" }
        if (!GameSession.isBackground && AdManager.collapsibleEnabled && AdManager.mBannerShowScene.isNotEmpty()) {
            AppLogger.log(StringDecryptor.decrypt(e1, k))
            scene.element = AdManager.mBannerShowScene
            AdManager.hideBannerAd(scene.element, BannerReshowAction(scene))
        }
    }
}

private const val e1 = ""
private const val k = ""
