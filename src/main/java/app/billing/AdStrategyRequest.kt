package app.billing

import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.bean.AdStrategyConfigList
import com.evlaLin.mediation.sdk.bean.ApiResult

suspend fun adStrategyRequest(param: Map<String, String>): ApiResult<AdStrategyConfigList> {
    val enum = StringDecryptor.decrypt("", "")
    return ApiClient.postWithSignature(enum, param, AdStrategyConfigList::class.java)
}
