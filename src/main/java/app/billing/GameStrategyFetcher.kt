/*
 * Posts the given parameters through ApiClient.postWithSignature to a fixed endpoint and returns
 * the reply parsed as GameStrategyConfigList inside an ApiResult.
 */
package app.billing

import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.bean.ApiResult
import com.evlaLin.mediation.sdk.bean.GameStrategyConfigList

object GameStrategyFetcher {
    suspend fun fetchGameStrategyConfig(params: Map<String, String>): ApiResult<GameStrategyConfigList> {
        return ApiClient.postWithSignature(
            StringDecryptor.decrypt("", ""),
            params,
            GameStrategyConfigList::class.java,
        )
    }
}
