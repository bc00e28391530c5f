/*
 * Reports a failed interface call: it tells the game through BillingRepository.verifyCallback with
 * success false and the product, code and message, then records the error in analytics.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker

/**
 * 接口异常后续工作
 */
class InterfaceErrorTask(private val productId : String, private val code : Int, private val errorMessage : String) {
    fun execute(){
        //回调游戏
        BillingRepository.verifyCallback?.invoke(false,productId,code,errorMessage)
        //埋点
        AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), code, errorMessage)
    }
}
