/*
 * Sends signed requests to a base URL plus a path on the IO dispatcher and turns JSON bodies into
 * ApiResult values. One Moshi instance with Kotlin reflection adapters and one OkHttpClient
 * (30-second timeouts, a logging interceptor, connection retry) are shared by every call.
 * postWithSignature signs the parameters through DeviceInfo, sends them as a form body, reports
 * network state to NetworkMonitor and passes the body text to parseResponse. getWithSignature
 * hands its work to signedRequest.
 */
package app.billing

import StringCrypt.StringDecryptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.evlaLin.mediation.sdk.bean.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

object ApiClient {

    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(LoggingInterceptor())
        .retryOnConnectionFailure(true)
        .build()

    internal fun <T : Any> parseResponse(
        json: String,
        responseType: Class<T>
    ): ApiResult<T> {
        val adapter = moshi.adapter(responseType)
        // A JSON literal null makes fromJson return null, which becomes a Failure; malformed JSON
        // or a type mismatch throws and is caught below.
        return try {
            val parsed = adapter.fromJson(json)
            if (parsed != null) ApiResult.Success(parsed)
            else ApiResult.Failure(IOException(StringDecryptor.decrypt("", "")))
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }

    suspend fun <T : Any> getWithSignature(
        path: String,
        params: Map<String, String>,
        responseType: Class<T>
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        // The caller's map is copied, so adding the signature never changes it.
        signedRequest(path, params.toMutableMap(), responseType)
    }

    suspend fun <T : Any> postWithSignature(
        path: String,
        params: Map<String, String>,
        responseType: Class<T>
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            val signedParams = DeviceInfo.addSignatureAndCommonParams(params.toMutableMap())
            val bodyBuilder = FormBody.Builder()
            signedParams.forEach { (k, v) ->
                bodyBuilder.add(k, v)
            }
            val body = bodyBuilder.build()

            val request = Request.Builder()
                .url(StringDecryptor.decrypt("", "") + path)
                .post(body)
                .build()

            // execute() blocks the thread, which is why the whole body runs under Dispatchers.IO.
            val response = client.newCall(request).execute()
            if (response.isSuccessful && response.body != null) {
                NetworkMonitor.isNetAvailable.postValue(true)
                // string() reads the body to the end and closes it.
                parseResponse(response.body!!.string(), responseType)
            } else {
                // The body is closed here so the connection is released even though nothing reads
                // it.
                response.body?.close()
                ApiResult.Failure(IOException(StringDecryptor.decrypt("", "") + response))
            }
        } catch (e: Exception) {
            // Network availability is set to false only when the exception message equals this
            // exact text; other failures leave it unchanged.
            if (StringDecryptor.decrypt("", "") == e.message)
                NetworkMonitor.isNetAvailable.postValue(false)

            ApiResult.Failure(e)
        }
    }
}
