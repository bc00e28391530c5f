/*
 * Callback for hiding a banner: whatever the success flag, it shows the banner again in the
 * referenced scene.
 */
package app.ads

import kotlin.jvm.internal.Ref

internal class BannerReshowAction(val scene: Ref.ObjectRef<String>) : (Boolean) -> Boolean {
    override fun invoke(success: Boolean): Boolean {
        AdManager.showBannerAd(scene.element, false)
        return true
    }
}
