// Stand-in for the geotargeting helper OdeeoAdapter calls (origin unknown; stubs/): looks up the device's city.
package ads.listener

import android.content.Context
import android.os.Handler
import android.os.Looper

object GeotargetManager {
    class City(val name: String?)
    class GeoLocation(val city: City?)

    /** Last location found; the stand-in has no location source, so it stays null and the callback gets null. */
    var location: GeoLocation? = null
        private set

    fun initWithOdeoo(context: Context?, callback: (GeoLocation?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(location) }
    }
}
