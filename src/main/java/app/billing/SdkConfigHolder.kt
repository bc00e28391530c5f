package app.billing

// The app id of the SDK config under the name the fetch jobs use; it is AppConfigHolder's.
object SdkConfigHolder {
    fun getAppId(): String? = AppConfigHolder.INSTANCE.appId
}
