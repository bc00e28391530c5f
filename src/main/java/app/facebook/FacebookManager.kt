/*
 * Drives Facebook login and profile lookup. loginFaceBook starts login with a LoginCallback, whose
 * success path calls fetchUserInfo, which sends a Graph "me" request whose result lands in
 * parseUserInfo. parseUserInfo builds a FaceBookInfo from that JSON and, when an id is present,
 * sends a second Graph request for the user's picture, handing the info to GraphResponseCallback
 * wrapped in a FacebookLoginCallback. Both requests run asynchronously, so results arrive in
 * callbacks rather than as return values. getFaceBookInfo and getFacebookAppId separately read
 * stored JSON and manifest meta-data.
 */
package app.facebook

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.JsonMapper
import app.util.Logger2
import app.util.MmkvStore
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import org.json.JSONObject

object FacebookManager {

    /**
     * Replaced with a fresh CallbackManager on every login attempt that passes the SDK check, so
     * it stays null until such an attempt is made.
     */
    var mCallbackManager: CallbackManager? = null;
    /**
     * 唤醒FB登录页
     */
    fun loginFaceBook(activity: Activity) {
        try {
            if (!FacebookSdk.isInitialized()) {
                Logger2.log(StringDecryptor.decrypt("",""))
                val evlaLinSdkListener = MediationSdk.mEvlaLinSdkListener
                // An uninitialized SDK is reported through onFbError, the same listener path
                // LoginCallback uses for login errors.
                evlaLinSdkListener?.onFbError(StringDecryptor.decrypt("",""))
                return
            }
            //登录
            mCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().logInWithReadPermissions(activity, listOf(StringDecryptor.decrypt("","")))
            //注册登录回调
            LoginManager.getInstance().registerCallback(mCallbackManager!!,LoginCallback())
        } catch (e: Exception) {
            // Any exception while starting login is printed and swallowed, so the caller gets no
            // listener callback in that case.
            e.printStackTrace()
        }

    }






    fun parseUserInfo(jsonObject: JSONObject?, response: GraphResponse?) {
        // A null object makes the call do nothing. Fields are read with opt calls, which yield
        // empty strings or null for missing keys rather than throwing.
        if (jsonObject != null) {
            Logger2.log(StringDecryptor.decrypt("","") + jsonObject)
            val playerId = jsonObject.optString(StringDecryptor.decrypt("","") )
            val name = jsonObject.optString(StringDecryptor.decrypt("",""))
            val pictureObj = jsonObject.optJSONObject(StringDecryptor.decrypt("",""))
            val dataJson= pictureObj?.optJSONObject(StringDecryptor.decrypt("",""))
            val picture = dataJson?.optString(StringDecryptor.decrypt("",""))
            val faceBookInfo= FaceBookInfo(playerId,name,picture?:"")
            val callback=FacebookLoginCallback(faceBookInfo)
            // optString does not return null, so the working test is emptiness. With no id, the
            // FaceBookInfo is built but no picture request is made and no callback fires.
            if (playerId != null && playerId.isNotEmpty()){
                val picturePath = StringDecryptor.decrypt("","")
                val parameters = Bundle()
                parameters.putBoolean(StringDecryptor.decrypt("",""), false)
                parameters.putString(StringDecryptor.decrypt("",""), StringDecryptor.decrypt("",""))
                parameters.putString(StringDecryptor.decrypt("",""), StringDecryptor.decrypt("",""))
                parameters.putString(StringDecryptor.decrypt("",""), StringDecryptor.decrypt("",""))
                // The path is the user id followed by the decrypted suffix; for example, id 123
                // gives "/123" plus that suffix, sent with the current access token.
                val graphRequest = GraphRequest(AccessToken.getCurrentAccessToken(),"/${playerId}$picturePath",parameters,HttpMethod.GET, GraphResponseCallback(callback))
                Logger2.log(StringDecryptor.decrypt("","") + graphRequest.version)
                graphRequest.executeAsync()//执行请求
            }

        }
    }

    /**
     * fb用户信息
     */
    fun fetchUserInfo(accessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(accessToken, ::parseUserInfo)
        val parameters = Bundle()
        parameters.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        request.parameters = parameters
        request.executeAsync()
    }

    //FB信息
    fun getFaceBookInfo(): FaceBookInfo? {
        val json = MmkvStore.getString(StringDecryptor.decrypt("", ""))
        // An empty or missing stored string returns null before any parsing is attempted.
        if(TextUtils.isEmpty(json)){
            return null
        }
        return JsonMapper.fromJson(json, FaceBookInfo::class.java)
    }

    fun getFacebookAppId(context: Context): String? {
        var applicationId: String? = null
        try {
            val appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
            val bundle = appInfo.metaData
            if (bundle != null) {
                // applicationId stays null when there is no meta-data bundle, the key is absent,
                // or the package lookup fails.
                applicationId = bundle.getString(StringDecryptor.decrypt("",""))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return applicationId
    }
}
