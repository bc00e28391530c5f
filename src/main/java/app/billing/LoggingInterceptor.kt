package app.billing

import app.util.Logger2
import StringCrypt.StringDecryptor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that logs the outgoing HTTP method and URL, then logs the response status code and message.
 */
class LoggingInterceptor : Interceptor {

    /**
     * Logs request metadata, proceeds with the chain, and logs the response code.
     *
     * @param chain OkHttp interceptor chain.
     * @return The proceeded [Response].
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger2.log(StringDecryptor.decrypt("", "") + request.method + " " + request.url)

        val response = chain.proceed(request)

        Logger2.log(StringDecryptor.decrypt("", "") + response.code + " " + response.message)

        return response
    }
}
