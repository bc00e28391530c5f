package ad.callbacks

/** Maps a business (network) name of the ad config to its network object. */
fun interface AdBusinessSource {
    fun getAdBusiness(key: String): AdBusiness?
}
