package app.hash

// The hash helpers under the name their callers use.
object HashUtils {
    fun md5(data: String): String = app.billing.DeviceInfo.md5(data)

    fun hashString(input: String): String = billing.CryptoUtil.hashString(input)
}
