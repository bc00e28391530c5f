/*
 * Sends a signed GET request and maps the outcome to an ApiResult. It signs the parameters, puts
 * them into the query string of a base URL plus path, and runs the call on the IO dispatcher. A
 * success body goes to ApiClient.parseResponse, and every error becomes a Failure.
 */
package app.billing

import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.bean.ApiResult
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

suspend fun <T : Any> signedRequest(
    path: String,
    params: MutableMap<String, String>,
    clazz: Class<T>
): ApiResult<T> = withContext(Dispatchers.IO) {
    try {
        // The caller's params map gains the common fields and signature as a side effect.
        val signedParams = DeviceInfo.addSignatureAndCommonParams(params)
        val urlStr = StringDecryptor.decrypt("", "") + path
        // An unparsable URL throws here, and the catch below turns that into a Failure.
        val urlBuilder = urlStr.toHttpUrlOrNull()!!.newBuilder()
        signedParams.forEach { (k, v) -> urlBuilder.addQueryParameter(k, v) }
        val request = Request.Builder()
            .url(urlBuilder.build().toString())
            .build()
        val response = ApiClient.client.newCall(request).execute()
        // A non-success status or a missing body is returned as a Failure that carries the
        // response text, and any body is closed first.
        if (!response.isSuccessful || response.body == null) {
            response.body?.close()
            return@withContext ApiResult.Failure(IOException(StringDecryptor.decrypt("", "") + response))
        }
        // string() reads the whole body, and the response has already been checked as successful
        // with a body.
        val body = response.body!!.string()
        ApiClient.parseResponse(body, clazz)
    } catch (e: Exception) {
        ApiResult.Failure(e)
    }
}
