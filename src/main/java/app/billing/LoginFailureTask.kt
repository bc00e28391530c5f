/*
 * Handles a login call that failed with an exception: the listener gets onSdkLogin(false) with a
 * fixed message, and analytics records code -1 with a fixed prefix plus the exception message.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.util.AnalyticsTracker
import com.evlaLin.mediation.sdk.bean.ApiResult

/**
 * 登录失败后续工作
 */
class LoginFailureTask(private val failure: ApiResult.Failure) {
    fun execute(){
        //回调游戏
        MediationSdk.mEvlaLinSdkListener?.onSdkLogin(false, null, StringDecryptor.decrypt("", ""))
        //埋点
        AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), -1, StringDecryptor.decrypt("", "") + failure.exception.message)
    }
}
