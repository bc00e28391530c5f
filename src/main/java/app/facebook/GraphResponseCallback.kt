/*
 * Turns the asynchronous result of a Graph request into exactly one call on the wrapped
 * FacebookLoginCallback. A request error, a missing JSON body or a malformed body each lead to
 * onFailed, and onCompleted gets the extracted URL otherwise.
 */
package app.facebook

import StringCrypt.StringDecryptor
import app.util.Logger2
import com.facebook.GraphRequest
import com.facebook.GraphResponse

class GraphResponseCallback(private val listener: FacebookLoginCallback) : GraphRequest.Callback {

    /// FB请求回调，返回用户id
    override fun onCompleted(response: GraphResponse) {
        val error = response.error
        if (error != null) {
            listener.onFailed(StringDecryptor.decrypt("", "") +error.errorMessage)
            return
        }
        val playerInfo=response.jsonObject
        if (playerInfo == null){
            listener.onFailed(StringDecryptor.decrypt("", ""))
            return
        }
        Logger2.log(StringDecryptor.decrypt("", "") + playerInfo)
        var avatarUrl=""
        try {
            // Uses get rather than opt calls, so a missing nested object or key throws and is
            // reported through onFailed.
            avatarUrl = playerInfo.getJSONObject(StringDecryptor.decrypt("", "")).getString(StringDecryptor.decrypt("", ""))
            Logger2.log(StringDecryptor.decrypt("", "") + avatarUrl)
        }catch (e: Exception) {
            listener.onFailed(StringDecryptor.decrypt("", "") + e.message)
            return
        }
        listener.onCompleted(avatarUrl)
    }
}
