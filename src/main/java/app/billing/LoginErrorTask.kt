/*
 * Handles a login response that carries an error: the listener gets onSdkLogin(false) with the
 * response message, and analytics records the response code and message.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.util.AnalyticsTracker
import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse

/**
 * 登录异常后续工作
 */
class LoginErrorTask(private val response: UserLoginApiResponse) {
    fun execute(){
        //回调游戏
        MediationSdk.mEvlaLinSdkListener?.onSdkLogin(false, null, response.message)
        //埋点
        AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), response.code, response.message)
    }
}
