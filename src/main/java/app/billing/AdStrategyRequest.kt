/*
 * Sends the parameters through ApiClient's signed POST and parses the reply as an
 * AdStrategyConfigList wrapped in ApiResult.
 */
package app.billing

import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.bean.AdStrategyConfigList
import com.evlaLin.mediation.sdk.bean.ApiResult

suspend fun adStrategyRequest(param: Map<String, String>): ApiResult<AdStrategyConfigList> {
    return ApiClient.postWithSignature(StringDecryptor.decrypt("", ""), param, AdStrategyConfigList::class.java)
}
