/*
 * Sends the login parameters through ApiClient.postWithSignature and parses the reply as
 * UserLoginApiResponse; because it is suspend, it must run inside a coroutine.
 */
package app.billing

import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse

/**
 * 请求服务端登录接口
 */
class LoginRequestTask(private val params: Map<String, String>) {
    suspend fun execute() = ApiClient.postWithSignature(
        StringDecryptor.decrypt("", ""),
        params,
        UserLoginApiResponse::class.java
    )
}
