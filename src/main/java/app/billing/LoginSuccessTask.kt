/*
 * Handles a successful login by passing the response data to the listener's onSdkLogin(true); it
 * does nothing when no listener is set.
 */
package app.billing

import app.ads.MediationSdk
import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse

/**
 * 登录成功后续工作
 */
class LoginSuccessTask(private val response: UserLoginApiResponse) {
    fun execute(){
        //回调游戏
        MediationSdk.mEvlaLinSdkListener?.onSdkLogin(true, response.data, null)
    }
}
