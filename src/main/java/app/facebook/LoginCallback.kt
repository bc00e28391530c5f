/*
 * Receives the outcome of the Facebook login started by FacebookManager. Cancel and error are
 * forwarded to MediationSdk's listener when one is set, while success continues to the user info
 * request.
 */
package app.facebook

import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.Logger2
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.evlaLin.mediation.sdk.EvlaLinSdkListener

class LoginCallback : FacebookCallback<LoginResult> {
    override fun onCancel() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        val evlaLinSdkListener = MediationSdk.mEvlaLinSdkListener
        if (evlaLinSdkListener != null) {
            evlaLinSdkListener.onFbCancel()
        }
    }

    override fun onError(error: FacebookException) {
        Logger2.log(StringDecryptor.decrypt("", "") + error.message)
        val evlaLinSdkListener: EvlaLinSdkListener? = MediationSdk.mEvlaLinSdkListener
        if (evlaLinSdkListener != null) {
            // The exception message can be null, so a decrypted fallback text is passed instead.
            evlaLinSdkListener.onFbError(error.message?:StringDecryptor.decrypt("", ""))
        }
    }

    override fun onSuccess(result: LoginResult) {
        //执行登录操作
        FacebookManager.fetchUserInfo(result.accessToken)
    }
}
