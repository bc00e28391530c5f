/*
 * Gives per-user values and actions: a stored UUID, install age in days, login, post-login
 * requests and a country code. Stored values are read from MmkvStore under decrypted keys. login
 * runs its retry routine in a main-dispatcher coroutine, and afterLoginSuccess starts the ad,
 * game-strategy and FCM token requests for the given user id.
 */
package app.billing

import StringCrypt.StringDecryptor
import android.telephony.TelephonyManager
import app.ads.MediationSdk
import app.util.DateTimeUtil
import app.util.MmkvStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * EvlaLinSdk内部使用的个人信息
 */
object UserSession {
    /**
     * 获取UUID
     *
     */
    fun getUuid(): String {
        return MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
    }

    /**
     * 安装天数
     */
    fun getInstallDays(): Int {
        // If no install time is stored, the default is now, so the result is 0 days.
        val installTimestamp =
            MmkvStore.getLong(
                StringDecryptor.decrypt("", ""),
                System.currentTimeMillis() / 1000
            )
        val currentTimestamp = System.currentTimeMillis() / 1000

        val installDayStart = DateTimeUtil.startOfDay(installTimestamp)
        val currentDayStart = DateTimeUtil.startOfDay(currentTimestamp)

        // Both values are seconds snapped to day start, so 172800 seconds between starts gives 2.
        val installDays = ((currentDayStart - installDayStart) / 86400).toInt()

        // A negative gap, such as a stored time later than the clock, becomes 0.
        return if (installDays < 0) 0 else installDays
    }

    /**
     * 登录
     *
     */
    fun login() {
        CoroutineScope(Dispatchers.Main).launch {
            runLoginRetry()
        }
    }

    /**
     * 登录成功后请求广告策略、游戏策略和FCM Token
     */
    fun afterLoginSuccess(userId: String) {
        AdStrategyManager.requestAllAdStrategy(userId)
        GameStrategyManager.requestAllGameStrategy(userId)
        MediationSdk.requestFCMToken()
    }

    /**
     * 国家代码，网络国家代码为空时使用系统区域的国家代码
     */
    fun getCountryCode(): String? {
        val telephonyManager = MediationSdk.mApplication
            .getSystemService(StringDecryptor.decrypt("", "")) as TelephonyManager
        var countryCode = telephonyManager.networkCountryIso
        // If the network country is null or empty, the default locale's country is used,
        // uppercased.
        if (countryCode.isNullOrEmpty()) {
            countryCode = Locale.getDefault().country.uppercase(Locale.ROOT)
        }
        // Still empty after the fallback gives null.
        return if (countryCode.isEmpty()) null else countryCode
    }
}
